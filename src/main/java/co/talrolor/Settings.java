/*
 * Shows the wallpaper's preference screen from the settings XML together with a banner and an
 * interstitial ad, and logs an analytics event for each item a user taps. onCreate must run first:
 * it inflates the preferences, sets the ad layout and creates both ads, which onResume, onPause
 * and onDestroy then resume, pause and destroy. A tap on the background item and a back press each
 * flip their own flag in the "Admob" preferences, so the interstitial appears on every second such
 * action, and that count survives restarts. Pausing this screen sets the game's openSetting flag,
 * which makes the renderer reload the background the user may have picked.
 */
package co.talrolor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.MobclickAgent;
import com.prisanex.hai.illusion2.AppLauncher;
import com.prisanex.hai.illusion2.MyGdxGame;
import com.prisanex.hai.illusion2.R;
import com.prisanex.hai.illusion2.ToastAdListener;

public class Settings extends PreferenceActivity implements
		Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener {

	static ListPreference localListPreference;

	public static String adURL = "";
	public static String ad2URL = "";
	public static String ad3URL = "";
	public static String ad4URL = "";
	

	protected static SharedPreferences pref;
	public static int saveColor = Color.TRANSPARENT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three recommended-ad strings are stored in static fields, so other classes can read
		// them once this screen has been created.
		adURL = getResources().getString(R.string.recommended_ad);
		ad2URL = getResources().getString(R.string.recommended_ad2);
		ad3URL = getResources().getString(R.string.recommended_ad3);
		

		// Every key looked up below must exist in this XML; findPreference returns null for a
		// missing key, and the listener calls that follow would then throw.
		addPreferencesFromResource(R.xml.settings);

		moreapp_preference = findPreference("more_app");
		shareapp_preference = findPreference("share_app");
		rate_preference = findPreference("rate");

		moreapp_preference.setOnPreferenceClickListener(this);
		shareapp_preference.setOnPreferenceClickListener(this);
		rate_preference.setOnPreferenceClickListener(this);
		
		// PreferenceActivity shows its items in the ListView with id android.R.id.list, so this
		// layout has to provide one as well as adViewLayout.
		setContentView(R.layout.admob);
		MobileAds.initialize(this,
				AppLauncher.getAdAppId());
		
		adView = new AdView(this);
        // The banner unit ID joins getAdUnitPrefix, getPublisherId and getBannerUnitId. The
        // interstitial below swaps the last part for getInterstitialUnitId.
        adView.setAdUnitId(AppLauncher.getAdUnitPrefix()+AppLauncher.getPublisherId()+AppLauncher.getBannerUnitId());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        LinearLayout layout = findViewById(R.id.adViewLayout);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        mInterstitial = new InterstitialAd(this);
    	mInterstitial.setAdUnitId(AppLauncher.getAdUnitPrefix()+AppLauncher.getPublisherId()+AppLauncher.getInterstitialUnitId());
    	mInterstitial.loadAd(new AdRequest.Builder().build());
        // A closed interstitial triggers a new request at once, so the next show() in
        // onPreferenceTreeClick or onBackPressed has a fresh ad to display.
        mInterstitial.setAdListener(new ToastAdListener(this) {
        	@Override
    		public void onAdClosed() {
        		requestNewInterstitial();
    			}
    		});

	}
	
	

private AdView adView;



	/**
	 * Loads the next interstitial into mInterstitial; in this class it is called only from the
	 * close listener set in onCreate.
	 */
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice("YOUR_DEVICE_HASH")
	        .build();

	    mInterstitial.loadAd(adRequest);
	}



