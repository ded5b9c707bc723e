/*
 * Maps each column of the ColorFavorites table to its SQL name, used when creating and updating
 * rows.
 */
package com.lordara.db;

public enum ColorFavoriteColumns {
    ID("_id"),
    DISPLAY_ORDER("displayOrder"),
    COLOR("color");

    public String columnName;

    private ColorFavoriteColumns(String columnName) {
        this.columnName = columnName;
    }
}
