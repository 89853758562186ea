// Stand-in for the StartApp SDK's StartAppAd: no ad server here, so no ad loads or shows.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * Shows nothing, whereas the real StartAppAd displays an ad.
	 */
	public void showAd() {
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}
}
