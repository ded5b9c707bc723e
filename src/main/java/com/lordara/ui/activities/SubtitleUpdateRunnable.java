/*
 * Runnable that writes the string captured at construction into the activity's subtitle text view
 * and requests a redraw of it.
 */
package com.lordara.ui.activities;

final class SubtitleUpdateRunnable implements Runnable {
    final BaseActivity activity;
    final String text;

    SubtitleUpdateRunnable(BaseActivity baseActivity, String text) {
        this.activity = baseActivity;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.subtitleText.setText(this.text);
        this.activity.subtitleText.invalidate();
    }
}
