package com.dalmeNo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeNo.MESourceLayer.StreamData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.DvrStandIn;

/**
 * The program's start in its host: the DVR stand-in on loopback, then the launcher activity, typed
 * into and committed as a user would, until the player shows the camera's picture. Run by the
 * README's start command (mvn test -Dtest=StartProgram); not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
	@Test
	public void start() throws Exception {
		File data = new File("target/data"), screens = new File("target/screens");
		data.mkdirs();
		screens.mkdirs();
		StreamData.RecordXmlname = new File(data, "History.xml").getPath();
		StreamData.DataXmlname = new File(data, "Data.xml").getPath();
		StreamData.ConfigXmlname = new File(data, "ConfigXml.xml").getPath();
		DvrStandIn dvr = new DvrStandIn(0, "admin", "admin", "guest", "guest", 4, null).start();
		ActivityController<AndroidV2Settings> settings = Robolectric.buildActivity(AndroidV2Settings.class).setup();
		ActivityController<AndroidV2> player = null;
		try {
			Activity screen = settings.get();
			((EditText) screen.findViewById(R.id.mIp)).setText("127.0.0.1");
			((EditText) screen.findViewById(R.id.mPort2)).setText(String.valueOf(dvr.port()));
			((EditText) screen.findViewById(R.id.mUsername)).setText("admin");
			((EditText) screen.findViewById(R.id.mPassword)).setText("admin");
			PlayerTest.idle();
			File settingsPng = screenshot(screen, new File(screens, "settings.png"));
			screen.findViewById(R.id.commit).performClick();
			Intent intent = shadowOf(screen).getNextStartedActivity();
			settings.pause();
			player = Robolectric.buildActivity(AndroidV2.class, intent).setup();
			PlayerTest.waitFor("the camera's picture", new Callable<Boolean>() {
				public Boolean call() {
					return PlayerTest.shows(AndroidV2.CurrentChannel);
				}
			});
			PlayerTest.sleep(1000);
			File playerPng = screenshot(player.get(), new File(screens, "player.png"));
			System.out.println("Status bar: " + ((TextView) player.get().findViewById(R.id.d_status)).getText());
			System.out.println("Screens: " + settingsPng.getAbsolutePath() + " " + playerPng.getAbsolutePath());
		} finally {
			if (player != null) {
				player.pause().stop().destroy();
			}
			dvr.close();
		}
	}

	private static File screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
