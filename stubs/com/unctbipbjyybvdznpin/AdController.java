// Stand-in for an ad network's controller (not rebuilt): no ad server answers here, so loadAd shows
// nothing.
package com.unctbipbjyybvdznpin;

import android.content.Context;

public class AdController {

	public AdController(Context context, String zoneId) {
	}

	public void loadAd() {
	}
}
