// Stand-in for the legacy AdMob banner view (an ad service, not rebuilt). It shows no ad: it stays
// empty and tells its listener that no ad was received.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		if (listener != null)
			listener.onFailedToReceiveAd(this);
	}
}
