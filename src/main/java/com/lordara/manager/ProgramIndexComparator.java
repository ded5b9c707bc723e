/*
 * Orders program slots by ascending order value; ProgramStore uses it to sort its in-memory list
 * after loading, moving, removing and importing.
 */
package com.lordara.manager;

import java.util.Comparator;

import com.lordara.program.ProgramSlot;

final class ProgramIndexComparator implements Comparator {
    final ProgramStore store;

    ProgramIndexComparator(ProgramStore store) {
        this.store = store;
    }

    @Override
    final public int compare(Object first, Object second) {
        ProgramSlot left = (ProgramSlot)first;
        ProgramSlot right = (ProgramSlot)second;
        return left.order < right.order?-1:(left.order == right.order?0:1);
    }
}
