/*
 * Finishes a single-slot stop. On a successful reply it zeroes the state of the slot captured when
 * the stop was sent, empties that slot and removes the captured program from ProgramStore if its
 * id is 0. It then posts ProgramListRefresh.
 */
package com.lordara.manager;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.program.ProgramSlot;
import com.lordara.util.EventBus;

final class TrackStopCallback implements Function {

    final TrackList owner;
    final byte slot;
    final ProgramSlot track;

    TrackStopCallback(TrackList trackList, byte slot, ProgramSlot programSlot) {
        owner = trackList;
        this.slot = slot;
        track = programSlot;
    }

    @Override
    public final Object apply(Object obj) {
        Object results[] = (Object[]) obj;
        if (results[1] == ResultCode.SUCCESS) {
            owner.slotStates[slot] = 0;
            owner.tracks.set(slot, null);
            if (track.id == 0L)
                ProgramStore.getInstance().removeProgram(track);
            EventBus.getInstance().post("ProgramListRefresh", (Object[]) null);
        }
        return null;
    }
}
