/*
 * Selection modes for ChannelsFragment; each sets the list's choice mode and whether the select
 * all/none bar shows.
 */
package com.lordara.ui.fragments;

public enum SelectionMode {
    NO_SELECTION,
    SINGLE_SELECTION,
    MULTI_SELECTION
}
