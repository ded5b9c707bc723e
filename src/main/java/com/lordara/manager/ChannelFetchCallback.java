package com.lordara.manager;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.GetChannelNamesMode;
import com.lordara.message.MessageGetChannelNamesResponse;
import com.lordara.message.MessageGetChannelNames;
import com.lordara.program.Channel;
import com.lordara.program.Device;

final class ChannelFetchCallback implements Function {

    final ChannelManager manager;

    ChannelFetchCallback(ChannelManager mananger) {
        this.manager = mananger;
    }

    @Override
    public final Object apply(Object paramObject)
    {
        Device localSystem;
        Channel channel;
        int channelOffset;
        Object[] objectWrapper2;
        String channelName;
        boolean areChannelsUpdated = false;
        Object[] arrayOfObject = (Object[])paramObject;
        MessageGetChannelNamesResponse messageGetChannelNamesResponse = (MessageGetChannelNamesResponse)arrayOfObject[0];
        ResultCode localResultCode = (ResultCode)arrayOfObject[1];
        localSystem = WifiConnectionManager.getInstance().connectedSystem;
        if ((localSystem != null) && (localResultCode == ResultCode.SUCCESS)) {
            channelOffset = 4 * (messageGetChannelNamesResponse.mode.code - GetChannelNamesMode.GET_CHANNEL_NAMES_MODE_FIRST_4.code);
            Object[] objectWrapper1 = new Object[2];

            objectWrapper1[0] = Integer.valueOf(1 + channelOffset);
            objectWrapper1[1] = Integer.valueOf(channelOffset + messageGetChannelNamesResponse.channelNames.size());
            for (int i = 0; (i < messageGetChannelNamesResponse.channelNames.size()) && (channelOffset + i < 32); i++) {
                channelName = ((String) messageGetChannelNamesResponse.channelNames.get(i)).replaceAll("\\u0000", "");
                channel = (Channel) manager.channelsByNumber.get(new Integer(channelOffset + i));
                if (channel == null) {
                    if (channelName.length() > 0) {
                        objectWrapper2 = new Object[2];
                        objectWrapper2[0] = Integer.valueOf(channelOffset + i + 1);
                        objectWrapper2[1] = channelName;
                        manager.addChannel(new Channel((byte) (channelOffset + i), channelName, localSystem.id));
                        areChannelsUpdated = true;
                    } else {
                        objectWrapper2 = new Object[1];
                        objectWrapper2[0] = Integer.valueOf(1 + (channelOffset + i));
                    }
                } else if (!channelName.equals(channel.name)) {
                    if (channelName.length() == 0) {
                        objectWrapper2 = new Object[1];
                        objectWrapper2[0] = Integer.valueOf(1 + (channelOffset + i));
                        manager.removeChannel(channel);
                    } else {
                        objectWrapper2 = new Object[2];
                        objectWrapper2[0] = Integer.valueOf(1 + (channelOffset + i));
                        objectWrapper2[1] = channelName;
                        channel.name = channelName;
                        ChannelManager.updateChannel(channel);
                    }
                    areChannelsUpdated = true;
                } else {
                    Object[] wrapper = new Object[2];
                    wrapper[0] = Integer.valueOf(1 + (channelOffset + i));
                    wrapper[1] = channelName;
                }
            }
            if (areChannelsUpdated) {
                Object[] wrapperName2 = new Object[2];
                wrapperName2[0] = Integer.valueOf(1 + channelOffset);
                wrapperName2[1] = Integer.valueOf(channelOffset + messageGetChannelNamesResponse.channelNames.size());
            } else {
                StringBuilder sb = new StringBuilder("No Changes for Channel Names CH%d to CH%d");
                sb.append(channelOffset + 1);
                Object[] objs2 = new Object[1];
                objs2[0] = Integer.valueOf(channelOffset + messageGetChannelNamesResponse.channelNames.size());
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
