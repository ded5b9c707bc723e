package com.lordara.ui.fragments;

/**
 * The steps of ModulesFragment's refresh, in order.
 */
interface RefreshStep
{
	int MODULE_TYPES = 0;
	int MODULE_NAMES = 1;
	int MODULE_PING = 2;
}
