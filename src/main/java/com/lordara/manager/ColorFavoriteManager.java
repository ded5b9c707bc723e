/*
 * Keeps the favorite colors in memory, keyed by display slot and backed by the ColorFavorites
 * table. The single instance loads every row on first use and, when the table is empty, seeds
 * eight default colors in slots 0 to 7. saveFavorite then inserts a new slot or overwrites the
 * color of an existing one, keeping maxIndex at the highest slot added.
 * DatabaseHolder.instance.database must be open before getInstance is first called.
 */
package com.lordara.manager;

import android.database.Cursor;
import android.graphics.Color;

import com.lordara.db.ColorFavoriteColumns;
import com.lordara.db.DatabaseHolder;
import com.lordara.program.ByteList;
import com.lordara.program.ColorValue;
import com.lordara.program.DisplayColor;

import java.util.HashMap;

public final class ColorFavoriteManager {

    private static ColorFavoriteManager instance = null;
    public HashMap favoritesByIndex;
    /**
     * -1 means no slot has been added yet; after the eight defaults are seeded it is 7.
     */
    public Integer maxIndex = -1;

    private ColorFavoriteManager() {
        loadFavorites();
    }

    public static synchronized ColorFavoriteManager getInstance() {
        if (instance == null) {
            instance = new ColorFavoriteManager();
        }
        return instance;
    }

    /**
     * Only ever raises the value, so maxIndex stays the highest slot seen.
     */
    private void updateMaxIndex(Integer paramInteger) {
        if (paramInteger.intValue() > maxIndex.intValue()) {
            maxIndex = paramInteger;
        }
    }

    private void loadFavorites() {
        Long id;
        Integer displayOrder;
        ByteList localByteList;
        DisplayColor localDisplayColor;
        favoritesByIndex = new HashMap();
        // Null columns select every column in table order, which the index reads below rely on;
        // the rows need no ordering because the map is keyed by slot.
        Cursor localCursor = DatabaseHolder.instance.database.query("ColorFavorites",
                                                                    (String[]) null,
                                                                    (String) null, (String[]) null,
                                                                    (String) null, (String) null, (String) null);
        for (localCursor.moveToFirst(); !localCursor.isAfterLast(); localCursor.moveToNext()) {
            id = localCursor.getLong(0);
            displayOrder = Integer.valueOf(localCursor.getInt(1));
            byte[] arrayOfByte = localCursor.getBlob(2);
            localByteList = new ByteList(arrayOfByte);
            localDisplayColor = new DisplayColor(id, localByteList, displayOrder);
            // If two rows share a displayOrder, the later row replaces the earlier one in the map.
            favoritesByIndex.put(new Integer(displayOrder), localDisplayColor);
            updateMaxIndex(displayOrder);
        }
        localCursor.close();
        // Fill in the default colors when no favorites are stored yet.
        if (favoritesByIndex.size() == 0) {
            // The map is empty at this point, so each call takes the insert path and adds a new
            // row.
            saveFavorite(new ColorValue(Color.RED), Integer.valueOf(0));
            saveFavorite(new ColorValue(Color.YELLOW), Integer.valueOf(1));
            saveFavorite(new ColorValue(Color.GREEN), Integer.valueOf(2));
            saveFavorite(new ColorValue(Color.CYAN), Integer.valueOf(3));
            saveFavorite(new ColorValue(Color.BLUE), Integer.valueOf(4));
            saveFavorite(new ColorValue(Color.MAGENTA), Integer.valueOf(5));
            saveFavorite(new ColorValue(Color.BLACK), Integer.valueOf(6));
            saveFavorite(new ColorValue(Color.WHITE), Integer.valueOf(7));
        }
    }

    public final void saveFavorite(ColorValue color, Integer index) {
        // Keys are compared by value, so a fresh Integer finds an existing slot.
        DisplayColor localDisplayColor = (DisplayColor) favoritesByIndex.get(
                new Integer(index.intValue()));
        if (localDisplayColor == null) {
            // A new slot has no row id until the insert below returns one and it is stored in
            // dbId.
            localDisplayColor = new DisplayColor(ColorValue.toByteList(color), index.intValue());
            favoritesByIndex.put(new Integer(index.intValue()), localDisplayColor);
            updateMaxIndex(index);
            localDisplayColor.dbId = DatabaseHolder.instance.database.insert("ColorFavorites",
                                                                             (String) null,
                                                                             localDisplayColor.toContentValues());
        } else {
            // An existing slot keeps its row id and order, and only its color is rewritten in its
            // row, which is matched by _id.
            localDisplayColor.colors = ColorValue.toByteList(color);
            DatabaseHolder.instance.database.update("ColorFavorites",
                                                    localDisplayColor.toContentValues(),
                                                    ColorFavoriteColumns.ID.columnName + " = " + localDisplayColor.dbId,
                                                    (String[]) null);
        }
    }
}
