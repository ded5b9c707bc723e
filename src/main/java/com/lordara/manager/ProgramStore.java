/*
 * Keeps one device's program slots in a list held by a single shared instance and mirrors them in
 * the Programs table. After sorting and renumbering, each slot's order equals its index in the
 * list. Loading, removing and importing sort the list and renumber it from 0 to n-1, then write
 * back the slots marked changed. moveProgram relies on that index rule when it shifts the slots
 * between two positions. New slots get a unique numbered name and reach the table through
 * saveProgram.
 */
package com.lordara.manager;

import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordara.connection.WifiConnectionManager;
import com.lordara.db.DatabaseHolder;
import com.lordara.db.ProgramColumns;
import com.lordara.program.BreatheProgram;
import com.lordara.program.ByteList;
import com.lordara.program.ChaseProgram;
import com.lordara.program.ColorCycleProgram;
import com.lordara.program.ColorFadeProgram;
import com.lordara.program.ColorStrobeProgram;
import com.lordara.program.Device;
import com.lordara.program.DoubleStrobeProgram;
import com.lordara.program.FireworksProgram;
import com.lordara.program.HeartbeatProgram;
import com.lordara.program.Program;
import com.lordara.program.ProgramSlot;
import com.lordara.program.ProgramType;
import com.lordara.program.RandomColorProgram;
import com.lordara.program.SolidColorProgram;
import com.lordara.util.EventBus;

public final class ProgramStore {
    private static ProgramStore instance = null;
    /**
     * Selection state; nothing in this class sets these two fields, and clearSelection clears them
     * together.
     */
    public Program currentPattern;
    public ProgramSlot currentProgram;
    /**
     * Holds ProgramSlot objects; after renumberPrograms, index i holds the slot whose order is i.
     */
    public ArrayList programs;

    private ProgramStore() {
        this.programs = new ArrayList();
    }

    public static synchronized ProgramStore getInstance() {
        if(instance == null) {
            instance = new ProgramStore();
        }

        return instance;
    }

    public final void loadPrograms(Device device) {
        if(device != null) {
            // Loaded slots are appended to whatever the list already holds. A null device adds
            // nothing, but the list is still sorted and renumbered.
            List loaded = queryPrograms(device);
            if(loaded.size() != 0) {
                Iterator iterator = loaded.iterator();

                while(iterator.hasNext()) {
                    ProgramSlot slot = (ProgramSlot)iterator.next();
                    this.programs.add(slot);
                }
            }
        }

        this.sortPrograms();
        this.renumberPrograms();
    }

    /**
     * Rewrites each order to its index, e.g. orders 0, 2, 5 become 0, 1, 2, then writes the slots
     * flagged changed.
     */
    private void renumberPrograms() {
        for(int index = 0; index < this.programs.size(); ++index) {
            ((ProgramSlot)this.programs.get(index)).setOrder(index);
        }

        this.saveDirtyPrograms();
    }

    private void sortPrograms() {
        Collections.sort(this.programs, new ProgramIndexComparator(this));
    }

    /**
     * Returns -1 on an empty list, so the first slot added gets order 0, its index.
     */
    private int lastOrder() {
        return this.programs.size() > 0?((ProgramSlot)this.programs.get(this.programs.size() - 1)).order:-1;
    }

    /**
     * Each row becomes a slot whose program is rebuilt from the stored bytes by Program.fromData;
     * an empty result gives an empty list.
     */
    private static List queryPrograms(Device device) {
        ArrayList slots = new ArrayList();
        String selection = ProgramColumns.SYSTEM_ID.columnName + " = " + device.id;
        Cursor cursor = DatabaseHolder.instance.database.query("Programs", (String[])null, selection, (String[])null, (String)null, (String)null, (String)null);
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            byte[] blob = cursor.getBlob(3);
            ProgramSlot slot = new ProgramSlot(id, cursor.getInt(1), cursor.getString(2), new ByteList(blob), cursor.getLong(4));
            slot.setProgram(Program.fromData(slot.data));
            slots.add(slot);
            cursor.moveToNext();
        }

