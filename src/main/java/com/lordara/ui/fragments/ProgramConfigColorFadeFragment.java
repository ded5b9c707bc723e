/*
 * Binds a ColorFadeProgram's colour list and millisecond durations to on-screen rows and three
 * sliders that run from 0 to 100000. Slider positions map to milliseconds through a fourth-power
 * curve, so most of the travel covers short durations. The sync methods invert that curve to place
 * the sliders from config. The on and fade sliders each set one duration. The total slider
 * rescales both while keeping the ratio of their positions, then re-syncs the other two sliders.
 * Small listener classes forward view events to the package-private handlers, which update config
 * and the visible rows.
 */
package com.lordara.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordara.R;
import com.lordara.manager.TrackList;
import com.lordara.program.ColorFadeProgram;
import com.lordara.program.ColorValue;
import com.lordara.ui.views.ColorRectangle;

/**
 * Settings screen for a colour-fade program: up to four colour rows plus on, fade and total
 * duration sliders. Every change is written into config and scheduleTrackRestart() is called.
 */
public final class ProgramConfigColorFadeFragment extends ProgramConfigBaseFragment implements ColorChangeListener {
    ImageView[] removeButtons; // maps to all 4 rows
    ProgramConfigHost listener;
    /**
     * Durations are shorts that are always read back through & 0xFFFF, so values above 32767 ms
     * come back as their positive value.
     */
    ColorFadeProgram config;
    private final int maxOnDuration;
    private final int maxFadeDuration;
    private final int maxTotalDuration;
    private final int minOnDuration;
    private final int minFadeDuration;
    /**
     * Used by the inverse mappings and the fade handler; progressToDuration keeps its own local
     * copy of 4.
     */
    private final double curveExponent = 4d;
    private TextView onDurationLabel;
    private SeekBar onDurationSeekBar;
    private TextView fadeDurationLabel;
    private SeekBar fadeDurationSeekBar;
    private TextView totalDurationLabel;
    private SeekBar totalDurationSeekBar;
    /**
     * Last on and fade slider positions. onTotalDurationChanged takes their ratio, so they must
     * match the sliders after every change.
     */
    int onDurationProgress;
    int fadeDurationProgress;
    private RelativeLayout addColorLayout;
    RelativeLayout[] colorRows;
    LinearLayout colorGroupLayout;
    /**
     * Remembered by selectColor so that onColorSelected knows which rectangle to redraw.
     */
    ColorRectangle selectedColorRectangle;
    ColorRectangle[] colorRectangles;

    public ProgramConfigColorFadeFragment() {
        this.minFadeDuration = 0;
        this.maxFadeDuration = 60 * 1000;
        this.minOnDuration = 20;
        this.maxOnDuration = 60 * 1000;
        this.maxTotalDuration = 100 * 1000;
    }

    @Override
    public String getTitle() {
        return "ProgramConfigColorFadeFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement ProgramConfigHost, or this cast throws
        // ClassCastException.
        this.listener = (ProgramConfigHost) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_config_color_fade, container, false);
        this.setupViews(view);

        // program.program must be a ColorFadeProgram here.
        config = (ColorFadeProgram) program.program;

        fadeDurationSeekBar = (SeekBar) view.findViewById(R.id.program_config_fade_duration_seek_bar);
        fadeDurationLabel = (TextView) view.findViewById(R.id.program_config_fade_duration_amount_label);
        onDurationSeekBar = (SeekBar) view.findViewById(R.id.program_config_on_duration_seek_bar);
        onDurationLabel = (TextView) view.findViewById(R.id.program_config_on_duration_amount_label);
        totalDurationSeekBar = (SeekBar) view.findViewById(R.id.program_config_total_duration_seek_bar);
        totalDurationLabel = (TextView) view.findViewById(R.id.program_config_total_duration_amount_label);
        colorGroupLayout = (LinearLayout) view.findViewById(R.id.program_config_color_group_layout);
        addColorLayout = (RelativeLayout) view.findViewById(R.id.program_config_add_color_layout);

        colorRows = new RelativeLayout[4];
        colorRectangles = new ColorRectangle[4];
        removeButtons = new ImageView[4];

