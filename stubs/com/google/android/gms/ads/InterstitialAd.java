// Stand-in for the ad service's interstitial (not rebuilt): no ad server answers here, so it never
// loads and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false here, unlike the SDK after a successful load.
		return false;
	}

	public void show() {
	}
}
