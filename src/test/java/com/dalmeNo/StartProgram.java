/*
 * Runs the program's start once, end to end, with no assertions. StreamData's XML paths point at
 * target/data, and a local licence server and DVR are started on loopback. AndroidV2Settings is
 * then set up, filled with the DVR's chosen port and committed. The intent from commit is fed into
 * a new AndroidV2. After the process ends, the test saves both screens as PNGs and prints what the
 * status bar, the licence server, the player and ShadowProcess report.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import standin.DvrStandIn;
import standin.LicenceServerStandIn;

/**
 * The program's start in its host: a phone with a device id, the DVR and licence server stand-ins
 * on loopback, then the launcher activity, typed into and committed as a user would. The player
 * starts, asks the licence server, is refused, stops and ends the process. Run by the README's
 * start command (mvn test -Dtest=StartProgram); not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
	@Test
	public void start() throws Exception {
		// Relative to the working directory, so Maven's run puts the files under target.
		File data = new File("target/data"), screens = new File("target/screens");
		data.mkdirs();
		screens.mkdirs();
		// All three XML files the run reads or writes land in target/data, where they can be
		// inspected afterwards.
		StreamData.RecordXmlname = new File(data, "History.xml").getPath();
		StreamData.DataXmlname = new File(data, "Data.xml").getPath();
		StreamData.ConfigXmlname = new File(data, "ConfigXml.xml").getPath();
		LicenceTest.giveThePhoneADeviceId();
		// Cleared first, so the printed "Process ended" reflects only this run.
		ShadowProcess.reset();
		LicenceServerStandIn licence = new LicenceServerStandIn(80);
		// Port 0 lets the system pick a free port, which dvr.port() reads back for the port field.
		// admin/admin is the super user's account, and a null device id opens no listen server.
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
			// Robolectric records the intent rather than launching it, so the player is built from
			// it by hand two lines below.
			Intent intent = shadowOf(screen).getNextStartedActivity();
			// Paused as it would be when the player covers it, which also saves the connection to
			// History.xml.
			settings.pause();
			player = Robolectric.buildActivity(AndroidV2.class, intent).setup();
			LicenceTest.waitForTheProcessToEnd();
			// Waits one more second after the process ends, before the player's screen is
			// captured.
			PlayerTest.sleep(1000);
			File playerPng = screenshot(player.get(), new File(screens, "player.png"));
			System.out.println("Status bar: " + ((TextView) player.get().findViewById(R.id.d_status)).getText());
			System.out.println("Licence server got: " + licence.requests);
			System.out.println("Player state: " + player.get().GetPlayerState());
			System.out.println("Process ended: " + ShadowProcess.wasKilled(android.os.Process.myPid()));
			System.out.println("Screens: " + settingsPng.getAbsolutePath() + " " + playerPng.getAbsolutePath());
		} finally {
			if (player != null) {
				// The player goes through pause, stop and destroy, and both servers are closed
				// even if a step above threw, freeing port 80 and the DVR's port.
				player.pause().stop().destroy();
			}
			licence.close();
			dvr.close();
		}
	}

	private static File screenshot(Activity activity, File file) throws Exception {
		// Draws the whole window at its current laid-out size into an ARGB bitmap and writes it as
		// PNG, where quality 100 has no effect because PNG is lossless.
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
