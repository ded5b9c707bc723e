/*
 * Handles the reply to a program request for one slot. On success, unless the slot already holds
 * an equivalent program, it places the first stored program equivalent to the reported
 * configuration. Failing that, it builds a new program from the reported type code and
 * configuration, marks it pendingDelete, adds it to ProgramStore and places it. Either placement
 * posts ProgramListRefresh. The slot's state byte is not touched here; applyStates stored it
 * before sending the request.
 */
package com.lordara.manager;

import com.google.common.base.Function;
import com.lordara.connection.ResultCode;
import com.lordara.message.MessageGetProgramResponse;
import com.lordara.program.ProgramSlot;
import com.lordara.program.ProgramType;
import com.lordara.util.EventBus;

import java.util.List;

final class TrackLoadCallback implements Function {

    final TrackList owner;

    TrackLoadCallback(TrackList trackList) {
        owner = trackList;
    }

    @Override
    public final Object apply(Object obj) {
        Object results[] = (Object[]) obj;
        MessageGetProgramResponse response = (MessageGetProgramResponse) results[0];
        ResultCode resultCode = (ResultCode) results[1];
        if (resultCode == ResultCode.SUCCESS) {
            // response.track indexes tracks directly, so it must lie between 0 and 7.
            ProgramSlot current = (ProgramSlot) owner.tracks.get(response.track);
            // If the slot already holds an equivalent program, nothing changes.
            if (current == null || !current.program.isEquivalent(response.programConfig)) {
                List programs = ProgramStore.getInstance().programs;
                // Reuse a stored program that matches the one running on the device
                for (int i = 0; i < programs.size(); i++) {
                    ProgramSlot programSlot = (ProgramSlot) programs.get(i);
                    if (programSlot.program.isEquivalent(response.programConfig)) {
                        owner.tracks.set(response.track, programSlot);
                        EventBus.getInstance().post("ProgramListRefresh", (Object[]) null);
                        return null;
                    }
                }
                ProgramType programType = ProgramType.fromCode(response.programType);
                // The new program is named after its type's label; setProgram then gives it the
                // configuration read back from the device.
                ProgramSlot created = ProgramStore.getInstance().createProgram(programType, programType.label);
                created.setProgram(response.programConfig);
                created.pendingDelete = true;
                ProgramStore.getInstance().addProgram(created);
                owner.tracks.set(response.track, created);
                EventBus.getInstance().post("ProgramListRefresh", (Object[]) null);
                return null;
            }
        }
        return null;
    }
}
