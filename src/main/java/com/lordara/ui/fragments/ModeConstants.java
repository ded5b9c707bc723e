package com.lordara.ui.fragments;

/**
 * The steps of ModulesConfigFragment's read chain, in order. The screen starts at DEFAULT, which is
 * the first step.
 */
interface ModeConstants
{
	int CHANNELS = 0;
	int DEFAULT_COLORS = 1;
	int PWM_CONTROL = 2;
	int COLOR_CORRECTION = 3;
	int REQUEST_STATUS = 4;
	int DEFAULT = CHANNELS;
}
