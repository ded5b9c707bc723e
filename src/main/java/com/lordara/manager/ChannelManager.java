package com.lordara.manager;

import android.database.Cursor;

import com.lordara.db.ChannelColumns;
import com.lordara.db.DatabaseHolder;
import com.lordara.program.Channel;
import com.lordara.program.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the channels stored in the database.
 */
public final class ChannelManager {

    /**
     * Created lazily on first getInstance call; access is synchronized on the class.
     */
    private static ChannelManager instance = null;
    /**
     * channelsByNumber is keyed by Integer channel number and channelsById by Long dbId.
     * addChannel and removeChannel change both together.
     */
    public HashMap channelsById, channelsByNumber;

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    private ChannelManager() {
        resetMaps();
    }

    /*

        Loading of Channels

     */

    public final void resetMaps() {
        channelsById = new HashMap();
        channelsByNumber = new HashMap();
    }

    /**
     * Loads the channels of the given system from the database, ordered by channel number.
     */
    public static List loadChannels(Device paramSystem) {
        // Needs DatabaseHolder.instance.database already open. The rows come back ordered by
        // channelNum, and an empty result gives an empty list.
        List channels = new ArrayList();
        Cursor cursor = DatabaseHolder.instance.database.query("Channels",
                                                               (String[]) null,
                                                               ChannelColumns.SYSTEM_ID.columnName + " = " + paramSystem.id, (String[]) null, (String) null, (String) null, "channelNum");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Channel channel = new Channel(cursor.getLong(0),
                                          (byte) cursor.getShort(1),
                                          cursor.getString(2),
                                          cursor.getInt(3));
            channels.add(channel);
        }
        cursor.close();
        return channels;
    }

    /**
     * Adds a channel to the maps and inserts it into the database, unless the maps already contain a channel with the channel number of the
     * channel object.
     * @param channel The channel to add.
     */
    public final void addChannel(Channel channel) {
        // A number already in the map means nothing is inserted and neither map changes. Keys
        // compare by Integer value.
        if (!channelsByNumber.containsKey(new Integer((int) channel.channelNum))) {
            // Insert first so dbId holds the row id before it becomes the channelsById key.
            // SQLiteDatabase.insert returns -1 on failure.
            channel.dbId = DatabaseHolder.instance.database.insert("Channels", (String) null, channel.toContentValues());
            channelsByNumber.put(new Integer((int) channel.channelNum), channel);
            channelsById.put(new Long(channel.dbId), channel);
        }
    }

    public final void removeChannel(Channel paramChannel) {
        // A channel whose dbId is not in channelsById is left untouched in the maps and the
        // database.
        if (channelsById.containsKey(new Long(paramChannel.dbId))) {
            DatabaseHolder.instance.database.delete("Channels", ChannelColumns.ID.columnName + " = " + paramChannel.dbId, null);
            channelsById.remove(new Long(paramChannel.dbId));
            channelsByNumber.remove(new Integer((int) paramChannel.channelNum));
        }
    }

    /**
     * Updates a channel in the database.
     * @param paramChannel (the channel to update)
     */
    public static void updateChannel(Channel paramChannel) {
        // Matches the row by dbId. A channel never inserted (dbId 0) matches no AUTOINCREMENT row,
        // so nothing is updated.
        DatabaseHolder.instance.database.update("Channels", paramChannel.toContentValues(), ChannelColumns.ID.columnName + " = " + paramChannel.dbId, (String[]) null);
    }

    public final String getChannelName(int paramInt) {
        // Returns null when no channel has this number.
        Channel localChannel = getChannel(Integer.valueOf(paramInt).intValue());
        if (localChannel == null) {
            return null;
        }
        return localChannel.name;
    }

    /**
     * Returns List of all the channels, in order of ascending channel number. The channels are sorted when the function is called and the result is
     * not cached.
     * @return List of all the channels, in order of ascending channel number.
     */
    public final List getSortedChannels() {
        // Sorts a copy, so the maps are not reordered and later map changes do not affect the
        // result.
        ArrayList localArrayList = new ArrayList(channelsByNumber.values());
        Collections.sort(localArrayList, new ChannelNumberComparator(this));
        return localArrayList;
    }

    /**
     * Returns channel given the channel number. Returns null if a channel with the channel number does not exist.
     * @param channelNum The channel number.
     * @return Channel given the channel number. Returns null if a channel with the channel number does not exist.
     */
    public final Channel getChannel(int channelNum) {
        return (Channel) channelsByNumber.get(new Integer(channelNum));
    }

    /**
     * Returns human readable description of the channels included in the channel bitmask: the channel names joined with commas, with "<n>" for
     * channels without a name. If no channels are included in the bitmask, "(none)" is returned.
     * @param channelBitmask The channel bitmask.
     * @return Human readable description of the channels included in the channel bitmask.
     */
    public final String describeChannelMask(int channelBitmask) {
        boolean someChannelsIncluded = false;
        String description = "";
        if (channelBitmask == 0) {
            description = "(none)";
        } else {
            // Bit n is channel number n (0 to 31), while labels are 1-based. Mask 0b101 with
            // channel 0 named "Front" and channel 2 unnamed gives "Front, <3>".
            for (int channelNum = 0; channelNum < 32; channelNum++) {
                // 1 << 31 is the sign bit, so a negative mask includes channel 31.
                if ((channelBitmask & (1 << channelNum)) != 0) {
                    String channelName = getChannelName(channelNum);
                    if (channelName == null || channelName.equals("")) {
                        channelName = "<" + (channelNum + 1) + ">";
                    }
                    if (someChannelsIncluded) {
                        description += ", " + channelName;
                    } else {
                        description = channelName;
                    }
                    someChannelsIncluded = true;
                }
            }
        }
        return description;
    }

    /**
     * Returns human readable description of the channels in the list of channels. The names of the channels are joined with commas. If the list
     * is null or empty, "(none)" is returned.
     * @return Human readable description of the channels in the list of channels.
     */
    public static String joinChannelNames(List channels) {
        String description = "";
        if (channels == null || channels.size() == 0) {
            description = "(none)";
        } else {
            boolean someChannelsIncluded = false;
            for (Object channel : channels) {
                Channel c = (Channel) channel;
                String channelName;
                // dbId 0 marks a channel that has never been inserted, so its 1-based number is
                // shown instead of its name.
                if (c.dbId == 0L) { // If channel has never been saved in the database.
                    channelName = "<" + (c.channelNum + 1) + ">";
                } else {
                    channelName = c.name;
                }
                if (someChannelsIncluded) {
                    description += ", " + channelName;
                } else {
                    description = channelName;
                }
                someChannelsIncluded = true;
            }

        }
        return description;
    }

    /**
     * Returns the count of channels included in the bitmask.
     * @param channelBitmask The channel bitmask.
     * @return The count of channels included in the bitmask.
     */
    public static int countChannelBits(int channelBitmask) {
        int count = 0;
        // Counts set bits, the same as Integer.bitCount. For example, 0x0F gives 4 and -1 gives
        // 32.
        for (int channelNum = 0; channelNum < 32; channelNum++) {
            if ((channelBitmask & (1 << channelNum)) != 0) {
                count++;
            }
        }
        return count;
    }

    public static JSONArray channelsToJson(Device device) {
        // Reads from the database rather than the maps, so unsaved map changes are not included.
        List localArrayList = loadChannels(device);
        Iterator localIterator = localArrayList.iterator();
        while (localIterator.hasNext()) {
            // Channels with an empty name are left out. The name column is NOT NULL, so equals is
            // never called on null here.
            if (((Channel) localIterator.next()).name.equals("")) {
                localIterator.remove();
            }
        }
        Collections.sort(localArrayList, new ChannelNumberSortComparator());
        JSONArray localJSONArray = new JSONArray();
        try {
            Iterator localIterator2 = localArrayList.iterator();
            while (localIterator2.hasNext()) {
                Channel localChannel = (Channel) localIterator2.next();
                JSONObject localJSONObject = new JSONObject();
                // Produces objects like {"Num":0,"Name":"x"}, with Num being the 0-based channel
                // number.
                localJSONObject.put("Num", localChannel.channelNum);
                localJSONObject.put("Name", localChannel.name);
                localJSONArray.put(localJSONObject);
            }
        } catch (JSONException localJSONException) {
        }
        return localJSONArray;
    }

}
