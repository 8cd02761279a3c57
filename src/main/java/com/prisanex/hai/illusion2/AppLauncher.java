/*
 * Launcher screen: a grid of thumbnails that open store pages of related packages, plus buttons
 * that set the live wallpaper or open Settings. A button tap is kept in clickedButton; if an
 * interstitial is loaded it is shown first, and its close listener loads the next ad and then runs
 * the button action, otherwise the action runs at once. mName and mThumbIds are parallel arrays
 * indexed by grid position. The static getters assemble the ad IDs that Settings uses as well.
 */
package com.prisanex.hai.illusion2;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import co.talrolor.Settings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AppLauncher extends Activity implements View.OnClickListener {

	private AdView adView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.applauncher);

		GridView gridview = findViewById(R.id.GridView01);
		// ImageAdapter is an inner class, so it reads mThumbIds straight from this activity.
		gridview.setAdapter(new ImageAdapter(this));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				try {
					// The grid position indexes mName, so tapping the first tile opens the store
					// page of the first package name. A failure to start the intent, such as no
					// app handling the market scheme, is ignored.
					Intent storeIntent = new Intent(
							Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ mName[position]));
					startActivity(storeIntent);
				} catch (Exception e) {
				}

			}
		});

		// Both buttons go to onClick, which casts the view to Button.
		findViewById(R.id.main_setwallpaper).setOnClickListener(this);
		findViewById(R.id.main_setting).setOnClickListener(this);
		
		
		MobileAds.initialize(this,
				AppLauncher.getAdAppId());
		
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(AppLauncher.getAdUnitPrefix()+AppLauncher.getPublisherId()+AppLauncher.getInterstitialUnitId());
		requestNewInterstitial();
		// On close the next ad is requested first, then the deferred button action runs, so a tap
		// that showed the ad still gets carried out.
		mInterstitial.setAdListener(new AdListener() {
		@Override
		public void onAdClosed() {
			requestNewInterstitial();
			runClickedButtonAction();
		}
	});
	// An ad is shown at launch only if one is already loaded at this point.
	if (mInterstitial.isLoaded()) {
		    	mInterstitial.show();
		    }
	}



	
	
	private InterstitialAd mInterstitial;


	/**
	 * Requests a new interstitial into mInterstitial, once right after it is created and again
	 * after each close.
	 */
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice("YOUR_DEVICE_HASH")
	        .build();

	    mInterstitial.loadAd(adRequest);
	}



	Button clickedButton;

	@Override
	public void onClick(View v) {
		// The clicked button is kept so that runClickedButtonAction can run its action after an
		// interstitial closes. Every view given this listener must be a Button.
		clickedButton = (Button) v;
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		}else{
			runClickedButtonAction();
		}

	}



	/**
	 * Package names opened by grid taps; their order must follow mThumbIds, since getCount uses
	 * that array's length while clicks index this one. Both hold 24 entries.
	 */
	public String[] mName = { "com.prisanex.example.maker.iphone",
			"com.prisanex.example.maker.fire",
			"com.prisanex.example.maker.tower",
			"com.prisanex.example.maker.sakura",
			"com.prisanex.example.maker.dinosaur",
			"com.prisanex.example.maker.edge",
			
			"com.prisanex.example.maker.longfo",
			"com.prisanex.example.maker.frog",
			"com.prisanex.example.maker.ocean",
			"com.prisanex.example.maker.ink",
			"com.prisanex.example.maker.clownfish",
			"com.prisanex.example.maker.waterfall",
		
			
			"com.prisanex.example.maker.shark",
			"com.prisanex.example.maker.dog",
			"com.prisanex.example.maker.thunder",
			"com.prisanex.example.maker.dolphin",
			"com.prisanex.example.maker.earth",
			"com.prisanex.example.maker.underwaterworld",
			
			
			"com.prisanex.example.studio.marquee",
			"com.prisanex.studio.example.football",
			"com.prisanex.example.maker.football3",
			
			"com.prisanex.example.maker.football2",
			"com.prisanex.studio.example.football2",
			"com.prisanex.example.maker.football",
			
			};

	/**
	 * Thumbnail drawables, one per entry of mName in the same order; their count sets how many
	 * grid tiles appear.
	 */
	private Integer[] mThumbIds = { R.drawable.iphone, R.drawable.fire,
			R.drawable.tower, R.drawable.sakura, R.drawable.dinosaur,
			R.drawable.edge,

			R.drawable.longfo, R.drawable.frog, R.drawable.ocean,
			R.drawable.ink, R.drawable.clownfish, R.drawable.waterfall,

			R.drawable.shark, R.drawable.dog, R.drawable.thunder,
			R.drawable.dolphin, R.drawable.earth, R.drawable.underwaterworld,

			R.drawable.marquee, R.drawable.haifootball, R.drawable.football3,

			R.drawable.football2, R.drawable.haifootball2, R.drawable.football,

	};

	/**
	 * Supplies one ImageView per thumbnail; getItem and getItemId return fixed values because
	 * clicks are resolved by position alone.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Tiles are a third of the screen width minus 5 px, at a 9:16 ratio with integer division:
		 * on a 1080 px screen 360 becomes 355 wide and 355*16/9 = 631 high. The size is applied
		 * only when a view is created; recycled views keep theirs and just get a new image.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int tileWidth = metrics.widthPixels / 3;
			int tileHeight;

			tileWidth = tileWidth - 5;
			tileHeight = tileWidth * 16 / 9;

			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(tileWidth, tileHeight));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(mThumbIds[position]);
			return imageView;
		}

		public View getView1(int position, View convertView, ViewGroup parent) {

			return null;
		}
	}

	/**
	 * Runs the action of the button that was clicked.
	 */
	protected void runClickedButtonAction() {
		// clickedButton is set by onClick before this runs, either from there or from the ad close
		// listener; an id matching neither case does nothing.
		switch (clickedButton.getId()) {
		case R.id.main_setwallpaper:

			
			
			try{
				// From API 16 the live wallpaper change screen opens with this app's Wallpaper
				// service preselected; older versions get a toast and then the general live
				// wallpaper chooser. A failure to start either screen is ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  
					Intent previewIntent = new Intent();
					// 更改成自己的android包名路徑，Wallpaper
					ComponentName wallpaperComponent = new ComponentName(this,
							Wallpaper.class);
					previewIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					previewIntent.putExtra(
							WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							wallpaperComponent);
					startActivity(previewIntent);
					
				}else{
					
					Toast.makeText(this,R.string.choose_app_label, Toast.LENGTH_LONG).show();
				     
					Intent chooserIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			    		     startActivity(chooserIntent);
					
				}
				
			}catch(Exception e){
				
			}

			break;
		case R.id.main_setting:
			try {
				// Opens the Settings screen, whose onPause later tells the renderer to reload the
				// background.
				Intent settingsIntent = new Intent(this, Settings.class);
				startActivity(settingsIntent);
			} catch (Exception e) {

			}

			break;

		}
	}





	public static String getAdAppId() {
		return "YOUR_ADMOB_APP_ID";
	}

	/**
	 * These parts build the ad IDs: getAdAppId goes to MobileAds.initialize,
	 * getAdUnitPrefix+getPublisherId+getBannerUnitId is the banner unit, and
	 * getAdUnitPrefix+getPublisherId+getInterstitialUnitId is the interstitial unit.
	 */
	public static String getAdUnitPrefix() {
		return "ca-app-pub-";
	}

	public static String getPublisherId() {
		return "YOUR_PUBLISHER_ID/";
	}

	public static String getBannerUnitId() {
		return "YOUR_BANNER_AD_UNIT_ID";
	}

	public static String getInterstitialUnitId() {
		return "YOUR_INTERSTITIAL_AD_UNIT_ID";
	}
	
	
}
