/*
 * Maps each column of the Programs table to its SQL name, used when the schema is created.
 */
package com.lordara.db;

public enum ProgramColumns {
    ID("_id"),
    DISPLAY_ORDER("displayOrder"),
    NAME("name"),
    PROGRAM_DATA("programData"),
    SYSTEM_ID("systemID");

    public String columnName;

    private ProgramColumns(String columnName) {
        this.columnName = columnName;
    }
}
