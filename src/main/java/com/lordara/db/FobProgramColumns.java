/*
 * Maps each column of the FobPrograms table to its SQL name, for schema creation, queries and
 * inserts.
 */
package com.lordara.db;

public enum FobProgramColumns {
    ID("_id"),
    NUM("num"),
    PROGRAM_DATA("programData"),
    SYSTEM_ID("systemID");

    public String columnName;

    private FobProgramColumns(String columnName) {
        this.columnName = columnName;
    }
}
