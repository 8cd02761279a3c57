/*
 * Robolectric tests that start AppLauncher as the home screen would and check its wallpaper grid,
 * the store link behind each tile, the set-wallpaper flow around the interstitial, and the
 * settings button. The @Before step builds the activity and keeps it and its GridView in fields
 * that every test reads. The stub interstitial finishes loading a second after its request, on the
 * main looper, so the tests move that looper to decide when an ad is ready.
 */
package com.prisanex.hai.illusion2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.talrolor.Settings;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

	private AppLauncher launcher;
	private GridView grid;

	@Before
	public void openFromLauncherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.prisanex.hai.illusion2");
		// The component comes from the package manager's answer to the MAIN/LAUNCHER intent, so
		// the activity starts with the intent the home screen would send.
		ComponentName component = intent.resolveActivity(
				org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
		launcher = Robolectric.buildActivity(AppLauncher.class, intent.setComponent(component))
				.setup().get();
		grid = (GridView) launcher.findViewById(R.id.GridView01);
	}

	@Test
	public void opensWithTilesAndButtons() {
		assertEquals(24, grid.getAdapter().getCount());
		assertEquals(3, grid.getNumColumns());
		// Each tile is a third of the screen width less 5 pixels, and 16:9 tall. For example, a
		// 320-pixel-wide screen gives 320/3 - 5 = 101 wide and 101*16/9 = 179 high, with integer
		// division.
		int width = launcher.getResources().getDisplayMetrics().widthPixels / 3 - 5;
		ImageView tile = (ImageView) grid.getAdapter().getView(23, null, grid);
		assertEquals(width, tile.getLayoutParams().width);
		assertEquals(width * 16 / 9, tile.getLayoutParams().height);
		assertEquals(R.drawable.football, shadowOf(tile.getDrawable()).getCreatedFromResId());
		assertEquals("Set wallpaper", ((Button) launcher.findViewById(R.id.main_setwallpaper)).getText());
		assertEquals("Settings", ((Button) launcher.findViewById(R.id.main_setting)).getText());
	}

	@Test
	public void tileOpensStorePageOfItsWallpaper() {
		for (int position : new int[] { 0, 23 }) {
			grid.performItemClick(null, position, 0);
			Intent intent = shadowOf(launcher).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://details?id=" + launcher.mName[position], intent.getDataString());
		}
	}

	@Test
	public void setWallpaperOpensPreviewAfterAnyReadyAd() {
		Button setWallpaper = (Button) launcher.findViewById(R.id.main_setwallpaper);
		// No ad has loaded at setup, so the first click starts the preview at once.
		setWallpaper.performClick();
		assertPreviewStarted();

		// After one second the ad has loaded. The click shows it and starts nothing until the
		// looper runs the ad's close, and only then does the preview start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		setWallpaper.performClick();
		assertNull(shadowOf(launcher).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertPreviewStarted();

		// Closing the ad requested a new one, so once it has loaded the next click shows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		setWallpaper.performClick();
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	private void assertPreviewStarted() {
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
		assertEquals(new ComponentName(launcher, Wallpaper.class), intent.getParcelableExtra(
				"android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
	}

	@Test
	public void settingsButtonOpensSettings() {
		// The button should start co.talrolor.Settings. That screen is then built from the same
		// intent to check that it holds the banner's layout.
		launcher.findViewById(R.id.main_setting).performClick();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		assertNotNull(settings.findViewById(R.id.adViewLayout));
	}
}
