/*
 * Keeps one shared table of eight track slots, each holding a ProgramSlot or null plus a state
 * byte, and drives a device through WifiConnectionManager run, stop and get messages. The callback
 * classes in this package write tracks and slotStates directly when replies succeed and post
 * ProgramListRefresh. Both arrays must keep exactly eight entries, since loops mix a fixed bound
 * of 8 with tracks.size().
 */
package com.lordara.manager;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.message.MessageGetProgram;
import com.lordara.message.MessageRunProgram;
import com.lordara.message.MessageStopProgram;
import com.lordara.message.StopType;
import com.lordara.program.ProgramSlot;
import com.lordara.util.EventBus;

import java.util.ArrayList;
import java.util.Random;

public final class TrackList {

    private final String tag;
    private static TrackList instance = null;
    ArrayList tracks;
    // One state byte per slot; zero marks an empty slot
    byte[] slotStates;

    public static synchronized TrackList getInstance() {
        if (instance == null)
            instance = new TrackList();
        return instance;
    }

    /**
     * Fills eight null slots so indexed get and set on slots 0 to 7 stay in range.
     */
    private TrackList() {
        tag = "TrackList";
        tracks = new ArrayList();
        slotStates = new byte[8];
        for (int i = 0; i < 8; i++) {
            tracks.add(null);
            slotStates[i] = 0;
        }

    }

    /**
     * Resets the table only locally: nothing is sent, no event is posted and ProgramStore keeps
     * its id-0 programs.
     */
    public final void clear() {
        for (int i = 0; i < 8; i++) {
            tracks.set(i, null);
            slotStates[i] = 0;
        }

    }

    /**
     * states needs at least as many entries as tracks. Where a reported byte differs from the
     * stored one, an occupied slot reported as 0 is emptied, and any nonzero report is stored and
     * its program requested. Example: stored {5,0}, reported {0,9}, slot 0 occupied: slot 0 is
     * emptied and slot 1 is requested. An empty slot reported as 0 keeps its old byte.
     */
    public final void applyStates(byte states[]) {
        boolean changed = false;
        for (byte slot = 0; slot < tracks.size(); slot++)
            if (states[slot] != slotStates[slot])
                if (tracks.get(slot) != null && states[slot] == 0) {
                    ProgramSlot programSlot = (ProgramSlot) tracks.get(slot);
                    tracks.set(slot, null);
                    slotStates[slot] = 0;
                    if (programSlot.id == 0L)
                        ProgramStore.getInstance().removeProgram(programSlot);
                    changed = true;
                } else if (states[slot] != 0) {
                    slotStates[slot] = states[slot];
                    WifiConnectionManager.getInstance().sendMessage(new MessageGetProgram(slot), (byte) -6, 0.075, 3, new TrackLoadCallback(this));
                }

        if (changed)
            EventBus.getInstance().post("ProgramListRefresh", (Object[]) null);
    }

    /**
     * A program already placed keeps its slot and state byte and is just started again. Otherwise
     * it takes a free slot and a new state, and the refresh is posted before the run is sent. It
     * returns false only when every slot is taken.
     */
    public final boolean addTrack(ProgramSlot programSlot) {
        byte slot = indexOf(programSlot);
        if (slot == -1) {
            // Take the first free slot
            slot = -1;
            for (byte free = 0; free < tracks.size(); free++)
                if (tracks.get(free) == null) {
                    slot = free;
                    break;
                }
            if (slot < 0)
                return false;
            tracks.set(slot, programSlot);
            // nextInt(0xff) yields 0 to 254, so the state is 1 to 255 and never the empty-slot 0.
            byte state = (byte) (1 + (new Random()).nextInt(0xff));
            slotStates[slot] = state;
            EventBus.getInstance().post("ProgramListRefresh", (Object[]) null);
        }
        sendStart(programSlot, slot);
        return true;
    }

    public final boolean startTrack(ProgramSlot programSlot) {
        boolean started = false;
        byte slot = indexOf(programSlot);
        if (slot != -1) {
            sendStart(programSlot, slot);
            started = true;
        }
        return started;
    }

    /**
     * A program with zero channels is stopped instead of run, so its slot empties once the stop
     * succeeds.
     */
    private void sendStart(ProgramSlot programSlot, byte slot) {
        if (programSlot.program.getChannels() == 0)
            stopSlot(slot);
        else
            WifiConnectionManager.getInstance().sendMessage(
                    new MessageRunProgram(slot, programSlot, programSlot.program, slotStates[slot]), (byte) -6, 0.075, 3);
    }

    private byte indexOf(ProgramSlot programSlot) {
        byte index = -1;
        if (tracks != null && programSlot != null)
            for (byte slot = 0; slot < tracks.size(); slot++)
                if (tracks.get(slot) != null && ((ProgramSlot) tracks.get(slot)).equals(programSlot)) {
                    index = slot;
                    break;
                }

        return index;
    }

    public final boolean contains(ProgramSlot programSlot) {
        return indexOf(programSlot) >= 0;
    }

    public final void stopTrack(ProgramSlot programSlot) {
        byte slot = indexOf(programSlot);
        if (slot >= 0)
            stopSlot(slot);
    }

    /**
     * The slot is emptied only by TrackStopCallback after a successful reply; a failed stop leaves
     * the table unchanged.
     */
    private void stopSlot(byte slot) {
        ProgramSlot programSlot = (ProgramSlot) tracks.get(slot);
        if (programSlot != null)
            WifiConnectionManager.getInstance().sendMessage(new MessageStopProgram(StopType.STOP_TYPE_STOP_TRACK, slot), (byte) -6, 0.09, 3,
                    new TrackStopCallback(this, slot, programSlot));
    }

    /**
     * Slots are cleared before sending, so the table is empty even if the stop fails. The refresh
     * event waits for success through RefreshCallback.
     */
    public final void stopAll(boolean toDefault) {
        for (int i = 0; i < 8; i++) {
            slotStates[i] = 0;
            ProgramSlot programSlot = (ProgramSlot) tracks.get(i);
            if (programSlot != null) {
                if (programSlot.id == 0L)
                    ProgramStore.getInstance().removeProgram(programSlot);
                tracks.set(i, null);
            }
        }

        MessageStopProgram stopMessage = new MessageStopProgram(toDefault ? StopType.STOP_TYPE_STOP_ALL_TO_DEFAULT : StopType.STOP_TYPE_STOP_ALL_OFF, (byte) 0);
        WifiConnectionManager.getInstance().sendMessage(stopMessage, (byte) -6, 0.05, 3, new RefreshCallback(this));
    }
}
