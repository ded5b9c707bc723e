/*
 * Runs the viewer headless under Robolectric with native graphics, so draw() yields real pixels
 * for the saved PNGs. Each pass builds the activity named by the last started intent, runs it
 * through setup, saves it, then pumps the main looper until it starts another.
 */
package com.LordaRa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the video viewer: mvn test -Dtest=ViewerStart. Android starts WelcomeActivity by name; each
 * activity it leads to is started in turn until LivePreview shows, and each screen is saved as
 * target/viewer-N-Name.png. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerStart {
	@Test
	public void start() throws Exception {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.LordaRa.WelcomeActivity");
		// The loop ends on LivePreview or when an activity starts nothing within the wait, leaving
		// intent null.
		for (int n = 1; intent != null; n++) {
			Activity a = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// An activity that finished during setup is not saved.
			if (!a.isFinishing()) save(a, "target/viewer-" + n + "-" + a.getClass().getSimpleName() + ".png");
			if (a instanceof LivePreview) break;
			// Up to 60 rounds of 50 ms, about 3 s, running queued main-looper work, for screens
			// that start the next one from a delayed task such as a splash timer.
			for (int i = 0; i < 60 && shadowOf(a).peekNextStartedActivity() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// get consumes the queued intent (peek does not); null here ends the loop.
			intent = shadowOf(a).getNextStartedActivity();
		}
	}

	static void save(Activity a, String path) throws Exception {
		View root = a.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero width or height, so this needs setup() to have laid
		// out the decor view.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
