// Stand-in for Google Mobile Ads' listener: the events the app's code overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
