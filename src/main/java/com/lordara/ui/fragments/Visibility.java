package com.lordara.ui.fragments;

/**
 * The values match View.VISIBLE (0) and View.GONE (8), so they can be passed to setVisibility.
 */
enum Visibility {
    VISIBLE(0),
    HIDDEN(8);

    int value;

    private Visibility(int visibility) {
        this.value = visibility;
    }
}
