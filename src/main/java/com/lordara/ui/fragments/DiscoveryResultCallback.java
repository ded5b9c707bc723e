/*
 * Handles the reply to a module-discovery request. The result array holds the ack, the ResultCode
 * and the request that was sent. A success code adds the module with the ack's type. Any other
 * code falls back to pinging the same module number, with FallbackPingCallback handling the reply.
 */
package com.lordara.ui.fragments;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.MessageAck;
import com.lordara.message.MessageInitiateDiscoverModule;
import com.lordara.message.MessagePing;

final class DiscoveryResultCallback implements Function {
    final AddModuleFragment fragment;

    DiscoveryResultCallback(AddModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object result) {
        Object[] results = (Object[]) result;
        AddModuleFragment addModuleFragment = this.fragment;
        // When the second element is not a ResultCode, nothing is added and the discover control
        // is turned back on so discovery can be started again.
        if (results[1] instanceof ResultCode) {
            ResultCode resultCode = (ResultCode) results[1];
            MessageInitiateDiscoverModule messageInitiateDiscoverModule = (MessageInitiateDiscoverModule) results[2];
            if (resultCode == ResultCode.SUCCESS) {
                addModuleFragment.addModule(messageInitiateDiscoverModule.moduleNum, ((MessageAck) results[0]).moduleType);
            } else {
                // Discovery failed, ping the module directly instead
                WifiConnectionManager.getInstance().sendMessage(new MessagePing(messageInitiateDiscoverModule.moduleNum), messageInitiateDiscoverModule.moduleNum, 0.3, 3, new FallbackPingCallback(addModuleFragment));
            }
        } else {
            addModuleFragment.setDiscoverEnabled(true);
        }
        return null;
    }
}
