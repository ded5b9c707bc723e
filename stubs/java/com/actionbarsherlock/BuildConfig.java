// Stand-in for the BuildConfig that an Android build generates for ActionBarSherlock; no package serves it.
package com.actionbarsherlock;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
