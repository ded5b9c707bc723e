package com.lordara.manager;

import com.common.core.callback.ResultCallback;
import com.lordara.connection.ResultCode;
import com.lordara.util.EventBus;

/**
 * Only posts a list refresh on success. It changes no slot state.
 */
final class RefreshCallback implements ResultCallback {

    final TrackList owner;

    RefreshCallback(TrackList trackList) {
        owner = trackList;
    }

    @Override
    public final Object onResult(Object obj) {
        Object results[] = (Object[]) obj;
        if (results[1] == ResultCode.SUCCESS)
            EventBus.getInstance().post("ProgramListRefresh", (Object[]) null);
        return null;
    }
}
