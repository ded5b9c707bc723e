/*
 * Orders favorite colors by ascending displayOrder, so a sorted list follows the slot positions
 * the manager assigns.
 */
package com.lordara.manager;

import com.lordara.program.DisplayColor;

import java.util.Comparator;

public final class ColorFavoriteComparator implements Comparator {

    final ColorFavoriteManager manager;

    public ColorFavoriteComparator(ColorFavoriteManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        DisplayColor localDisplayColor1 = (DisplayColor)paramObject1;
        DisplayColor localDisplayColor2 = (DisplayColor)paramObject2;
        // A favorite in slot 2 sorts before one in slot 5, and equal slots compare as 0.
        if (localDisplayColor1.displayOrder < localDisplayColor2.displayOrder) {
            return -1;
        }
        if (localDisplayColor1.displayOrder == localDisplayColor2.displayOrder) {
            return 0;
        }
        return 1;
    }
}
