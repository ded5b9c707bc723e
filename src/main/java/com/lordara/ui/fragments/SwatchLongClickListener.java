/*
 * Long-pressing a favorites swatch saves the picker's current color into that slot. The swatch is
 * repainted with a copy of the color, and ColorFavoriteManager stores the copy at row*6+column.
 * The rows container then flashes the color for 500 ms before RestoreColorRunnable puts the old
 * background back. When the save makes the favorite count grow to a multiple of six, one more row
 * is added.
 */
package com.lordara.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.lordara.manager.ColorFavoriteManager;
import com.lordara.program.ColorValue;
import com.lordara.ui.views.ColorRectangle;
import com.lordara.util.NightOwlApplication;

final class SwatchLongClickListener implements View.OnLongClickListener {

    final ColorFavoritesFragment favorites;
    final ColorRectangle swatch;
    final int row;
    final int column;

    SwatchLongClickListener(
            ColorFavoritesFragment favorites,
            ColorRectangle swatch,
            int row,
            int column)
    {
        this.favorites = favorites;
        this.swatch = swatch;
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean onLongClick(View v)
    {
        boolean ret = false;

        // With no color source there is nothing to save, and returning false leaves the press
        // unhandled.
        if (this.favorites.colorSelectionListener == null) {
            return ret;
        }

        // Copied because getColor returns the picker's live object, so the saved favorite stays
        // fixed while the picker keeps editing.
        ColorValue color = this.favorites.colorSelectionListener.getColor().copy();

        this.swatch.setColor(color);
        this.swatch.invalidate();

        // Six swatches per row. Example: row 2, column 3 is slot 15.
        int index = (this.row * 6) + this.column;

        // Counted before saving, so a save that leaves the size unchanged, such as reusing a
        // filled slot, adds no row.
        int previousCount = ColorFavoriteManager.getInstance().favoritesByIndex.size();
        ColorFavoriteManager.getInstance().saveFavorite(color, index);

        // Give feedback that the color was saved
        int oldBackgroundColor = this.favorites.rowsContainer.getDrawingCacheBackgroundColor();
        this.favorites.rowsContainer.setBackgroundColor(color.argb);

        Handler h = new Handler(NightOwlApplication.getContext().getMainLooper());
        h.postDelayed(
                new RestoreColorRunnable(this, oldBackgroundColor),
                500);

        int newCount = ColorFavoriteManager.getInstance().favoritesByIndex.size();

        // A count that just grew to a multiple of six means every row is full. For example, 12
        // favorites give a new row count of 3, and 0 favorites give 1.
        if (newCount % 6 == 0 && newCount != previousCount) {
            int newRowCount = (newCount / 6) + 1;

            LayoutInflater inflater = (LayoutInflater)
                    NightOwlApplication.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The new row's index is newCount/6, one past the last full row.
            this.favorites.addRow(inflater, newRowCount - 1);
        }

        this.favorites.rowsContainer.invalidate();

        // True consumes the long press, so no click follows it.
        ret = true;
        return ret;
    }
}
