package com.ralmezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ralmezo.stub.ActivationServer;
import com.ralmezo.stub.VciServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start here: starts the stand-ins, points the app's settings at them, launches the
 * manifest's launcher, writes a picture of its screen to target/screens/ and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Port 0 lets the server pick a free port, which getPort then reports.
		VciServer box = new VciServer(0);
		ActivationServer activation = new ActivationServer(0);
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withUser("feedback.sender@mail.example", "PASSWORD_PLACEHOLDER"));
		box.start();
		activation.start();
		smtp.start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// This fakes the box's Wi-Fi connection and stores the box's address and port, as Link
			// does for the tests.
			Link.wifi(app, box.getPort());
			// The activation server's URL and the mail host and port go into the same settings
			// file the app reads.
			app.getSharedPreferences("iobd2", Context.MODE_PRIVATE).edit()
					.putString("activationServer", activation.getUrl()).putString("mailServerHost", "127.0.0.1")
					.putString("mailServerPort", "" + smtp.getSmtp().getPort()).commit();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			// Idling the main looper runs the work that was posted during startup, so the screen
			// is complete before it is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			View v = screen.getWindow().getDecorView();
			// The bitmap is the decor view's laid-out size; under NATIVE graphics mode, draw
			// renders real pixels into it.
			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(b));
			new File("target/screens").mkdirs();
			// Quality 100 is ignored for PNG, which is always lossless.
			try (FileOutputStream o = new FileOutputStream("target/screens/launcher.png")) {
				b.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			System.out.println(screen.getClass().getName() + " (target/screens/launcher.png):");
			print(v);
		} finally {
			box.stop();
			activation.stop();
			smtp.stop();
		}
	}

	private static void print(View v) {
		// Only text views that are visible, along with their parents, are printed; buttons count
		// too, since they are TextViews.
		if (v instanceof TextView && v.isShown()) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			// The walk is depth first, so the texts print in drawing order of the tree.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
