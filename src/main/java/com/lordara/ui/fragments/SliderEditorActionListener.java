/*
 * Handles Done in a sliders percent field. It converts the typed percent to a channel value
 * between 0 and 4095 and writes it through the owning ColorSlidersFragment. It then refreshes the
 * affected rows and schedules the listener call. Afterwards the hint is cleared, focus is posted
 * back to the layout and the keyboard is hidden.
 */
package com.lordara.ui.fragments;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lordara.util.NightOwlApplication;
import com.lordara.util.ViewUtils;

/**
 * Applies a typed percent when Done is pressed. An empty or unreadable entry restores the previous
 * value.
 */
final class SliderEditorActionListener implements TextView.OnEditorActionListener {

    final ColorSlidersFragment owner;

    SliderEditorActionListener(ColorSlidersFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
    {
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            int index = (Integer)v.getTag();
            String text = v.getText().toString();

            if (text.length() == 0) {

                v.setText(v.getHint());

            } else {

                // A trailing % passes the input filter but not Float.parseFloat, so such text also
                // lands in the catch.
                try {

                    float userValue = Float.parseFloat(text);
                    // Example: 50 gives 50/100*4095 = 2047.5, truncated to 2047. The filter keeps
                    // input between 0 and 100, so val stays between 0 and 4095.
                    int val = (int)(userValue / 100.0 * 4095.0);

                    // channel 3 is brightness, channels 0..2 are red, green and blue
                    int previousBrightness = this.owner.getChannelValue(3);

                    if (index == 3) {

                        // Black has no proportions to keep, so every channel takes the typed
                        // value.
                        boolean allZero =
                            this.owner.color.red == 0 &&
                            this.owner.color.green == 0 &&
                            this.owner.color.blue == 0;

                        if (allZero) {

                            for (int i = 0;
                                 i <= 2;
                                 ++i)
                            {
                                this.owner.setChannelValue(i, val);
                                this.owner.refreshChannel(i);
                            }

                        } else {

                            // Otherwise each channel keeps its share of the old brightness.
                            // Example: 3000/1500/0 set to 50% (2047) becomes 2047/1023/0.
                            for (int i = 0;
                                 i <= 2; 
                                 ++i)
                            {
                                int channelValue = this.owner.getChannelValue(i);

                                // When val is 0 every channel drops to 0. previousBrightness is
                                // nonzero here, because at least one channel is above 0.
                                double ratio = val == 0 ? 0 :
                                    (double)channelValue / (double)previousBrightness;

                                this.owner.setChannelValue(i, (int)(ratio * val));
                                this.owner.refreshChannel(i);
                            }
                        }

                        // Brightness is redrawn last, from the new channels, so it shows their
                        // maximum, which truncation can leave slightly below the typed value.
                        this.owner.refreshChannel(3);

                    } else {

                        // A single channel can raise or lower the maximum, so brightness is
                        // refreshed only when it actually changed.
                        this.owner.setChannelValue(index, val);

                        if (this.owner.getChannelValue(3) != previousBrightness)
                        {
                            this.owner.refreshChannel(3);
                        }

                        this.owner.refreshChannel(index);
                    }

                    if (this.owner.listener != null) {
                        this.owner.scheduleColorCallback(this.owner.color);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Text that is still no number, such as ".", puts the previous value back.
                    v.setText(v.getHint());
                }
            }

            // Clearing the hint means the focus listener, run when focus moves away, finds nothing
            // to put back.
            v.setHint("");

            Handler h = new Handler(NightOwlApplication.getContext().getMainLooper());

            // Posted, so focus leaves the field only after this callback returns.
            h.post(new RequestFocusRunnable(this));

            ViewUtils.hideKeyboard(this.owner.getActivity(), v);
        }

        // Returns true for every action, so the editor's default handling never runs.
        return true;
    }
}
