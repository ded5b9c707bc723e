package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageInitiateDiscoverModule;
import com.lordara.message.MessagePing;

/**
 * Handles the reply to a discovery request. The result arrives as [ack, result code, request].
 */
final class ResultHandlerCallback implements Function {
    final AddModuleFragment fragment;

    ResultHandlerCallback(AddModuleFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final Object apply(Object result) {
        Object[] objArr = (Object[]) result;
        AddModuleFragment addModuleFragment = this.fragment;
        // Anything other than a result code in the second entry ends the attempt and re-enables
        // discovery.
        if (objArr[1] instanceof ResultCode) {
            ResultCode resultCode = (ResultCode) objArr[1];
            MessageInitiateDiscoverModule messageInitiateDiscoverModule = (MessageInitiateDiscoverModule) objArr[2];
            if (resultCode == ResultCode.SUCCESS) {
                // The module number comes from the request, the type from the ack.
                addModuleFragment.addModule(messageInitiateDiscoverModule.moduleNum, ((MessageAck) objArr[0]).moduleType);
            } else {
                // Discovery failed, ping the module directly instead
                WifiConnectionManager.getInstance().sendMessage(new MessagePing(messageInitiateDiscoverModule.moduleNum), messageInitiateDiscoverModule.moduleNum, 0.3, 3, new ResultCallback(addModuleFragment));
            }
        } else {
            addModuleFragment.setDiscoverEnabled(true);
        }
        return null;
    }
}
