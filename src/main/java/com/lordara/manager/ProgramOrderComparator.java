/*
 * Orders program slots by ascending order value; ProgramStore uses it on rows read straight from
 * the table before exporting them.
 */
package com.lordara.manager;

import java.util.Comparator;

import com.lordara.program.ProgramSlot;

final class ProgramOrderComparator implements Comparator {

    @Override
    final public int compare(Object first, Object second) {
        ProgramSlot left = (ProgramSlot)first;
        ProgramSlot right = (ProgramSlot)second;
        return left.order < right.order?-1:(left.order == right.order?0:1);
    }
}
