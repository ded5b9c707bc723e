/*
 * Builds the breathe program's editor: a color rectangle, a linear low-brightness seek bar and two
 * curved duration seek bars. onCreateView seeds each control from the BreatheProgram and wires
 * listeners that write back into config and schedule track restarts. The listeners depend on the
 * config and labels that onCreateView assigns, and on the host that onAttach assigns. Durations
 * are held in shorts as unsigned 16-bit values, so every read masks them with 0xFFFF.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.manager.TrackList;
import com.lordara.program.BreatheProgram;
import com.lordara.program.ColorValue;
import com.lordara.ui.views.ColorRectangle;

public final class ProgramConfigBreatheFragment extends ProgramConfigBaseFragment implements ColorChangeListener {
    /**
     * The same object as program.program, cast in onCreateView; the seek listeners write into it
     * directly.
     */
    BreatheProgram config;
    private ColorRectangle colorView;
    private TextView fadeDurationLabel;
    private SeekBar fadeDurationSeekBar;
    private TextView onDurationLabel;
    private SeekBar onDurationSeekBar;
    private SeekBar brightnessSeekBar;
    private TextView brightnessLabel;

    private final int minBrightness = 0;
    /**
     * Top of the 12-bit brightness range, used both as the seek bar's max and as the label's
     * divisor.
     */
    private final int maxBrightness = 4095;

    final int minFadeDuration = 40;
    final int maxFadeDuration = 60000;

    final int minOnDuration = 0;
    final int maxOnDuration = 60000;

    /**
     * Seek positions map to durations as min + (progress / maxProgress)^curveExponent * (max -
     * min); the large maxProgress gives fine steps at the short end.
     */
    final double curveExponent = 4;
    final int maxProgress = 100000;

    /**
     * Set from the activity in onAttach; the color click listener calls showColorPicker on it.
     */
    ProgramConfigHost listener;

    @Override
    public final String getTitle() {
        return "ProgramConfigBreatheFragment";
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the hosting activity does not implement ProgramConfigHost.
        listener = (ProgramConfigHost) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_program_config_breathe, container, false);

        setupViews(inflatedView);

        // Throws ClassCastException unless the edited program holds a BreatheProgram.
        config = (BreatheProgram) program.program;

        // Setup our color view.
        colorView = (ColorRectangle) inflatedView.findViewById(R.id.program_config_color_view);
        colorView.setColor(config.color);
        colorView.setOnClickListener(new ColorViewClickListener(this));

        // Setup our brightness label.
        brightnessLabel = (TextView) inflatedView.findViewById(R.id.program_config_breathe_fade_brightness_percentage_label);

        // Assign the listener and max value.
        brightnessSeekBar = (SeekBar) inflatedView.findViewById(R.id.program_config_breathe_fade_brightness_seek_bar);
        brightnessSeekBar.setMax(maxBrightness);
        // The listener is attached before setProgress, but setProgress reports fromTouch false, so
        // the listener ignores it.
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

        short lowBrightness = config.lowBrightness;
        // Brightness is linear: the stored value is used as the progress as is.
        brightnessSeekBar.setProgress(lowBrightness);
        updateBrightnessLabel(lowBrightness);

        // Setup our fade-to-low duration label based on current value.
        fadeDurationLabel = (TextView) inflatedView.findViewById(R.id.program_config_breathe_fade_duration_amount_label);

        fadeDurationSeekBar = (SeekBar) inflatedView.findViewById(R.id.program_config_breathe_fade_duration_seek_bar);
        fadeDurationSeekBar.setMax(maxProgress);

        fadeDurationSeekBar.setOnSeekBarChangeListener(new FadeDurationSeekListener(this));

        short msFade = config.msFade;

        // Inverse of the fade listener's curve: ((ms - 40) / 59960)^(1/4) * 100000. For example,
        // 3787 ms gives 0.0625^0.25, about 0.5, so roughly 50000. Below 40 ms the base is
        // negative, Math.pow returns NaN, and the int cast yields 0.
        int rawProgress = (int) (Math.pow(((msFade & 0xFFFF) - minFadeDuration) / (float) (maxFadeDuration - minFadeDuration), 1 / curveExponent) * maxProgress);
        fadeDurationSeekBar.setProgress(rawProgress);

        updateFadeDurationLabel(msFade);

        // Setup our on-color duration label based on current value.
        onDurationLabel = (TextView) inflatedView.findViewById(R.id.program_config_on_duration_amount_label);

        onDurationSeekBar = (SeekBar) inflatedView.findViewById(R.id.program_config_on_duration_seek_bar);
        onDurationSeekBar.setMax(maxProgress);
        onDurationSeekBar.setOnSeekBarChangeListener(new OnDurationSeekListener(this));

        short msOn = config.msOn;

        // The same inversion with a minimum of 0: 3750 ms gives (0.0625)^0.25 = 0.5, so 50000.
        rawProgress = (int) (Math.pow(((msOn & 0xFFFF) - minOnDuration) / (float) (maxOnDuration - minOnDuration), 1 / curveExponent) * maxProgress);
        onDurationSeekBar.setProgress(rawProgress);

        updateOnDurationLabel(msOn);


        return inflatedView;
    }

    /**
     * Restarts the track with the edited program; the color argument is not read here.
     */
    @Override
    public final void onColorSelected(ColorValue color) {
        // If we changed the color we must update and resend to live.
        TrackList.getInstance().startTrack(program);
    }

    /** Update the label for the low brightness percentage. Brightness is a 12-bit range (0-4095). */
    void updateBrightnessLabel(short brightness) {
        // Keeps the low 12 bits, then scales to a percentage: 2048 gives 2048 * 100 / 4095, about
        // 50.01.
        float percent = ((brightness & 0xFFF) * 100f) / maxBrightness;

        brightnessLabel.setText(String.format(getString(R.string.program_config_duration_amount_percentage), percent));
    }

    /** Update the label for the fade duration. */
    void updateFadeDurationLabel(short ms) {
        // Masking reads the short as unsigned, so a stored -5536 shows as 60000 / 1000 = 60.0
        // seconds.
        fadeDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (ms & 0xFFFF) / 1000f));
    }

    /** Update the label for the on duration. */
    final void updateOnDurationLabel(short ms) {
        // Same unsigned read as the fade label, so on times above 32767 ms display correctly.
        onDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (ms & 0xFFFF) / 1000f));
    }
}
