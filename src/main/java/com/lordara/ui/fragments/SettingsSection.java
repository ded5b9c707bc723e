/*
 * Enumerates the settings sections with their display labels. getLabels returns them in
 * declaration order, so list positions equal ordinals, and sectionAt maps a position back to its
 * section, returning null outside 0 to 4.
 */
package com.lordara.ui.fragments;

import java.util.ArrayList;
import java.util.List;

public enum SettingsSection
{
    SYSTEMS("Systems"),
    MODULES("Modules"),
    CHANNELS("Channels"),
    KEY_FOB("Key FOB"),
    ABOUT("About");

    private String label;

    SettingsSection(String label) {
        this.label = label;
    }

    public static List<String> getLabels() {

        List<String> labels = new ArrayList<String>();
        
        for (SettingsSection section : SettingsSection.values())
            labels.add(section.label);
        
        return labels;
    }
    
    public static SettingsSection sectionAt(int index) {
        
        for (SettingsSection section : SettingsSection.values()) {
            
            if (section.ordinal() == index)
                return section;
        }
        
        return null;
    }
}
