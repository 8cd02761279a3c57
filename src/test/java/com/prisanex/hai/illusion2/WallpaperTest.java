/*
 * Robolectric tests for the live wallpaper service: its libgdx configuration, the static fields it
 * fills, the accelerometer tilt it keeps in Wallpaper.x and y, the launcher scroll offset, and
 * reading backgrounds and particle effects from assets. startService adds an accelerometer to the
 * shadow sensor manager, then starts the service and takes the listener and configuration it
 * builds, which the tests drive directly. The tests read static fields on Wallpaper, so they rely
 * on startService running first.
 */
package com.prisanex.hai.illusion2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	static {
		// libgdx 0.9.9 has no native library for every machine, and nothing here draws.
		GdxNativesLoader.disableNativesLoading = true;
	}

	private SensorManager sensors;
	private Wallpaper service;
	private ApplicationListener listener;
	private AndroidApplicationConfiguration config;

	/** Starts the service and takes what its onCreateApplication hands to initialize. */
	@Before
	public void startService() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the service starts, so that Wallpaper.mSensor can be an
		// accelerometer.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		service = Robolectric.setupService(Wallpaper.class);
		listener = service.createListener(false);
		config = service.createConfig();
	}

	@Test
	public void startsWithItsConfigurationAndListener() {
		// The backend makes its application when the engine's surface is created and calls
		// onCreateApplication, which must call initialize. Robolectric has no OpenGL, so the GL view
		// that initialize makes is as far as it gets; without initialize the backend throws an Error.
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		try {
			engine.onSurfaceCreated(engine.getSurfaceHolder());
			fail();
		} catch (UnsatisfiedLinkError noOpenGL) {
		}
		// In the libgdx config, accelerometer and compass are off. Tilt instead reaches the
		// service through Wallpaper.lsn on the SensorManager, as the tilt test shows.
		assertTrue(config.useGL20);
		assertFalse(config.useAccelerometer);
		assertFalse(config.useCompass);
		assertSame(RuntimeEnvironment.getApplication(), Wallpaper.mContext);
		assertEquals("com.prisanex.hai.illusion2", Wallpaper.pkName);
		assertSame(PreferenceManager.getDefaultSharedPreferences(service), Wallpaper.pref);
		assertEquals(Sensor.TYPE_ACCELEROMETER, Wallpaper.mSensor.getType());
		assertTrue(listener instanceof MyGdxGame);
	}

	private void tilt(float x, float y) {
		// Each event carries x, y and a z of 9.8; only x and y are checked.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(Wallpaper.mSensor, new float[] { x, y, 9.8f }).build());
	}

	private void turn(int orientation) {
		Configuration configuration = new Configuration();
		configuration.orientation = orientation;
		service.onConfigurationChanged(configuration);
	}

	@Test
	public void tiltIsClampedAndFollowsOrientationWhileResumed() {
		MyGdxGame game = (MyGdxGame) listener;
		turn(Configuration.ORIENTATION_PORTRAIT);
		// The tilt is followed only after resume, so the game is resumed before any event is sent.
		game.resume();
		// In portrait, tilt goes straight to x and y but is clamped to ±5: 9.8 becomes 5 and -7
		// becomes -5.
		tilt(9.8f, -7f);
		assertEquals(5f, Wallpaper.x, 0);
		assertEquals(-5f, Wallpaper.y, 0);

		turn(Configuration.ORIENTATION_LANDSCAPE);
		// In landscape, the axes swap and the new x changes sign: a tilt of (1, 2) gives x = -2
		// and y = 1.
		tilt(1f, 2f);
		assertEquals(-2f, Wallpaper.x, 0);
		assertEquals(1f, Wallpaper.y, 0);
		turn(Configuration.ORIENTATION_PORTRAIT);

		// Pausing the game should unregister Wallpaper.lsn from the sensor manager.
		game.pause();
		assertFalse(shadowOf(sensors).hasListener(Wallpaper.lsn));
	}

	@Test
	public void launcherScrollOffsetIsKept() {
		((AndroidWallpaperListener) listener).offsetChange(0.75f, 0f, 0.25f, 0f, 540, 0);
		assertEquals(0.75f, Wallpaper.scrollOffset, 0);
	}

	@Test
	public void chosenBackgroundAndEffectsAreReadFromAssets() throws Exception {
		// commit writes at once, so the path is built from the new choice: "7" gives data/bg7.jpg.
		Wallpaper.pref.edit().putString("bg", "7").commit();
		InputStream background = new FileReader("data/bg" + Wallpaper.pref.getString("bg", "1") + ".jpg",
				Wallpaper.mContext, Wallpaper.pkName.length()).read();
		// 0xFF followed by 0xD8 opens every JPEG, so the background reads back as image data.
		assertEquals(0xFF, background.read());
		assertEquals(0xD8, background.read());

		// bg8 and bg9 are loaded as particle effect definitions despite their .jpg names, and the
		// first emitter of each draws particle.png.
		for (String effect : new String[] { "data/bg8.jpg", "data/bg9.jpg" }) {
			ParticleEffect particles = new ParticleEffect();
			particles.loadEmitters(new FileReader(effect, Wallpaper.mContext, 0));
			assertEquals("particle.png", particles.getEmitters().get(0).getImagePath());
		}
	}
}
