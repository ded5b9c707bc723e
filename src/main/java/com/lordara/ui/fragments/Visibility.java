/*
 * Maps two states onto View constants; HIDDEN uses GONE, which frees the view's layout space.
 */
package com.lordara.ui.fragments;

import android.view.View;

enum Visibility {
    VISIBLE(View.VISIBLE),
    HIDDEN(View.GONE);

    int value;

    private Visibility(int visibility) {
        this.value = visibility;
    }
}
