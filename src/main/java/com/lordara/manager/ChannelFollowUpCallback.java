package com.lordara.manager;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.GetChannelNamesMode;
import com.lordara.message.MessageGetChannelNamesResponse;
import com.lordara.message.MessageGetChannelNames;
import com.lordara.program.Channel;
import com.lordara.program.Device;

final class ChannelFollowUpCallback implements Function {

    final ChannelManager manager;

    ChannelFollowUpCallback(ChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object apply(Object paramObject)
    {
        Device localSystem;
        Channel channel;
        int channelOffset;
        String channelName;
        Object[] arrayOfObject = (Object[])paramObject;
        MessageGetChannelNamesResponse messageGetChannelNamesResponse = (MessageGetChannelNamesResponse)arrayOfObject[0];
        ResultCode localResultCode = (ResultCode)arrayOfObject[1];
        localSystem = WifiConnectionManager.getInstance().connectedSystem;
        if ((localSystem != null) && (localResultCode == ResultCode.SUCCESS)) {
            channelOffset = 4 * (messageGetChannelNamesResponse.mode.code - GetChannelNamesMode.GET_CHANNEL_NAMES_MODE_FIRST_4.code);
            for (int i = 0; (i < messageGetChannelNamesResponse.channelNames.size()) && (channelOffset + i < 32); i++) {
                channelName = ((String) messageGetChannelNamesResponse.channelNames.get(i)).replaceAll("\\u0000", "");
                channel = (Channel) manager.channelsByNumber.get(new Integer(channelOffset + i));
                if (channel == null) {
                    if (channelName.length() > 0) {
                        manager.addChannel(new Channel((byte) (channelOffset + i), channelName, localSystem.id));
                    }
                } else if (!channelName.equals(channel.name)) {
                    if (channelName.length() == 0) {
                        manager.removeChannel(channel);
                    } else {
                        channel.name = channelName;
                        ChannelManager.updateChannel(channel);
                    }
                }
            }
            if (messageGetChannelNamesResponse.mode != GetChannelNamesMode.GET_CHANNEL_NAMES_MODE_EIGHTH_4) {
                WifiConnectionManager.getInstance().sendMessage(new MessageGetChannelNames(GetChannelNamesMode.fromCode((byte) (1 + messageGetChannelNamesResponse.mode.code))),
                                                                       (byte) -6, 0.15D, 8,
                                                                       new ChannelFollowUpCallback(manager));
            }
        }
        return null;
    }
}
