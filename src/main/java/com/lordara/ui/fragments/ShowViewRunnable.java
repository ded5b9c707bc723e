/*
 * Runnable bound to one AddModuleFragment; it touches views, so it must run on the UI thread and
 * only after errorText has been inflated.
 */
package com.lordara.ui.fragments;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    final AddModuleFragment fragment;

    ShowViewRunnable(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // This shows the error text and re-enables discovery.
        this.fragment.errorText.setVisibility(View.VISIBLE);
        this.fragment.setDiscoverEnabled(true);
    }
}