private InterstitialAd mInterstitial;



	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		adView.resume();
	}

	@Override
	public void onPause() {
		// The ad view is paused before the superclass, and the flag set last tells the renderer to
		// rebuild its background on its next frame, picking up a changed bg choice.
		adView.pause();
		super.onPause();
		MobclickAgent.onPause(this);	
		MyGdxGame.setOpenSetting(true);
	}
	
	@Override
	protected void onDestroy() {
	    adView.destroy();
	    super.onDestroy();
	}

	/**
	 * The default shared preferences are cached in the static pref on the first call, so every
	 * later call, from any instance, returns that same object.
	 */
	public SharedPreferences getPreferences() {
		if (pref == null) {
			pref = PreferenceManager.getDefaultSharedPreferences(this);
		}
		return pref;
	}

	private Preference moreapp_preference;
	private Preference shareapp_preference;
	private Preference rate_preference;

	/**
	 * Accepts every change; returning true lets the preference store the new value.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference,
			Object newValue) {

		return true;
	}

	/**
	 * Returning false leaves the click unhandled, so PreferenceActivity passes it on to
	 * onPreferenceTreeClick, where the taps are actually handled.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public boolean onPreferenceClick(Preference preference) {

		return false;
	}

	
	
	
	/**
	 * Dispatches on the tapped preference's key; each branch logs an analytics event and may start
	 * an intent, with exceptions swallowed so that, for example, no app able to handle the intent
	 * leaves the tap without effect. Returning false keeps the default handling, such as opening a
	 * list dialog.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {


		if (preference.getKey().equals("rain_size")) {
			try {
				MobclickAgent.onEvent(this, "rain_size");
			} catch (Exception e) {
			}

		}

		if (preference.getKey().equals("bg")) {
			try {
			
				MobclickAgent.onEvent(this, "bg");
				
				// AdBg starts false, so the first tap only stores true and the second shows the
				// interstitial and stores false, giving an ad on taps 2, 4, 6 and so on; commit
				// makes the flag persist across restarts.
				SharedPreferences preferences= getSharedPreferences("Admob",  MODE_APPEND); 
				SharedPreferences.Editor   editor=preferences.edit();  
				boolean isAd = preferences.getBoolean("AdBg", false);
				if (isAd) {
					editor.putBoolean("AdBg", false);
					editor.commit();
					mInterstitial.show();
				} else {
					editor.putBoolean("AdBg", true);
					editor.commit();
				}
			} catch (Exception e) {
			}

		}

		if (preference.getKey().equals("more_app")) {
			try {
				MobclickAgent.onEvent(this, "Settings_more");
				Intent moreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getResources().getString(
								R.string.developer_name)));
				startActivity(moreIntent);
			} catch (Exception e) {
			}

		}
		if (preference.getKey().equals("share_app")) {
			try {
				MobclickAgent.onEvent(this, "Settings_share");
				// ACTION_SEND with type text/plain lets the user pick any app that accepts plain
				// text; subject and body come from string resources.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.setting_subject));
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						getResources().getString(R.string.setting_extratext));
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
			} catch (Exception e) {
			}
		}
		if (preference.getKey().equals("rate")) {
			try {
				MobclickAgent.onEvent(this, "Settings_rate");
				Intent rateIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getResources().getString(
								R.string.setting_extratext)));
				startActivity(rateIntent);
			} catch (Exception e) {
			}

		}
		if (preference.getKey().equals("feedback")) {
			try {
				MobclickAgent.onEvent(this, "Settings_fb");
				// EXTRA_EMAIL takes a String array, here holding the single address from fb_email.
				Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
				feedbackIntent
						.putExtra(
								Intent.EXTRA_EMAIL,
								new String[] { getResources().getString(
										R.string.fb_email) });
				feedbackIntent.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				feedbackIntent.setType("text/plain");
				startActivity(feedbackIntent);
			} catch (Exception e) {
			}

		
		}
		return false;
	}

	
	/**
	 * Ads defaults to true, so the first back press shows the interstitial and stores false, the
	 * next only stores true, and so on; the screen closes in both cases without calling the
	 * superclass.
	 */
	@Override
	public void onBackPressed() {
		
		
		
		SharedPreferences preferences= getSharedPreferences("Admob",  MODE_APPEND); 
		SharedPreferences.Editor   editor=preferences.edit();  
		boolean isAd = preferences.getBoolean("Ads", true);
		if (isAd) {
			editor.putBoolean("Ads", false);
			editor.commit();
			mInterstitial.show();
		} else {
			editor.putBoolean("Ads", true);
			editor.commit();
		}
		
		
		
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Before API level 5 the framework does not call onBackPressed, so the first, unrepeated
		// back key press is routed to it here; the event still goes on to the superclass.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

}
