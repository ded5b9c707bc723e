/*
 * Orders fob program entries by ascending button number, so the JSON export lists buttons in
 * order.
 */
package com.lordara.manager;

import com.lordara.program.DeviceInfo;

import java.util.Comparator;

final class FobProgramComparator implements Comparator {

    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        DeviceInfo localDeviceInfo1 = (DeviceInfo)paramObject1;
        DeviceInfo localDeviceInfo2 = (DeviceInfo)paramObject2;
        // Button 1 sorts before button 4, and equal numbers compare as 0.
        if (localDeviceInfo1.num < localDeviceInfo2.num) {
            return -1;
        }
        if (localDeviceInfo1.num == localDeviceInfo2.num) {
            return 0;
        }
        return 1;
    }
}
