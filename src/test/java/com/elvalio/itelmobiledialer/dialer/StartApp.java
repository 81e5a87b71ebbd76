/*
 * Replays the launcher's path to the About screen, which AppTest also uses to open it. The start
 * test prints every text on that screen and saves a PNG of it. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** README's start: prints the texts of the screen that the launcher opens and saves its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	// The manifest's launcher intent starts RootActivity, which opens the About screen.
	static ActivityController<AboutActivity> launch() {
		Context app = RuntimeEnvironment.getApplication();
		// Resolves the launcher activity that the manifest declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, so RootActivity's onCreate records its
		// startActivity call.
		RootActivity root = Robolectric.buildActivity(RootActivity.class, launch).setup().get();
		// Building About from that recorded intent gives it the same intent that a real launch
		// would.
		return Robolectric.buildActivity(AboutActivity.class, shadowOf(root).getNextStartedActivity()).setup();
	}

	@Test
	public void start() throws Exception {
		View screen = launch().get().getWindow().getDecorView();
		print(screen);
		// The size is valid here because setup has already laid out the decor view.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/about.png"));
	}

	/**
	 * Depth-first: a view's own text is printed before its children's, and only ViewGroups enter
	 * the loop.
	 */
	private static void print(View v) {
		if (v instanceof TextView) {
			System.out.println(((TextView) v).getText());
		}
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			print(((ViewGroup) v).getChildAt(k));
		}
	}
}
