/*
 * Starts the launcher activity under Robolectric from a plain main method, prints its button
 * labels and grid cell count, and draws its decor view into a PNG under target. main hands the
 * class to run, which executes it through JUnitCore so the Robolectric runner sets up Android. run
 * prints the trace of each failure and exits with 0 on success or 1 otherwise.
 */
package com.prisanex.hai.illusion2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app under Robolectric as the launcher does, prints its screen and saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

	public static void main(String[] args) {
		run(LauncherStart.class);
	}

	/** Runs a start under Robolectric's runner, outside any test run, and exits with its outcome. */
	static void run(Class<?> start) {
		Result result = JUnitCore.runClasses(start);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// getLaunchIntentForPackage gives the intent the home screen would use, taken from the
		// manifest.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.prisanex.hai.illusion2");
		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class, intent).setup().get();
		System.out.println("Buttons: " + ((Button) launcher.findViewById(R.id.main_setwallpaper)).getText()
				+ ", " + ((Button) launcher.findViewById(R.id.main_setting)).getText());
		System.out.println("Grid cells: " + ((GridView) launcher.findViewById(R.id.GridView01)).getCount());
		View screen = launcher.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup laid it out. PNG is lossless, so the
		// quality of 100 changes nothing.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/launcher.png");
	}
}
