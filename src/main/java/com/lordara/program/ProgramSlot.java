/*
 * Holds one saved program slot: its display order, name, packet bytes and owning system id, which
 * become a database row through toContentValues. setProgram keeps data in step with program, and
 * setOrder sets the changed flag.
 */
package com.lordara.program;

import android.content.ContentValues;

import com.lordara.db.ProgramColumns;

/**
 * System program slot value class.
 */
public final class ProgramSlot {
	public    long           id = 0;
	public    String         name;
	public    int            order;
	public    Program        program;
	public    ByteList       data;
	public    boolean        changed;
	public    boolean        pendingDelete;
	private   long           systemId;

	/**
	 * Only this constructor sets id; the other leaves it at 0, and toContentValues never writes
	 * it.
	 */
	public ProgramSlot(long id, int order, String name, ByteList data, long systemId) {
		this(order, name, data, systemId);
		this.id = id;
	}
	
	public ProgramSlot(int order, String name, ByteList data, long systemId) {
		this.name     = name;
		this.order    = order;
		this.data     = data;
		this.systemId = systemId;
		this.changed  = false;
		this.pendingDelete = false;
	}
	
	@Override
	public final String toString() {
		return String.format("ID=%d Name=[%s] Order=%d", id, name, order);
	}

	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();

		values.put(ProgramColumns.DISPLAY_ORDER.columnName, Integer.valueOf(order));
		values.put(ProgramColumns.NAME.columnName, name);
		// data must be non-null at this point, because toArray is called on it.
		values.put(ProgramColumns.PROGRAM_DATA.columnName, data.toArray());
		values.put(ProgramColumns.SYSTEM_ID.columnName, Long.valueOf(systemId));

		return values;
	}

	public final void setProgram(Program program) {
		this.program = program;
		// program must be non-null; data becomes its full header-plus-body packet, and changed is
		// not set here.
		this.data    = program.toPacket();
	}

	public final void setOrder(int order) {
		// changed is set only on an actual change, so assigning the same order leaves the flag
		// untouched.
		if (this.order != order) {
			this.order   = order;
			this.changed = true;
		}
	}
}
