// Stand-in for Google Mobile Ads' interstitial: no ad service behind it. An ad requested with
// loadAd is ready on a later turn of the main looper, a second on, as if it came over the network;
// show() uses a ready ad up and closes it on a later turn, and does nothing when none is ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private static final long LOAD_MILLIS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		handler.postDelayed(new Runnable() {
			public void run() {
				loaded = true;
				listener.onAdLoaded();
			}
		}, LOAD_MILLIS);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		handler.post(new Runnable() {
			public void run() {
				listener.onAdClosed();
			}
		});
	}
}
