// Stand-in for Google Mobile Ads, which no registry here serves: the app's ads run through it
// without any ad service behind it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationId) {
	}
}
