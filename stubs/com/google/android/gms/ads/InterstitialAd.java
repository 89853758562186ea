// Stand-in for the Google Mobile Ads InterstitialAd: no ad server here, so every load fails (no
// fill) and none is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignores the id, which the real InterstitialAd needs before it can load.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	/**
	 * Always false, so show is never reached, and here show displays nothing anyway.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
