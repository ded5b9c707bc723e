/*
 * Orders channels by ascending channel number; channelsToJson uses it to sort the named channels
 * it exports.
 */
package com.lordara.manager;

import com.lordara.program.Channel;

import java.util.Comparator;

final class ChannelNumberSortComparator implements Comparator {

    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        Channel localChannel1 = (Channel)paramObject1;
        Channel localChannel2 = (Channel)paramObject2;
        // Explicit comparisons give -1, 0 or 1, for example channel 3 against channel 7 gives -1.
        if (localChannel1.channelNum < localChannel2.channelNum) {
            return -1;
        }
        if (localChannel1.channelNum == localChannel2.channelNum) {
            return 0;
        }
        return 1;
    }
}