        for (int i = 0; i < 4; i++) {
            // All four rows are inflated without a parent and added to colorGroupLayout below;
            // rows past colorCount are only hidden.
            colorRows[i] = (RelativeLayout) inflater.inflate(R.layout.program_config_color_row, null);
            TextView colorNumberText = (TextView) colorRows[i].findViewById(R.id.program_config_color_label);
            colorNumberText.setText(String.format(getString(R.string.program_config_color_number_label), i + 1));

            removeButtons[i] = (ImageView) colorRows[i].findViewById(R.id.program_config_color_remove_button);
            removeButtons[i].setTag(i);
            removeButtons[i].setOnClickListener(new RemoveColorClickListener(this));
            // Remove buttons appear only with three or more colours, so the UI never lets the
            // count fall below two.
            removeButtons[i].setVisibility(config.colorCount > 2 ? View.VISIBLE : View.GONE);

            colorRectangles[i] = (ColorRectangle) colorRows[i].findViewById(R.id.program_config_color_rectangle_view);
            colorRectangles[i].setTag(i);
            ColorValue color = config.colors[i];
            // The default is shown in the rectangle for an empty slot but is not written into
            // config.colors.
            if (color == null)
                color = defaultColorFor(i);
            colorRectangles[i].setColor(color);
            colorRectangles[i].setOnClickListener(new SelectColorClickListener(this));

            colorRows[i].setVisibility((i < config.colorCount) ? View.VISIBLE : View.GONE);

            colorGroupLayout.addView(colorRows[i]);
        }
        colorGroupLayout.invalidate();
        updateAddColorVisibility();

        onDurationSeekBar.setMax(100000);
        onDurationSeekBar.setOnSeekBarChangeListener(new OnDurationSeekBarListener(this));
        // Runs after setMax, since the SeekBar default max of 100 would clamp the synced position.
        syncOnDuration();

        fadeDurationSeekBar.setMax(100000);
        fadeDurationSeekBar.setOnSeekBarChangeListener(new FadeDurationSeekBarListener(this));
        syncFadeDuration();

        totalDurationSeekBar.setMax(100000);
        totalDurationSeekBar.setOnSeekBarChangeListener(new TotalDurationSeekBarListener(this));

        // Runs after both syncs because it reads both slider positions.
        updateTotalDuration();

        addColorLayout.setOnClickListener(new AddColorClickListener(this));

