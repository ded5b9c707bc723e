package com.lordara.ui.fragments;

final class ShowViewRunnable implements Runnable {
    final AddModuleFragment fragment;

    ShowViewRunnable(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE. This shows the error text and re-enables discovery.
        this.fragment.errorText.setVisibility(0);
        this.fragment.setDiscoverEnabled(true);
    }
}
