/*
 * Input filter that builds the text a field would hold after an edit and vetoes the edit unless
 * that whole text matches the given regular expression.
 */
package com.lordara.ui.fragments;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

final class PercentInputFilter implements InputFilter {
    
    final ColorSlidersFragment owner;

    private Pattern pattern;

    public PercentInputFilter(ColorSlidersFragment sliders, String pattern)
    {
        this.owner = sliders;
        this.pattern = Pattern.compile(pattern);
    }

    @Override
    public CharSequence filter(
            CharSequence source,
            int sourceStart,
            int sourceEnd,
            Spanned destination,
            int destinationStart,
            int destinationEnd)
    {
        String textBefore = destination.subSequence(
            0, destinationStart).toString();
        
        String insertedText = source.subSequence(
            sourceStart, sourceEnd).toString();
        
        // Prefix, inserted text and suffix together give the would-be content. Example: typing 5
        // after "10" tests "105", which the sliders' pattern rejects.
        String newString = textBefore + insertedText + destination.subSequence(
            destinationEnd, destination.length()).toString();

        if (!this.pattern.matcher(newString).matches()) {
            // An empty replacement cancels the edit, while null keeps it as typed.
            return "";
        }

        return null;
    }
}
