/*
 * A saved color entry: color bytes, a display position and a database row id, turned into
 * ContentValues that store the bytes as a byte array.
 */
package com.lordara.program;

import android.content.ContentValues;
import com.lordara.db.ColorFavoriteColumns;

public final class DisplayColor {

    public long dbId;
    public ByteList colors;
    public int displayOrder;

    public DisplayColor(long dbId, ByteList colors, int displayOrder) {
        this(colors, displayOrder);
        this.dbId = dbId;
    }

    public DisplayColor(ByteList colors, int displayOrder) {
        this.colors = colors;
        this.displayOrder = displayOrder;
    }

    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ColorFavoriteColumns.DISPLAY_ORDER.columnName, Integer.valueOf(displayOrder));
        // colors must be non-null, since toArray is called on it directly.
        contentValues.put(ColorFavoriteColumns.COLOR.columnName, colors.toArray());
        return contentValues;
    }
}
