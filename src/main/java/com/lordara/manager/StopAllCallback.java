/*
 * On a successful reply, clears all eight slots of the owning TrackList: it zeroes each state
 * byte, drops each track and removes from ProgramStore any cleared program whose id is 0. It then
 * posts one ProgramListRefresh event; a failed reply changes nothing.
 */
package com.lordara.manager;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.program.ProgramSlot;
import com.lordara.util.EventBus;

public final class StopAllCallback implements Function {

    final TrackList owner;

    public StopAllCallback(TrackList trackList) {
        owner = trackList;
    }

    @Override
    public final Object apply(Object obj) {
        Object results[] = (Object[]) obj;
        if (results[1] == ResultCode.SUCCESS) {
            for (int i = 0; i < 8; i++) {
                owner.slotStates[i] = 0;
                ProgramSlot programSlot = (ProgramSlot) owner.tracks.get(i);
                if (programSlot != null) {
                    // Programs with id 0 leave ProgramStore along with their slot; programs with
                    // any other id stay in the store.
                    if (programSlot.id == 0L)
                        ProgramStore.getInstance().removeProgram(programSlot);
                    owner.tracks.set(i, null);
                }
            }

            EventBus.getInstance().post("ProgramListRefresh", (Object[]) null);
        }
        return null;
    }
}
