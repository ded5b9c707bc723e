package com.lordara.ui.adapters;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final ModuleConfigAdapter owner;

    ActionClickListener(final ModuleConfigAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        // Any click asks the owner's callback to refresh.
        this.owner.callback.onOnOffInfoClicked();
    }
}
