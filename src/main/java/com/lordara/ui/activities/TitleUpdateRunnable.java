/*
 * Runnable that writes the string captured at construction into the activity's title text view and
 * requests a redraw of it.
 */
package com.lordara.ui.activities;

final class TitleUpdateRunnable implements Runnable {
    final BaseActivity activity;
    final String text;

    TitleUpdateRunnable(BaseActivity baseActivity, String text) {
        this.activity = baseActivity;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.titleText.setText(this.text);
        this.activity.titleText.invalidate();
    }
}
