// Stand-in for the legacy AdMob banner's listener (an ad service, not rebuilt): the callbacks
// LivePreview implements.
package com.admob.android.ads;

public interface AdListener {
	void onReceiveAd(AdView ad);

	void onFailedToReceiveAd(AdView ad);

	void onReceiveRefreshedAd(AdView ad);

	void onFailedToReceiveRefreshedAd(AdView ad);
}
