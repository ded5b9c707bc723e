/*
 * Orders modules by ascending num, returning -1, 0 or 1 from direct comparisons.
 */
package com.lordara.manager;

import java.util.Comparator;

import com.lordara.program.Module;

final class ModuleNumComparator implements Comparator {
    @Override
    final public int compare(Object first, Object second) {
        Module left = (Module)first;
        Module right = (Module)second;
        return left.num < right.num?-1:(left.num == right.num?0:1);
    }
}
