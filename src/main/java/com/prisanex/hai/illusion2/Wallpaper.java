/*
 * Runs a libGDX game as an Android live wallpaper and keeps device state in static fields.
 * onCreateApplication builds the game listener first, then calls createConfig, which records the
 * context, package name, preferences and an accelerometer listener. That listener turns raw
 * readings into tilt values x and y clamped to ±5, using the portrait flag kept by
 * onConfigurationChanged. Launcher scrolling reaches scrollOffset through
 * WallpaperGame.offsetChange.
 */
package com.prisanex.hai.illusion2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

public class Wallpaper extends AndroidLiveWallpaperService {
	
	/**
	 * Holds the launcher's last horizontal offset and stays 0 until the first scroll callback
	 * arrives.
	 */
	public static float scrollOffset = 0f;
	public static SensorManager mSensorManager = null;
    public static Sensor mSensor = null;
    public static SensorEventListener lsn= null; 
    public static float x, y, z;
    public static Context mContext;
    public static String pkName;
	public static SharedPreferences pref;
	/**
	 * Starts true, so until a configuration change arrives the sensor listener assumes portrait
	 * axes.
	 */
	public static boolean portrait = true;
	
	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		// Java evaluates arguments left to right, so the WallpaperGame is built before
		// createConfig sets mContext, pref and the sensor fields.
		initialize(createListener(false), createConfig());
	}

	public AndroidApplicationConfiguration createConfig() {
		mContext = getApplicationContext();
		pkName = this.getPackageName();
		
		mSensorManager=(SensorManager)getSystemService(Context.SENSOR_SERVICE);   
		mSensor=mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		lsn=new SensorEventListener() { 
		    public void onAccuracyChanged(Sensor sensor, int accuracy)
		    {            
		    } 
		
		    public void onSensorChanged(SensorEvent event)
		    {
		        // In landscape the axes are swapped so the tilt matches the screen.
		        if (portrait) {
			        x = event.values[0];
			        y = event.values[1];
		        } else {
			        // Example in landscape: values[0]=2 and values[1]=7 give x=-7 and y=2, and the
			        // clamp below then turns x into -5.
			        x = -event.values[1];
			        y = event.values[0];
		        }
		        
		        if (x > 5) x = 5;
		        if (x < -5) x = -5;
		        if (y > 5) y = 5;
		        if (y < -5) y = -5;
			}
		};
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		// libGDX's own accelerometer input is off, so tilt reaches the static fields only through
		// lsn.
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		
		return cfg;
	}
	
	public void offsetChange(ApplicationListener libgdxApp, float xOffset,
			float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		// Only the horizontal offset is kept; the other arguments and libgdxApp are ignored.
		scrollOffset = xOffset;
	}

	public ApplicationListener createListener(boolean isPreview) {
		return new WallpaperGame();
	}

	/** The backend hands the launcher's scroll offsets to its listener; this one passes them on. */
	class WallpaperGame extends MyGdxGame implements AndroidWallpaperListener {
		public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			Wallpaper.this.offsetChange(this, xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}

		public void previewStateChange(boolean isPreview) {
		}
	}
	 
	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		// Any orientation other than portrait or landscape leaves the portrait flag unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			portrait = false;
		}
        super.onConfigurationChanged(newConfig);
	}
}
