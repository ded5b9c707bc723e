// Stand-in for Fabric's crash-reporting set-up, a service that can't be had here: it keeps the kits it is given
// and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    static Kit[] kits = new Kit[0];

    public static void with(Context context, Kit... kits) {
        Fabric.kits = kits;
    }
}
