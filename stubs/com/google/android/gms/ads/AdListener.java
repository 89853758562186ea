// Stand-in for the Google Mobile Ads AdListener, which no registry here serves: the callbacks that
// this app overrides, empty as the app's calls to super expect.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