        cursor.close();
        return slots;
    }

    public final void addProgram(ProgramSlot slot) {
        // The order is one past the last slot's, or 0 for an empty list; nothing is written to the
        // table here.
        slot.setOrder(this.lastOrder() + 1);
        this.programs.add(slot);
    }

    /**
     * Assumes each slot's index equals its order. Moving from 1 to 3 sets the slot to 3 and the
     * slots at indices 2 and 3 to 1 and 2. Moving from 3 to 1 sets it to 1 and indices 1 and 2 to
     * 2 and 3. Equal orders still sort and save.
     */
    public final void moveProgram(ProgramSlot slot, int targetOrder) {
        int currentOrder = slot.order;
        int index;

        if(currentOrder < targetOrder) {
            slot.setOrder(targetOrder);

            for(index = currentOrder + 1; index <= targetOrder; ++index) {
                ((ProgramSlot)this.programs.get(index)).setOrder(index - 1);
            }
        } else if(currentOrder > targetOrder) {
            slot.setOrder(targetOrder);

            for(index = targetOrder; index < currentOrder; ++index) {
                ((ProgramSlot)this.programs.get(index)).setOrder(index + 1);
            }
        }

        this.sortPrograms();
        this.saveDirtyPrograms();
    }

    public final void removeProgram(ProgramSlot slot) {
        // A slot that is not in the list is ignored, even if it has a row in the table.
        if(this.programs.remove(slot)) {
            if(slot.id != 0L) {
                DatabaseHolder.instance.database.delete("Programs", ProgramColumns.ID.columnName + " = " + slot.id, (String[])null);
                slot.changed = false;
            }

            // Renumbering closes the gap, e.g. removing order 1 from 0..3 turns 2 and 3 into 1 and
            // 2.
            this.renumberPrograms();
        }

    }

    /**
     * Rebuilds the packet from the program and stores it in data when it differs. A slot with id 0
     * is then inserted and keeps the new row id; any other slot updates its row. Either way,
     * changed ends false.
     */
    private static void persistProgram(ProgramSlot slot) {
        ByteList packet = slot.program.toPacket();
        if(!packet.equals(slot.data)) {
            slot.data = packet;
            slot.changed = true;
        }

        if(slot.id == 0L) {
            long insertedId = DatabaseHolder.instance.database.insert("Programs", (String)null, slot.toContentValues());
            if(insertedId != slot.id) {
                slot.id = insertedId;
                slot.changed = true;
            }
        } else {
            DatabaseHolder.instance.database.update("Programs", slot.toContentValues(), ProgramColumns.ID.columnName + " = " + slot.id, (String[])null);
        }

        slot.changed = false;
    }

    public final void saveProgram(ProgramSlot slot) {
        // A slot with order 0 that is not already first in the list is treated as new and appended
        // with the next order before it is written.
        if(slot.order == 0 && (this.programs.size() == 0 || this.programs.get(0) != slot)) {
            slot.setOrder(this.lastOrder() + 1);
            this.programs.add(slot);
        }

        persistProgram(slot);
    }

    /**
     * Only slots that have a row id and are flagged changed get updated; unsaved slots wait for
     * saveProgram.
     */
    private void saveDirtyPrograms() {
        Iterator iterator = this.programs.iterator();

        while(iterator.hasNext()) {
            ProgramSlot slot = (ProgramSlot)iterator.next();
            if(slot.id != 0L && slot.changed) {
                slot.changed = false;
                DatabaseHolder.instance.database.update("Programs", slot.toContentValues(), ProgramColumns.ID.columnName + " = " + slot.id, (String[])null);
            }
        }

    }

    public static int countPrograms(Device device) {
        // Counts rows in the table, so it works for any device, not just the listed one.
        String sql = "SELECT COUNT(*) FROM Programs WHERE " + ProgramColumns.SYSTEM_ID.columnName + " = " + device.id;
        Cursor cursor = DatabaseHolder.instance.database.rawQuery(sql, (String[])null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Looks for a listed slot with this exact name, skipping slots whose id equals excludedId;
     * passing a slot's own id lets that slot keep its name.
     */
    public final boolean isNameTaken(String name, long excludedId) {
        Iterator iterator = this.programs.iterator();

        ProgramSlot slot;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            slot = (ProgramSlot)iterator.next();
        } while(slot.id == excludedId || !name.equals(slot.name));

        return true;
    }

    public final ProgramSlot createProgram(ProgramType type, String baseName) {
        String name = this.uniqueName(baseName);
        // Starts with order 0, no data and the connected system's id, and is neither listed nor
        // saved. A type outside these ten cases leaves it without a program.
        ProgramSlot slot = new ProgramSlot(0, name, (ByteList)null, WifiConnectionManager.getInstance().connectedSystem.id.longValue());
        switch(type) {
            case PROGRAM_SOLID_COLOR:
                slot.setProgram(new SolidColorProgram((ByteList)null));
                break;
            case PROGRAM_COLOR_CYCLE:
                slot.setProgram(new ColorCycleProgram((ByteList)null));
                break;
            case PROGRAM_COLOR_STROBE:
                slot.setProgram(new ColorStrobeProgram((ByteList)null));
                break;
            case PROGRAM_CHASE:
                slot.setProgram(new ChaseProgram((ByteList)null));
                break;
            case PROGRAM_DOUBLE_STROBE:
                slot.setProgram(new DoubleStrobeProgram((ByteList)null));
                break;
            case PROGRAM_RANDOM_COLOR:
                slot.setProgram(new RandomColorProgram((ByteList)null));
                break;
            case PROGRAM_FIREWORKS:
                slot.setProgram(new FireworksProgram((ByteList)null));
                break;
            case PROGRAM_BREATHE:
                slot.setProgram(new BreatheProgram((ByteList)null));
                break;
            case PROGRAM_COLOR_FADE:
                slot.setProgram(new ColorFadeProgram((ByteList)null));
                break;
            case PROGRAM_HEARTBEAT:
                slot.setProgram(new HeartbeatProgram((ByteList)null));
        }

        return slot;
    }

    public final ProgramSlot duplicateProgram(ProgramSlot slot, String baseName) {
        String name = this.uniqueName(baseName);
        ProgramSlot copy = new ProgramSlot(0, name, (ByteList)null, WifiConnectionManager.getInstance().connectedSystem.id.longValue());
        copy.setProgram(Program.fromData(slot.data));
        // Appended at the end, then moved to just after the source, e.g. a source at order 2 puts
        // the copy at 3 and pushes later slots back by one. Since the copy's order is then not 0,
        // saveProgram only inserts it.
        this.addProgram(copy);
        this.moveProgram(copy, slot.order + 1);
        this.saveProgram(copy);
        return copy;
    }

    /**
     * Tries the base name plus 1, 2 and so on until no listed slot holds it, e.g. "Chase" with
     * "Chase 1" taken gives "Chase 2". The bare name is never returned, and unsaved slots with id
     * 0 are not checked.
     */
    private String uniqueName(String name) {
        int counter = 0;

        String candidate;
        do {
            ++counter;
            candidate = name + " " + counter;
        } while(this.isNameTaken(candidate, 0L));

        return candidate;
    }

    public final void clearSelection() {
    	currentPattern = null;
    	currentProgram = null;
    }

    /**
     * Reads the device's rows from the table rather than the list. A JSONException ends the export
     * with only the objects added before it.
     */
    public static JSONArray exportPrograms(Device device) {
        List list = queryPrograms(device);
        Collections.sort(list, new ProgramOrderComparator());
        JSONArray array = new JSONArray();

        try {
            for(ProgramSlot slot : (List<ProgramSlot>) list) {
                JSONObject object = new JSONObject();
                object.put("Name", slot.name);
                object.put("Order", slot.order);
                object.put("Data", Base64.encodeToString(slot.data.toArray(), Base64.NO_WRAP));
                array.put(object);
            }
        } catch (JSONException e) {
        }

        return array;
    }

    public final int importPrograms(Device device, JSONArray jsonArray) {
        int imported = 0;

        for(int i = 0; i < jsonArray.length(); ++i) {
            String name = "";
            String padded = "";
            String data = "";

            try {
                JSONObject object = jsonArray.getJSONObject(i);
                name = object.getString("Name");
                data = object.getString("Data");
                // Each space in the data is replaced by one '=' of Base64 padding at the end
                int padCount;
                if(!StringUtils.isEmpty((CharSequence) data) && !StringUtils.isEmpty((CharSequence) " ")) {
                    padCount = 0;

                    for(int index = 0; (index = data.toString().indexOf(" ".toString(), index)) != -1; ++padCount) {
                        index += " ".length();
                    }
                } else {
                    padCount = 0;
                }

                // For example, a value holding two spaces loses them and gets "==" appended before
                // decoding.
                padded = data.replaceAll(" ", "");

                for(int pad = 0; pad < padCount; ++pad) {
                    padded = padded + "=";
                }

                byte[] decoded = Base64.decode(padded, Base64.DEFAULT);
                // The file's Order value is kept here; for the connected device, the later sort
                // and renumber turn the orders into 0..n-1.
                ProgramSlot slot = new ProgramSlot(object.getInt("Order"), name, new ByteList(decoded), device.id.longValue());
                slot.setProgram(Program.fromData(slot.data));
                // Each decoded entry is written to the table whatever the device; only slots of
                // the connected device join the in-memory list.
                persistProgram(slot);
                if(device == WifiConnectionManager.getInstance().connectedSystem) {
                    this.programs.add(slot);
                }

                ++imported;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sorting, renumbering and the ProgramListRefresh event happen only when the import went
        // into the connected device's list.
        if(device == WifiConnectionManager.getInstance().connectedSystem) {
            this.sortPrograms();
            this.renumberPrograms();
            EventBus.getInstance().post("ProgramListRefresh", (Object[])null);
        }

        return imported;
    }
}
