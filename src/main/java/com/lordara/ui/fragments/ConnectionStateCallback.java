/*
 * Bridges the event bus to a fragment: each event calls onStateChanged with the current state read
 * from WifiConnectionManager, ignores the event payload and returns null.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.WifiConnectionManager;

final class ConnectionStateCallback implements Function {
    final BaseProgramFragment fragment;

    ConnectionStateCallback(BaseProgramFragment baseProgramFragment) {
        this.fragment = baseProgramFragment;
    }

    @Override
    public final Object apply(Object obj) {
        this.fragment.onStateChanged(WifiConnectionManager.getInstance().state);
        return null;
    }
}
