package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.message.MessageAck;
import com.lordara.message.MessagePing;

/**
 * Handles the reply to the fallback ping. With no ack or fewer than three entries the add is
 * cancelled.
 */
final class ResultCallback implements Function {
    final AddModuleFragment fragment;

    ResultCallback(AddModuleFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final Object apply(Object result) {
        Object[] objArr = (Object[]) result;
        AddModuleFragment addModuleFragment = this.fragment;
        if (objArr[0] == null || objArr.length < 3) {
            addModuleFragment.onAddFailed();
        } else {
            // The number is the ping's target module; the type comes from the ack.
            addModuleFragment.addModule(((MessagePing) objArr[2]).toModule, ((MessageAck) objArr[0]).moduleType);
        }
        return null;
    }
}
