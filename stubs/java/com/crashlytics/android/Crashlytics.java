// Stand-in for Crashlytics, a crash-reporting service that can't be had here: it keeps the user identifier that
// crash reports would carry and sends nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public final class Crashlytics extends Kit {
    static String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
