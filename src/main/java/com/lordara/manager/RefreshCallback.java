/*
 * Callback for a sent message: when the second element of the result array is ResultCode.SUCCESS
 * it posts a ProgramListRefresh event, and in every case it returns null.
 */
package com.lordara.manager;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.util.EventBus;

final class RefreshCallback implements Function {

    final TrackList owner;

    RefreshCallback(TrackList trackList) {
        owner = trackList;
    }

    @Override
    public final Object apply(Object obj) {
        Object results[] = (Object[]) obj;
        if (results[1] == ResultCode.SUCCESS)
            EventBus.getInstance().post("ProgramListRefresh", (Object[]) null);
        return null;
    }
}
