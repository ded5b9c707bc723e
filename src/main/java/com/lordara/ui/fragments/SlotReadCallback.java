package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.message.MessageAck;
import com.lordara.message.MessagePing;

/**
 * Handles one ping during the scan. A slot is recorded only on a successful ack.
 */
final class SlotReadCallback implements Function {
    final AddModuleFragment fragment;

    SlotReadCallback(AddModuleFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final Object apply(Object obj) {
        Object[] objArr = (Object[]) obj;
        AddModuleFragment addModuleFragment = this.fragment;
        if (!(objArr.length != 3 || !(objArr[0] instanceof MessageAck) || !(objArr[1] instanceof ResultCode) || !(objArr[2] instanceof MessagePing))) {
            MessageAck messageAck = (MessageAck) objArr[0];
            if (((ResultCode) objArr[1]) == ResultCode.SUCCESS) {
                addModuleFragment.foundModules.add(Byte.valueOf(messageAck.fromModule));
                addModuleFragment.foundModuleTypes.add(Byte.valueOf(messageAck.moduleType));
            }
        }
        // Move on to the next module slot
        addModuleFragment.continueScan((byte) (((MessagePing) objArr[2]).toModule + 1));
        return null;
    }
}
