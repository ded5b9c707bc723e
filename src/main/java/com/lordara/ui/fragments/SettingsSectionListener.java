/*
 * Lets the host activity learn which settings section was tapped.
 */
package com.lordara.ui.fragments;

public interface SettingsSectionListener {

    public abstract void onSectionSelected(SettingsSection value);
}
