// Stand-in for the StartApp SDK's StartAppAd, which no registry here serves. There is no ad server
// here: no ad loads, so none is shown, on start or on Back.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void showAd() {
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}
}
