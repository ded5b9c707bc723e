/*
 * Starts fetching channel names by requesting the first block of four. ChannelFetchCallback
 * handles the reply, updates the manager's channels and requests the next block. Each later reply
 * does the same until the eighth block, which covers channels 28 to 31.
 */
package com.lordara.manager;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.GetChannelNamesMode;
import com.lordara.message.MessageGetChannelNames;

public final class ChannelNamesRunnable implements Runnable {

    final ChannelManager manager;

    public ChannelNamesRunnable(ChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Only the first block is requested here; each later request is sent from a callback after
        // the previous reply succeeds.
        WifiConnectionManager.getInstance().sendMessage(new MessageGetChannelNames(GetChannelNamesMode.GET_CHANNEL_NAMES_MODE_FIRST_4),
                                                               (byte) -6,
                                                               0.15D,
                                                               8,
                                                               new ChannelFetchCallback(manager));
    }
}