        return view;
    }

    final void updateAddColorVisibility() {
        addColorLayout.setVisibility(config.colorCount >= 4 ? View.GONE : View.VISIBLE);
    }

    /**
     * Converts a seekbar progress value to the actual duration
     *
     * @param progress value to convert
     * @return converted value
     */
    private static short progressToDuration(int progress) {
        float seekBarMaxDuration = 59980;
        float seekBarMinDuration = 20;
        double curveExponent = 4d;
        // Example: progress 50000 gives 0.5^4 = 0.0625, so 20 + 59980 × 0.0625 = 3768.75,
        // truncated to 3768 ms. Progress 100000 gives 60000, which is stored in a short as -5536
        // and read back as 60000 through & 0xFFFF.
        return (short)(seekBarMinDuration + (seekBarMaxDuration * Math.pow(progress / 100000f, curveExponent)));
    }

    final void syncOnDuration() {
        short duration = config.msOn;
        // Inverts progressToDuration. 3768 ms gives (3748 / 59980)^(1/4) ≈ 0.49998, so progress
        // 49998, just below the 50000 it came from because both directions truncate.
        onDurationProgress = (int) ((100000 * Math.pow(((duration & 0xFFFF) - minOnDuration) / (float)(maxOnDuration - minOnDuration), 1 / curveExponent)));
        onDurationSeekBar.setProgress(onDurationProgress);
        showOnDurationLabel(duration);
    }

    private void showOnDurationLabel(short durationMillis) {
        // Masks the short to unsigned milliseconds and passes seconds to the format, so 3768
        // becomes 3.768.
        onDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (durationMillis & 0xFFFF) / 1000f));
    }

    final void syncFadeDuration() {
        short duration = config.msFade;
        // Same inversion with a floor of 0 and a span of 60000 ms: 3750 ms maps back to exactly
        // 50000.
        fadeDurationProgress = (int) ((100000 * Math.pow(((duration & 0xFFFF) - 0) / (float)maxFadeDuration, 1 / curveExponent)));
        fadeDurationSeekBar.setProgress(fadeDurationProgress);
        showFadeDurationLabel(duration);
    }

    private void showFadeDurationLabel(short durationMillis) {
        fadeDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (durationMillis & 0xFFFF) / 1000f));
    }

    final void updateTotalDuration() {
        // The total slider sits at the larger of the two positions, which is the reference
        // onTotalDurationChanged scales against.
        int max = Math.max(onDurationSeekBar.getProgress(), fadeDurationSeekBar.getProgress());
        totalDurationSeekBar.setProgress(max);
        updateTotalLabel();
    }

    final void updateTotalLabel() {
        // Shows the sum of both durations, so 3768 ms on and 3750 ms fade give 7.518 seconds.
        long totalDurationMillis = (config.msOn & 0xFFFF) + (config.msFade & 0xFFFF);
        totalDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds),
                totalDurationMillis / 1000f));
    }

    void onDurationChanged(int progress) {
        short duration = progressToDuration(progress);
        config.msOn = duration;
        showOnDurationLabel(duration);
        onDurationProgress = progress;
        updateTotalDuration();
        scheduleTrackRestart();
    }

    void onFadeDurationChanged(int progress) {
        // duration = min + (max * (progress / 100000)^exp)
        short duration = (short) (minFadeDuration + (maxFadeDuration * Math.pow(progress / 100000f, curveExponent)));
        config.msFade = duration;
        showFadeDurationLabel(duration);
        fadeDurationProgress = progress;
        updateTotalDuration();
        scheduleTrackRestart();
    }

    void onTotalDurationChanged(int progress) {
        int newOnDurationProgress;
        int newFadeDurationProgress;

        // With both positions at zero the ratios below would be 0/0, so fixed minimum values are
        // stored instead.
        if (onDurationProgress == 0 && fadeDurationProgress == 0) {
            /* There is no ON or FADE duration to preserve values between.
             * Therefore, we just set the ON duration to the smallest possible value,
             * and FADE duration to 0 */
            config.msOn = 20;
            config.msFade = 0;

        } else {
            // Scales both positions so the larger lands on the new total. Example: on 50000, fade
            // 25000, total dragged to 80000 gives on 80000 and fade 40000. progressToDuration then
            // turns these into 24587 ms and 1555 ms, and it handles the fade here too.
            int maxOfOnAndFade = Math.max(onDurationProgress, fadeDurationProgress);
            float onDurationPct = onDurationProgress / (float)maxOfOnAndFade;
            newOnDurationProgress = (int)(progress * onDurationPct);

            float fadeDurationPct = fadeDurationProgress / (float)maxOfOnAndFade;
            newFadeDurationProgress = (int)(fadeDurationPct * progress);

            config.msOn = progressToDuration(newOnDurationProgress);
            config.msFade = progressToDuration(newFadeDurationProgress);
        }
        // These re-derive onDurationProgress and fadeDurationProgress from the rounded
        // milliseconds just stored.
        syncOnDuration();
        syncFadeDuration();

        // Refreshes only the sum label; the total slider stays where the user dragged it.
        updateTotalLabel();
        scheduleTrackRestart();
    }

    void addColor() {
        // The next free slot is index colorCount; with four colours the call does nothing.
        int colorIndex = config.colorCount;
        if (colorIndex >= 4) {
            return;
        }
        config.colorCount++;
        colorRows[colorIndex].setVisibility(View.VISIBLE);
        ColorValue value = defaultColorFor(colorIndex);
        // A newly shown row always gets its slot default, replacing whatever the slot held.
        config.colors[colorIndex] = value;
        colorRectangles[colorIndex].setColor(value);
        // With at least three colours every visible row may be removed, so rows 0 and 1 regain
        // their buttons along with the new row.
        removeButtons[0].setVisibility(View.VISIBLE);
        removeButtons[1].setVisibility(View.VISIBLE);
        removeButtons[colorIndex].setVisibility(View.VISIBLE);
        updateAddColorVisibility();
        colorGroupLayout.invalidate();
        scheduleTrackRestart();
    }

    void removeColor(int row) {
        int oldColorCount = config.colorCount;

        // Shifts later colours up one slot. Example: with three colours, removing row 0 copies
        // slot 1 into 0 and slot 2 into 1, nulls slot 2, sets the count to 2 and hides row 2.
        for (int i = row; i < oldColorCount - 1; i++) {
            ColorValue color = config.colors[i + 1];
            config.colors[i] = color;
            colorRectangles[i].setColor(color);
        }
        config.colors[oldColorCount - 1] = null;
        config.colorCount--;
        colorRows[config.colorCount].setVisibility(View.GONE);
        // Buttons on rows 0 and 1 stay only while three or more colours remain.
        removeButtons[0].setVisibility(oldColorCount > 3 ? View.VISIBLE : View.GONE);
        removeButtons[1].setVisibility(oldColorCount > 3 ? View.VISIBLE : View.GONE);
        updateAddColorVisibility();
        scheduleTrackRestart();
    }

    void selectColor(View view) {
        selectedColorRectangle = (ColorRectangle) view;
        // The row index comes from the Integer tag set in onCreateView.
        int index = (Integer)view.getTag();
        listener.showColorPicker(config.colors[index],
                getString(R.string.program_config_color_label) + " " + (index + 1));
    }

    @Override
    public void onColorSelected(ColorValue value) {
        // value is not read; the remembered rectangle is redrawn and the track is restarted
        // through TrackList.
        selectedColorRectangle.invalidate();
        TrackList.getInstance().startTrack(program);
    }

    static ColorValue defaultColorFor(int index) {
        // Index 0 and any index outside 1 to 3 fall through to red.
        switch (index) {
            case 1:
                return new ColorValue(Color.BLUE);
            case 2:
                return new ColorValue(Color.GREEN);
            case 3:
                return new ColorValue(Color.WHITE);
            default:
                return new ColorValue(Color.RED);
        }
    }
}
