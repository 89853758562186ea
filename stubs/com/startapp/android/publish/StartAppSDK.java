// Stand-in for the StartApp SDK: there is no ad network to join.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	/**
	 * Ignores every argument, whereas the real init sets up the StartApp SDK with these ids.
	 */
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
