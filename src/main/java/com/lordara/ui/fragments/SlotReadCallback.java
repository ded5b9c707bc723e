/*
 * One step of the module scan: a successful ack to a ping records the replying module number and
 * its type in the fragment's paired found lists.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.message.MessageAck;
import com.lordara.message.MessagePing;

final class SlotReadCallback implements Function {
    final AddModuleFragment fragment;

    SlotReadCallback(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object result) {
        Object[] results = (Object[]) result;
        AddModuleFragment addModuleFragment = this.fragment;
        if (!(results.length != 3 || !(results[0] instanceof MessageAck) || !(results[1] instanceof ResultCode) || !(results[2] instanceof MessagePing))) {
            MessageAck messageAck = (MessageAck) results[0];
            if (((ResultCode) results[1]) == ResultCode.SUCCESS) {
                addModuleFragment.foundModules.add(Byte.valueOf(messageAck.fromModule));
                addModuleFragment.foundModuleTypes.add(Byte.valueOf(messageAck.moduleType));
            }
        }
        // Move on to the next module slot
        addModuleFragment.continueScan((byte) (((MessagePing) results[2]).toModule + 1));
        return null;
    }
}
