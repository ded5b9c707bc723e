/*
 * Each run advances the fragment's progress bar by one unit; it touches a view, so it must run on
 * the UI thread.
 */
package com.lordara.ui.fragments;

final class ProgressRunnable implements Runnable {
    final AddModuleFragment fragment;

    ProgressRunnable(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.progressBar.incrementProgressBy(1);
    }
}
