// Stand-in for the Crashlytics native-crash kit, a service that can't be had here; it does nothing.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public final class CrashlyticsNdk extends Kit {
}
