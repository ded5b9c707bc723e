/*
 * Implemented by the host activity. ProgramConfigFragment calls saveProgram once a save passes
 * validation.
 */
package com.lordara.ui.fragments;

public interface ProgramSaveListener {
    void saveProgram();
}
