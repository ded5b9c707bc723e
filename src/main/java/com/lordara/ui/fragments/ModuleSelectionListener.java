/*
 * Receives the module picked in the ModulesFragment list; the host activity implements it.
 */
package com.lordara.ui.fragments;

import com.lordara.program.Module;

public interface ModuleSelectionListener
{
	void onModuleSelected(Module module);
}
