package com.lordara.ui.adapters;

import android.view.View;

final class OnOffInfoButtonListener implements View.OnClickListener {
    final ModuleConfigAdapter owner;

    OnOffInfoButtonListener(final ModuleConfigAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        // Any click asks the owner's callback to show the on/off info.
        this.owner.callback.onOnOffInfoClicked();
    }
}
