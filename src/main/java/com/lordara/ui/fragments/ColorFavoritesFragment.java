/*
 * Lays out favorite colors as a grid of six-column swatch rows. Favorites from
 * ColorFavoriteManager are sorted with ColorFavoriteComparator and placed by their displayOrder.
 * Every swatch gets a tap listener that hands its color to colorSelectionListener and a long-tap
 * listener given its row and column.
 */
package com.lordara.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.lordara.R;
import com.lordara.manager.ColorFavoriteComparator;
import com.lordara.manager.ColorFavoriteManager;
import com.lordara.program.ColorValue;
import com.lordara.program.DisplayColor;
import com.lordara.ui.views.ColorRectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ColorFavoritesFragment extends SherlockFragment
{	
	LinearLayout rowsContainer;
	ColorHolder colorSelectionListener;
	
	/**
	 * One six-element ColorRectangle array per row, in row order; addRow appends each new row
	 * here.
	 */
	private ArrayList rectangleRows;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(
				R.layout.color_favorite_layout, container, false);
		rowsContainer = (LinearLayout) view.findViewById(R.id.color_favorites_rows_container);
		
		rectangleRows = new ArrayList();		
		
		ColorFavoriteManager instance = ColorFavoriteManager.getInstance();
		List<DisplayColor> favorites = new ArrayList<DisplayColor>(instance.favoritesByIndex.values());
		
		Collections.sort(favorites, new ColorFavoriteComparator(instance));
		
		// With maxIndex 7 this gives 7 / 6 + 1 = 2 rows. When the favorite count is a multiple of
		// six, including zero, one more row is added.
		int rowCount = ColorFavoriteManager.getInstance().maxIndex / 6 + 1;
		
		if (ColorFavoriteManager.getInstance().favoritesByIndex.size() % 6 == 0) {
			rowCount++;
		}
		
		for (int index = 0; index < rowCount; ++index) {
			addRow(inflater,index);
		}
		
		for (int index = 0; index < favorites.size(); ++index) {
			DisplayColor color = favorites.get(index);
			
			// displayOrder 8 lands at row 1, column 2.
			int rowIndex = color.displayOrder / 6;
			int colIndex = color.displayOrder % 6;
			
			((ColorRectangle[]) rectangleRows.get(rowIndex))[colIndex].setColor(ColorValue.fromByteList(color.colors,0));
		}
		
		return view;
	}
	
	/**
	 * Reads rowsContainer and rectangleRows, so it runs only after onCreateView has set both.
	 */
	final void addRow(LayoutInflater inflater, int row) {
		LinearLayout rowLayout = (LinearLayout) inflater.inflate(
				R.layout.color_favorite_row_layout, null);
		// The six column ids fill array indices 0 to 5, which match the colIndex computed from
		// displayOrder.
		ColorRectangle[] rectangles = new ColorRectangle[] { 	
				(ColorRectangle) rowLayout.findViewById(R.id.color_favorite_col_1),
				(ColorRectangle) rowLayout.findViewById(R.id.color_favorite_col_2),
				(ColorRectangle) rowLayout.findViewById(R.id.color_favorite_col_3),
				(ColorRectangle) rowLayout.findViewById(R.id.color_favorite_col_4),
				(ColorRectangle) rowLayout.findViewById(R.id.color_favorite_col_5),
				(ColorRectangle) rowLayout.findViewById(R.id.color_favorite_col_6)
			};
		
		this.rectangleRows.add(rectangles);
		
		for (int col = 0; col < 6; ++col) {
			ColorRectangle rectangle = rectangles[col];
			rectangle.setOnClickListener(new ColorFavoriteClickListener(this));
			rectangle.setOnLongClickListener(new SwatchLongClickListener(this, rectangle, row, col));
		}
		
		rowsContainer.addView(rowLayout);
	}
}
