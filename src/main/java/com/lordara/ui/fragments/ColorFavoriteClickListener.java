/*
 * Hands the color of a tapped favorite swatch to the fragment's color holder. It does nothing when
 * the swatch has no color or no holder is set.
 */
package com.lordara.ui.fragments;

import android.view.View;

import com.lordara.ui.views.ColorRectangle;

final class ColorFavoriteClickListener implements View.OnClickListener {
   final ColorFavoritesFragment fragment;
   
   ColorFavoriteClickListener(ColorFavoritesFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public final void onClick(View view) {
      ColorRectangle rectangle = (ColorRectangle) view;
      
      if (rectangle.getColor() != null) {
         if (fragment.colorSelectionListener != null) {
            fragment.colorSelectionListener.setColor(rectangle.getColor());
         }
      }
   }
}
