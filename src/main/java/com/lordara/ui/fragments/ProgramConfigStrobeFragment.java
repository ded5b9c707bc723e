/*
 * Edits a colour strobe program: up to four colours plus on, off and fade durations, each written
 * straight into the slot's ColorStrobeProgram and followed by a track restart. All four colour
 * rows are built up front and shown or hidden according to colorCount. Adding a colour fills the
 * next row with a default colour, and removing one shifts the later colours up. Each duration
 * slider maps 0 to 100000 onto a fourth-power curve up to 60000 ms, and the refresh methods invert
 * that curve to place the sliders. The total slider sits at the largest of the three positions,
 * and dragging it scales all three in proportion, using cached positions that are shared between
 * handlers.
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
import com.lordara.program.ColorStrobeProgram;
import com.lordara.program.ColorValue;
import com.lordara.ui.views.ColorRectangle;

public final class ProgramConfigStrobeFragment extends ProgramConfigBaseFragment implements ColorChangeListener {

    @Override
    public final String getTitle() {
        return "ProgramConfigStrobeFragment";
    }

    /**
     * The slot's program cast to its strobe type. It is assigned in onCreateView before anything
     * reads it.
     */
    ColorStrobeProgram config;

    private TextView fadeDurationLabel;
    private TextView onDurationLabel;
    private TextView offDurationLabel;
    private TextView totalDurationLabel;

    private SeekBar fadeDurationSeekBar;
    private SeekBar onDurationSeekBar;
    private SeekBar offDurationSeekBar;
    private SeekBar totalDurationSeekBar;

    private RelativeLayout addColorLayout;

    /**
     * The last positions of the three duration sliders, kept up to date by their handlers and by
     * the refresh methods so that the total slider can scale them.
     */
    int onDurationProgress;
    int offDurationProgress;
    int fadeDurationProgress;

    /**
     * The rectangle clicked most recently, which onColorSelected redraws.
     */
    ColorRectangle selectedColorRectangle;
    ColorRectangle[] colorRectangles;
    RelativeLayout[] colorRows;
    LinearLayout colorGroupLayout;
    ImageView[] removeButtons;

    /**
     * The shared slider curve: the duration fraction is the position fraction to the fourth power,
     * which gives fine steps at short durations.
     */
    private final double curveExponent = 4.0;

    private final int fadeMinimum = 0;
    private final int onDurationMinimum = 20;
    private final int offDurationMinimum = 0;
    /**
     * 60000 exceeds Short.MAX_VALUE, so durations above 32767 ms are stored as negative shorts,
     * and every reader masks with 0xFFFF to get them back. For example, 60000 is stored as -5536.
     */
    private final int durationMaxMillis = 60000;

    private final int offDurationMaxMillis = durationMaxMillis;
    private final int totalDurationMaxMillis = durationMaxMillis;

    private final int progressMax = 100000;

    ProgramConfigHost listener;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement ProgramConfigHost.
        listener = (ProgramConfigHost)activity;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_config_color_strobe, container, false);

        setupViews(view);

        fadeDurationSeekBar = (SeekBar) view.findViewById(R.id.program_config_fade_duration_seek_bar);
        fadeDurationLabel = (TextView) view.findViewById(R.id.program_config_fade_duration_amount_label);

        onDurationSeekBar = (SeekBar) view.findViewById(R.id.program_config_on_duration_seek_bar);
        onDurationLabel = (TextView) view.findViewById(R.id.program_config_on_duration_amount_label);

        offDurationSeekBar = (SeekBar) view.findViewById(R.id.program_config_color_strobe_off_duration_seek_bar);
        offDurationLabel = (TextView) view.findViewById(R.id.program_config_color_strobe_off_duration_amount_label);

        totalDurationSeekBar = (SeekBar) view.findViewById(R.id.program_config_total_duration_seek_bar);
        totalDurationLabel = (TextView) view.findViewById(R.id.program_config_total_duration_amount_label);

        colorGroupLayout = (LinearLayout) view.findViewById(R.id.program_config_color_group_layout);
        addColorLayout = (RelativeLayout) view.findViewById(R.id.program_config_add_color_layout);

        // Fixed arrays of four, matching the four-colour limit checked in the add handler.
        colorRows = new RelativeLayout[4];
        colorRectangles = new ColorRectangle[4];
        removeButtons = new ImageView[4];

        config = (ColorStrobeProgram)(program.program);

        for (int i = 0; i < 4; i++) {
            colorRows[i] = (RelativeLayout)inflater.inflate(R.layout.program_config_color_row, null);
            TextView textView = (TextView)colorRows[i].findViewById(R.id.program_config_color_label);
            // Labels are 1-based, so row 0 reads as colour 1.
            textView.setText(String.format(getString(R.string.program_config_color_number_label), i + 1));

            removeButtons[i] = (ImageView)colorRows[i].findViewById(R.id.program_config_color_remove_button);
            removeButtons[i].setTag(i);
            removeButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The row index stored with setTag in the loop, unboxed from Integer.
                    int index = (int)v.getTag();

                    //  shift remaining colors up
                    byte colorCount = config.colorCount;
                    // Example: with three colours, removing index 0 moves colours 1 and 2 to 0 and
                    // 1, sets slot 2 to null, drops the count to 2 and hides row 2.
                    for (int i = index; i < colorCount - 1; i++) {
                        ColorValue nextColor = config.colors[i + 1];
                        config.colors[i] = nextColor;
                        colorRectangles[i].setColor(nextColor);
                    }
                    config.colors[colorCount - 1] = null;
                    config.colorCount = (byte)(colorCount - 1);

                    //  hide last row
                    colorRows[colorCount - 1].setVisibility(View.GONE);

                    // Only the first row's button needs hiding, because when one colour remains
                    // only row 0 is visible. colorCount still holds the old count here, so a value
                    // above 2 means at least two colours remain.
                    removeButtons[0].setVisibility((colorCount > 2)?View.VISIBLE:View.GONE);

                    updateAddColorVisibility();

                    scheduleTrackRestart();
                }
            });
            // Remove buttons show only when there is more than one colour, so the last colour
            // cannot be removed.
            removeButtons[i].setVisibility((config.colorCount > 1)?View.VISIBLE:View.GONE);

            colorRectangles[i] = (ColorRectangle)colorRows[i].findViewById(R.id.program_config_color_rectangle_view);
            colorRectangles[i].setTag(i);
            ColorValue color = config.colors[i];
            // An empty slot gets a default colour for display only; config.colors itself is left
            // unchanged here.
            if (color == null) {
                color = defaultColor(i);
            }
            colorRectangles[i].setColor(color);
            colorRectangles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    selectedColorRectangle = (ColorRectangle) view;

                    int index = (int) view.getTag();
                    // The picker receives the stored ColorValue itself. onColorSelected writes
                    // nothing into config and only redraws the rectangle.
                    listener.showColorPicker(config.colors[index], getString(R.string.program_config_color_label) + " " + (index + 1));
                }
            });

            // Rows past colorCount stay built but hidden, ready for the add handler.
            colorRows[i].setVisibility((i < config.colorCount)?View.VISIBLE:View.GONE);

            colorGroupLayout.addView(colorRows[i]);
        }

        colorGroupLayout.invalidate();

        updateAddColorVisibility();

        onDurationSeekBar.setMax(progressMax);
        onDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Example: progress 50000 gives 20 + 59980 × 0.0625 ≈ 3768 ms.
                    short duration = progressToDuration(progress);
                    config.msOn = duration;
                    showOnDuration(duration);
                    // Cached for the total slider. updateTotalDuration then moves that slider to
                    // the largest of the three positions.
                    onDurationProgress = progress;
                    updateTotalDuration();
                    scheduleTrackRestart();
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        refreshOnDuration();

        offDurationSeekBar.setMax(progressMax);
        offDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float progressFraction = (float)progress/(float)progressMax;
                    double durationFraction = Math.pow(progressFraction, curveExponent);
                    // There is no floor here: position 0 gives 0 ms, and 50000 gives 60000 ×
                    // 0.0625 = 3750 ms.
                    short duration = (short)(((float)offDurationMinimum) + (float)offDurationMaxMillis * durationFraction);
                    config.msOff = duration;
                    showOffDuration(duration);
                    offDurationProgress = progress;
                    updateTotalDuration();
                    scheduleTrackRestart();
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        refreshOffDuration();

        fadeDurationSeekBar.setMax(progressMax);
        fadeDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float progressFraction = (float)progress/(float)progressMax;
                    double durationFraction = Math.pow(progressFraction, curveExponent);
                    // Uses the same curve as the off slider, running from 0 to 60000 ms.
                    short duration = (short)(((float)fadeMinimum) + (float)durationMaxMillis * durationFraction);
                    config.msFade = duration;
                    showFadeDuration(duration);
                    fadeDurationProgress = progress;
                    updateTotalDuration();
                    scheduleTrackRestart();
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        refreshFadeDuration();

        totalDurationSeekBar.setMax(progressMax);
        totalDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // When all three positions are zero, there is no largest position to scale by,
                    // so each duration is set to its minimum: 20 ms on, and 0 ms off and fade.
                    if (onDurationProgress == 0 && offDurationProgress == 0 && fadeDurationProgress == 0) {
                        config.msOn = 20;
                        config.msOff = 0;
                        config.msFade = 0;
                    } else {
                        // Each position is scaled by progress divided by the largest, which keeps
                        // their ratios and puts the largest at the total slider's position.
                        // Example: on 50000, off 25000 and fade 0, dragged to 80000, become 80000,
                        // 40000 and 0, which is about 24587 ms on and 1536 ms off.
                        int maxProgress = onDurationProgress;
                        maxProgress = Math.max(maxProgress, offDurationProgress);
                        maxProgress = Math.max(maxProgress, fadeDurationProgress);

                        int newOnDurationProgress = (int)(progress * ((float)onDurationProgress / (float)maxProgress));
                        int newOffDurationProgress = (int)(progress * ((float)offDurationProgress / (float)maxProgress));
                        int newFadeDurationProgress = (int)(progress * ((float)fadeDurationProgress / (float)maxProgress));

                        // Each goes through its own slider's curve, so only the on duration has the
                        // 20 ms floor and a zero off or fade stays zero.
                        short newOnDuration = progressToDuration(newOnDurationProgress);
                        short newOffDuration = (short)(((float)offDurationMinimum) + (float)offDurationMaxMillis * Math.pow((float)newOffDurationProgress/(float)progressMax, curveExponent));
                        short newFadeDuration = (short)(((float)fadeMinimum) + (float)durationMaxMillis * Math.pow((float)newFadeDurationProgress/(float)progressMax, curveExponent));

                        config.msOn = newOnDuration;
                        config.msOff = newOffDuration;
                        config.msFade = newFadeDuration;
                    }

                    // The refresh methods recompute the cached positions from the stored durations
                    // and move the sliders. setProgress called from code reports fromUser as
                    // false, so those handlers write nothing back.
                    refreshOnDuration();
                    refreshOffDuration();
                    refreshFadeDuration();
                    // Only the label is refreshed, which leaves the total slider where the user
                    // dragged it.
                    updateTotalLabel();

                    scheduleTrackRestart();
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Places the total slider for the loaded durations and shows their sum.
        updateTotalDuration();

        addColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Adds a colour only while there are fewer than four. The new colour is written
                // into config, unlike the display-only default used when loading.
                if (config.colorCount < 4) {
                    byte colorIndex = config.colorCount;
                    config.colorCount++;

                    colorRows[colorIndex].setVisibility(View.VISIBLE);
                    ColorValue color = defaultColor(colorIndex);
                    config.colors[colorIndex] = color;
                    colorRectangles[colorIndex].setColor(color);

                    // With at least two colours now, both the first row's button and the new row's
                    // button are shown.
                    removeButtons[0].setVisibility(View.VISIBLE);
                    removeButtons[colorIndex].setVisibility(View.VISIBLE);

                    updateAddColorVisibility();

                    colorGroupLayout.invalidate();
                    scheduleTrackRestart();
                }
            }
        });

        return view;
    }

    /**
     * Hides the add row once all four colours are in use.
     */
    final void updateAddColorVisibility() {
        addColorLayout.setVisibility((config.colorCount < 4)?View.VISIBLE:View.GONE);
    }
    /**
     * Uses the field values as literals: a 20 ms floor, a 60000 ms ceiling, 100000 steps and
     * exponent 4. Position 0 gives 20 ms, and 100000 gives 60000 ms.
     */
    private static short progressToDuration(int progress) {
        float progressFraction = (float)progress/100000.0f;
        double durationFraction = Math.pow(progressFraction, 4.0);
        return (short)(((float)20) + ((float)(60000 - 20) * durationFraction));
    }

    /**
     * Inverts progressToDuration, so a stored 3768 ms maps back to about 50000. A stored value
     * under 20 ms gives a negative fraction, Math.pow returns NaN, and the int cast turns it into
     * 0.
     */
    final void refreshOnDuration() {
        short duration = config.msOn;
        float durationFraction = (float)((0xFFFF & duration) - 20)/(float)(60000 - 20);
        double progressFraction = Math.pow(durationFraction, 0.25);
        onDurationProgress = (int)(100000.0 * progressFraction);
        onDurationSeekBar.setProgress(onDurationProgress);
        showOnDuration(duration);
    }
    private void showOnDuration(short duration) {
        onDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (float)(0xFFFF & duration) / 1000.0f));
    }

    final void refreshOffDuration() {
        short duration = config.msOff;
        // Inverts the off curve: a stored 3750 ms gives 0.0625, whose fourth root is 0.5, so the
        // position is 50000.
        float durationFraction = (float)((0xFFFF & duration) - offDurationMinimum)/(float)(offDurationMaxMillis - offDurationMinimum);
        double progressFraction = Math.pow(durationFraction, 1.0/4.0);
        offDurationProgress = (int)((float)progressMax * progressFraction);
        offDurationSeekBar.setProgress(offDurationProgress);
        showOffDuration(duration);
    }
    private void showOffDuration(short duration) {
        offDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (float)(0xFFFF & duration) / 1000.0f));
    }

    final void refreshFadeDuration() {
        short duration = config.msFade;
        float durationFraction = (float)((0xFFFF & duration) - fadeMinimum)/(float)(durationMaxMillis - fadeMinimum);
        double progressFraction = Math.pow(durationFraction, 1.0/curveExponent);
        fadeDurationProgress = (int)((float)progressMax * progressFraction);
        fadeDurationSeekBar.setProgress(fadeDurationProgress);
        showFadeDuration(duration);
    }
    private void showFadeDuration(short duration) {
        fadeDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (float)(0xFFFF & duration) / 1000.0f));
    }

    final void updateTotalDuration() {
        // Reads the sliders' own positions, which match the cached fields once the handlers or
        // refresh methods have run.
        int maxProgress = onDurationSeekBar.getProgress();
        maxProgress = Math.max(maxProgress, offDurationSeekBar.getProgress());
        maxProgress = Math.max(maxProgress, fadeDurationSeekBar.getProgress());
        totalDurationSeekBar.setProgress(maxProgress);
        updateTotalLabel();
    }
    final void updateTotalLabel() {
        // The unsigned values are summed as longs, up to 180000 ms, so the total never wraps the
        // way a short would.
        long totalDuration = (long)(config.msOn & 0xFFFF) + (long)(config.msOff & 0xFFFF) + (long)(config.msFade & 0xFFFF);
        totalDurationLabel.setText(String.format(getString(R.string.program_config_duration_amount_seconds), (float)(totalDuration) / 1000.0f));
    }

    @Override
    public final void onColorSelected(ColorValue color) {
        // Assumes a rectangle was clicked first, since selectedColorRectangle is set only in that
        // handler. The track restarts immediately, without scheduleTrackRestart's delay or
        // membership check.
        selectedColorRectangle.invalidate();
        TrackList.getInstance().startTrack(program);
    }

    /**
     * Index 0 and any index outside 1 to 3 get red; index 1 gets green, 2 blue and 3 white.
     */
    private static ColorValue defaultColor(int colorIndex) {
        ColorValue color = null;

        switch (colorIndex) {
            case 1:
                color = new ColorValue(Color.GREEN);
                break;
            case 2:
                color = new ColorValue(Color.BLUE);
                break;
            case 3:
                color = new ColorValue(Color.WHITE);
                break;
            default:
                color = new ColorValue(Color.RED);
                break;
        }

        return color;
    }
}
