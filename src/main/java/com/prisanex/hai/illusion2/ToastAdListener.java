/*
 * Ad listener that shows a short ad_loaded toast each time an ad finishes loading, on the context
 * passed in.
 */
package com.prisanex.hai.illusion2;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
	private Context mContext;

	public ToastAdListener(Context context) {
		mContext = context;
	}

	@Override
	public void onAdLoaded() {
		Toast.makeText(mContext, R.string.ad_loaded, Toast.LENGTH_SHORT).show();
	}
}
