// Stand-in for the Google Mobile Ads AdRequest, which no registry here serves. No ad server is asked,
// so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	/** What the stand-ins report on every load: no ad server is reached, so no ad fills the slot. */
	static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
