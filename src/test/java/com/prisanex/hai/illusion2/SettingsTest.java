/*
 * Robolectric tests for the co.talrolor.Settings preference screen: its five entries and banner,
 * the background choice saved as "bg", the intents behind its links, and how often its
 * interstitial shows on taps and back presses. open builds the activity and runs the main looper
 * for a second, so the stub interstitial is loaded. adShownBy infers a shown ad from one extra
 * toast, because a closed ad makes the screen load another, and that load shows a toast.
 */
package com.prisanex.hai.illusion2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.talrolor.Settings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Opens the screen and lets its interstitial arrive. */
	private ActivityController<Settings> open() {
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		// One second matches the stub's load delay, so the interstitial is ready before any test
		// acts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return controller;
	}

	private void tap(Settings settings, int position) {
		ListView list = settings.getListView();
		// Only the position matters to the click; the view is null and the id is 0.
		list.performItemClick(null, position, 0);
	}

	/** Turns the looper past a closed ad's new load: a shown ad leaves one more "loaded" toast. */
	private boolean adShownBy(Runnable action) {
		int toasts = ShadowToast.shownToastCount();
		action.run();
		// idle runs the posted close. The one-second wait then lets the reload that the close
		// requested finish and show its toast.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return ShadowToast.shownToastCount() > toasts;
	}

	@Test
	public void opensWithPreferencesAndBanner() {
		ActivityController<Settings> controller = open();
		ListView list = controller.get().getListView();
		String[] titles = new String[list.getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((Preference) list.getItemAtPosition(i)).getTitle().toString();
		}
		assertArrayEquals(new String[] { "Background", "More apps", "Share", "Rate", "Feedback" }, titles);
		LinearLayout banner = (LinearLayout) controller.get().findViewById(R.id.adViewLayout);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// This drives the banner through pause, resume and pause again. The test passes as long as
		// none of these throws.
		controller.pause().resume().pause();
	}

	@Test
	public void choosingBackgroundStoresItAndEverySecondTapShowsAd() {
		// openSetting is static, so it is cleared first. Pausing the screen is then expected to
		// set it.
		MyGdxGame.openSetting = false;
		final ActivityController<Settings> first = open();
		assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
		assertFalse(adShownBy(new Runnable() {
			public void run() {
				tap(first.get(), 0);
				shadowOf(Looper.getMainLooper()).idle();
				// Item 2 of the background dialog is stored as the string "3", one above the
				// item's index.
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			}
		}));
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(first.get()).getString("bg", null));
		first.pause();
		assertTrue(MyGdxGame.openSetting);

		// On a new screen, the next tap shows the ad and the one after does not. Taken with the
		// first screen's tap, the ad falls on every second tap, counted across screens.
		final Settings second = open().get();
		assertTrue(adShownBy(new Runnable() {
			public void run() {
				tap(second, 0);
			}
		}));
		assertFalse(adShownBy(new Runnable() {
			public void run() {
				tap(second, 0);
			}
		}));
	}

	@Test
	public void linksStartTheirIntents() {
		Settings settings = open().get();
		tap(settings, 1);
		Intent more = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(settings.getString(R.string.developer_name), more.getDataString());

		tap(settings, 2);
		Intent share = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(settings.getString(R.string.setting_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(settings.getString(R.string.setting_extratext), share.getStringExtra(Intent.EXTRA_TEXT));

		tap(settings, 3);
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rate opens the same setting_extratext string as its URI that Share sends as its text.
		assertEquals(settings.getString(R.string.setting_extratext), rate.getDataString());

		tap(settings, 4);
		Intent feedback = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertEquals("text/plain", feedback.getType());
		assertArrayEquals(new String[] { settings.getString(R.string.fb_email) },
				feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(settings.getString(R.string.app_name), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backShowsAdOnFirstAndEverySecondPressAndFinishes() {
		// Each press is on a new screen, so the true, false, true pattern shows that back presses
		// are counted across screens. Every press finishes the screen, whether or not an ad shows.
		boolean[] shown = new boolean[3];
		for (int i = 0; i < shown.length; i++) {
			final Settings settings = open().get();
			shown[i] = adShownBy(new Runnable() {
				public void run() {
					settings.onBackPressed();
				}
			});
			assertTrue(settings.isFinishing());
		}
		assertArrayEquals(new boolean[] { true, false, true }, shown);
	}
}
