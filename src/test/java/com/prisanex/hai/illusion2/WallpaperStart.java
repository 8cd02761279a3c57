package com.prisanex.hai.illusion2;

import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.event.InputEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.opengl.Display;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An example host for the live wallpaper where no device can be had: Robolectric gives the
 * Android side, and libgdx's desktop backend draws the listener that Wallpaper hands to initialize.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	public static void main(String[] args) {
		// AWT keeps its first answer, taken here from the display, before Robolectric asks for none.
		GraphicsEnvironment.isHeadless();
		LauncherStart.run(WallpaperStart.class);
	}

	@Test
	public void start() throws Exception {
		Wallpaper service = Robolectric.setupService(Wallpaper.class);
		final ApplicationListener wallpaper = service.createListener(false);
		AndroidApplicationConfiguration androidConfig = service.createConfig();

		LwjglApplicationConfiguration.disableAudio = true; // the wallpaper plays no sound
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = service.getString(R.string.app_name);
		config.useGL20 = androidConfig.useGL20;
		config.width = 360;
		config.height = 640;
		config.forceExit = false;
		LwjglApplication app = new LwjglApplication(wallpaper, config);

		Thread.sleep(9500);
		Robot mouse = new Robot();
		mouse.mouseMove(Display.getX() + 120, Display.getY() + 200);
		mouse.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		Thread.sleep(300);
		mouse.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

		app.postRunnable(new Runnable() {
			public void run() {
				wallpaper.render();
				int width = Gdx.graphics.getWidth();
				int height = Gdx.graphics.getHeight();
				Pixmap frame = ScreenUtils.getFrameBufferPixmap(0, 0, width, height);
				// The frame buffer's rows run from the bottom up; a picture's from the top down.
				Pixmap picture = new Pixmap(width, height, frame.getFormat());
				for (int row = 0; row < height; row++) {
					picture.drawPixmap(frame, 0, height - 1 - row, width, 1, 0, row, width, 1);
				}
				PixmapIO.writePNG(Gdx.files.absolute("target/wallpaper.png"), picture);
				Gdx.app.exit();
			}
		});
		do {
			Thread.sleep(100);
		} while (Display.isCreated());
	}
}
