/*
 * Handles the direct ping sent when discovery fails. A missing ack or an array shorter than three
 * counts as failure and calls onAddFailed. Otherwise it adds the pinged module number with the
 * ack's module type.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.message.MessageAck;
import com.lordara.message.MessagePing;

final class FallbackPingCallback implements Function {
    final AddModuleFragment fragment;

    FallbackPingCallback(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object result) {
        Object[] results = (Object[]) result;
        AddModuleFragment addModuleFragment = this.fragment;
        if (results[0] == null || results.length < 3) {
            addModuleFragment.onAddFailed();
        } else {
            addModuleFragment.addModule(((MessagePing) results[2]).toModule, ((MessageAck) results[0]).moduleType);
        }
        return null;
    }
}
