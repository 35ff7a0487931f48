/*
 * Drives the AndroidV2 player activity against a DvrStandIn DVR on loopback, which logs each
 * request it gets as text in dvr.requests. setUp gives each test its own Data.xml, the admin
 * login, channel 0 and frame rate 10, then starts the DVR. open builds the activity. The wait
 * helpers pump the main looper every 20 ms until the status text, the colour on screen or a logged
 * request matches, and fail after 20 seconds.
 */
package com.dalmeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeNo.History.ReadXML;
import com.dalmeNo.MESourceLayer.StreamData;
import com.video.h264.H264Example;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.DvrStandIn;

/** The player against the DVR stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private DvrStandIn dvr;
	/**
	 * Null until open runs. tearDown only stops an activity that was opened.
	 */
	private ActivityController<AndroidV2> controller;
	private AndroidV2 player;

	@Before
	public void setUp() throws Exception {
		StreamData.DataXmlname = new File(Files.createTempDirectory("data").toFile(), "Data.xml").getPath();
		StreamData.USERID = "admin";
		StreamData.PASSWORD = "adminpw";
		AndroidV2.CurrentChannel = 0;
		AndroidV2Settings.frameRate = 10;
		// Users admin and guest with their passwords, and four channels. The last argument, a
		// listen device id in the listen-server test, is null here. Port 0 is given, and the port
		// actually used is read back for STR_URL.
		dvr = new DvrStandIn(0, "admin", "adminpw", "guest", "guestpw", 4, null).start();
		StreamData.STR_URL = "127.0.0.1:" + dvr.port();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Lets a start in progress finish before the player stops with the activity.
			sleep(1000);
			controller.pause().stop().destroy();
			idle();
		}
		dvr.close();
	}

	private void open() {
		controller = Robolectric.buildActivity(AndroidV2.class).setup();
		player = controller.get();
	}

	static void idle() {
		// Runs the tasks waiting on the main looper, so posted UI updates take effect before the
		// next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long millis) {
		// Unlike a plain sleep, keeps idling the main looper during the wait, so tasks posted
		// meanwhile are handled.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			idle();
			SystemClock.sleep(20);
		}
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Idles the looper before each check, so the condition sees current UI state.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	private String status() {
		return ((TextView) player.findViewById(R.id.d_status)).getText().toString();
	}

	/** Whether the image view shows the picture of the channel's colour. */
	static boolean shows(int channel) {
		// Anything other than a live bitmap of the stream's width counts as not showing the
		// channel.
		if (!(AndroidV2.mImageView.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) AndroidV2.mImageView.getDrawable()).getBitmap();
		if (bitmap.isRecycled() || bitmap.getWidth() != DvrStandIn.WIDTH) {
			return false;
		}
		// Samples the centre pixel and compares blue, green and red in turn. Each may differ by at
		// most 24 to allow for decoding loss; for example, 200 shown against 220 wanted passes.
		int shown = bitmap.getPixel(DvrStandIn.WIDTH / 2, DvrStandIn.HEIGHT / 2), wanted = DvrStandIn.COLOURS[channel];
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((shown >> shift & 0xff) - (wanted >> shift & 0xff)) > 24) {
				return false;
			}
		}
		return true;
	}

	private void waitForPlaying(final int channel) throws Exception {
		waitFor("channel " + channel + " playing", new Callable<Boolean>() {
			public Boolean call() {
				// Needs both the play status text and the channel's colour on screen.
				return status().equals(player.getString(R.string.play)) && shows(channel);
			}
		});
	}

	private void waitForStatus(final String text) throws Exception {
		waitFor("status " + text, new Callable<Boolean>() {
			public Boolean call() {
				return status().equals(text);
			}
		});
	}

	private void waitForRequest(final String request) throws Exception {
		waitFor("request " + request, new Callable<Boolean>() {
			public Boolean call() {
				return dvr.requests.contains(request);
			}
		});
	}

	/** The panel's view lies whole in the window, above the row of buttons under the picture. */
	private void assertReachable(int id) {
		View view = player.findViewById(id);
		Rect shown = new Rect(), row = new Rect();
		// The whole height must be visible, not just part of the view.
		assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
		player.findViewById(R.id.d_control).getGlobalVisibleRect(row);
		// The view's bottom must lie at or above the top of the d_control row.
		assertTrue(shown + " over " + row, shown.bottom <= row.top);
	}

	private void click(int id) {
		player.findViewById(id).performClick();
		idle();
	}

	@Test
	public void playsTheChosenCameraDirectly() throws Exception {
		AndroidV2.CurrentChannel = 1;
		open();
		waitForPlaying(1);
		// The admin login is logged as super user, and the frame rate of 10 set in setUp reaches
		// the DVR with bit stream 200.
		assertTrue(dvr.requests.contains("login user admin (super user)"));
		assertTrue(dvr.requests.contains("parameters frame rate 10 bit stream 200"));
		assertTrue(dvr.requests.contains("live view channel 1"));
	}

	@Test
	public void playsADvrThatSendsAudioFramesToo() throws Exception {
		dvr.setAudio(true);
		open();
		waitForPlaying(0);
	}

	@Test
	public void keepsReadingAfterAFrameThatFillsTheQueue() throws Exception {
		// The frame's message leaves the 128 KiB byte queue one 8196-byte read from full.
		dvr.setNextFrameSize(128 * 1024 - 8196 - 56);
		open();
		waitForPlaying(0);
		click(R.id.play);
		click(R.id.Channel02);
		waitForPlaying(1);
		// Switching channel must reuse the session, so only one login is logged.
		assertEquals(1, Collections.frequency(dvr.requests, "login user admin (super user)"));
	}

	@Test
	public void exitDuringTheStartLeavesNoDecoderRunning() throws Exception {
		open();
		click(R.id.exit2);
		sleep(1500);
		// Scans every live thread's stack. A frame inside H264Example.Decode after exit means a
		// decoder was left running.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				assertFalse(frame.getClassName().equals(H264Example.class.getName()) && frame.getMethodName().equals("Decode"));
			}
		}
	}

	@Test
	public void wrongPasswordShowsTheUserError() throws Exception {
		StreamData.PASSWORD = "wrong";
		open();
		waitForStatus(player.getString(R.string.usererro));
	}

	@Test
	public void playsThroughTheListenServerByDeviceId() throws Exception {
		// A second DVR registered under this device id answers when STR_URL names the id in place
		// of a port.
		DvrStandIn listened = new DvrStandIn(0, "admin", "adminpw", "guest", "guestpw", 4, "DVR000123").start();
		try {
			StreamData.STR_URL = "127.0.0.1:DVR000123";
			open();
			waitForPlaying(0);
			assertTrue(listened.requests.contains("listen cmd 101 device DVR000123"));
			assertTrue(listened.requests.contains("live view channel 0"));
			// Stops the first activity before the second open, as tearDown does.
			sleep(1000);
			controller.pause().stop().destroy();

			// An id that no DVR is registered under ends in the not-alive status.
			StreamData.STR_URL = "127.0.0.1:DVR999999";
			open();
			waitForStatus("DVR is not alive!");
		} finally {
			listened.close();
		}
	}

	@Test
	public void channelPanelEnablesTheDvrsChannelsAndSwitches() throws Exception {
		open();
		waitForPlaying(0);
		click(R.id.play);
		assertEquals(View.VISIBLE, player.findViewById(R.id.frame1).getVisibility());
		assertReachable(R.id.Channel16);
		// With four channels on the DVR, buttons 1 to 4 are enabled and 5 to 16 are not. Channel03
		// selects the zero-based channel 2.
		assertTrue(player.findViewById(R.id.Channel04).isClickable());
		assertFalse(player.findViewById(R.id.Channel05).isClickable());
		assertFalse(player.findViewById(R.id.Channel16).isClickable());
		click(R.id.Channel03);
		assertEquals(View.GONE, player.findViewById(R.id.frame1).getVisibility());
		assertEquals(2, AndroidV2.CurrentChannel);
		waitForPlaying(2);
		assertTrue(dvr.requests.contains("live view channel 2"));
	}

	@Test
	public void snapshotSavesTheNextPictureOnlyWhilePlaying() throws Exception {
		// Snapshots go under /sdcard/MeyePic, so storage is marked mounted and /sdcard is made if
		// missing. Cleanup runs only when this test made it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sdcard = new File("/sdcard"), album = new File(sdcard, "MeyePic");
		boolean madeSdcard = sdcard.mkdirs();
		try {
			open();
			waitForPlaying(0);
			// Counts the pictures already there, so an existing album can't satisfy the wait.
			final int before = album.exists() ? album.list().length : 0;
			click(R.id.snap);
			waitFor("a snapshot", new Callable<Boolean>() {
				public Boolean call() {
					// mSnapPicture back at false plus one more file means the next picture was
					// saved.
					return !AndroidV2.mSnapPicture && album.exists() && album.list().length > before;
				}
			});
			// Stops only the player and leaves the activity open, so snap then meets a stopped
			// player.
			AndroidV2.mPlayerCore.Player_Stop();
			waitForStatus(player.getString(R.string.stop));
			click(R.id.snap);
			assertEquals("The player is not on!", ShadowToast.getTextOfLatestToast());
		} finally {
			if (madeSdcard) {
				for (File file : album.listFiles()) {
					file.delete();
				}
				album.delete();
				sdcard.delete();
			}
		}
	}

	@Test
	public void zoomTogglesThePictureSize() {
		open();
		View image = player.findViewById(R.id.d_display);
		click(R.id.zoom_in);
		// Each click toggles between 320×280 and 300×240.
		assertEquals(320, image.getLayoutParams().width);
		assertEquals(280, image.getLayoutParams().height);
		click(R.id.zoom_in);
		assertEquals(300, image.getLayoutParams().width);
		assertEquals(240, image.getLayoutParams().height);
	}

	private void touch(int id) {
		View button = player.findViewById(id);
		long now = SystemClock.uptimeMillis();
		// A press, then a release 50 ms later. The PTZ buttons turn these into a press command and
		// a release command.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	private void type(int id, String text) {
		((EditText) player.findViewById(id)).setText(text);
	}

	@Test
	public void ptzPanelSendsCommandsAndKeepsThePreset() throws Exception {
		open();
		waitForPlaying(0);
		click(R.id.ptz);
		assertEquals(View.VISIBLE, player.findViewById(R.id.frame2).getVisibility());
		assertReachable(R.id.m_preview_2);
		int[] buttons = {R.id.d_up, R.id.d_down, R.id.d_left, R.id.d_right, R.id.d_zoom_in, R.id.d_zoom_out,
				R.id.d_f_in, R.id.d_f_out, R.id.d_imgae_in, R.id.d_image_out};
		// Key codes the DVR logs for each button, in the same order; for example, d_up is 9 and
		// d_down is 13.
		int[] keys = {9, 13, 15, 11, 22, 21, 20, 19, 18, 17};
		for (int i = 0; i < buttons.length; i++) {
			touch(buttons[i]);
			waitForRequest("PTZ key " + keys[i] + " press channel 0 data 0 speed 30");
			waitForRequest("PTZ key " + keys[i] + " release channel 0 data 0 speed 30");
		}
		click(R.id.auto);
		waitForRequest("PTZ key 23 once channel 0 data 0 speed 30");
		click(R.id.stop);
		waitForRequest("PTZ key 12 once channel 0 data 0 speed 30");

		type(R.id.m_data, "300");
		type(R.id.m_speed, "40");
		click(R.id.m_auto_2);
		// Data above 255 is refused with an alert. The loop below checks that data 300 never
		// reached the DVR.
		assertEquals("Set max DATA 255", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(R.id.m_data, "");
		click(R.id.m_auto_2);
		assertEquals("Set DATA and speed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(R.id.m_preview_2);
		assertEquals("Set DATA and speed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(R.id.m_data, "5");
		click(R.id.m_auto_2);
		waitForRequest("PTZ key 48 once channel 0 data 5 speed 40");
		type(R.id.m_data, "7");
		click(R.id.m_preview_2);
		waitForRequest("PTZ key 49 once channel 0 data 7 speed 40");
		for (String request : dvr.requests) {
			assertFalse(request, request.contains("data 300"));
		}
		// Data.xml keeps 5 from m_auto_2. The later 7 sent with m_preview_2 is not what getMd
		// returns.
		assertEquals(5, ReadXML.read(new FileInputStream(StreamData.DataXmlname)).getMd());

		click(R.id.ptz);
		assertEquals(View.GONE, player.findViewById(R.id.frame2).getVisibility());
		type(R.id.m_data, "");
		type(R.id.m_speed, "");
		click(R.id.ptz);
		// Reopening the panel refills the fields, cleared while it was closed, with data 5 and
		// speed 40.
		assertEquals("5", ((EditText) player.findViewById(R.id.m_data)).getText().toString());
		assertEquals("40", ((EditText) player.findViewById(R.id.m_speed)).getText().toString());
		// Back to the default speed for the other tests, and the panel closed.
		type(R.id.m_speed, "30");
		click(R.id.m_preview_2);
		click(R.id.ptz);
	}

	@Test
	public void ptzRefusesANormalUser() throws Exception {
		StreamData.USERID = "guest";
		StreamData.PASSWORD = "guestpw";
		open();
		waitForPlaying(0);
		// guest logs in as a normal user. The PTZ button refuses such a user with an alert and
		// keeps the panel closed.
		assertTrue(dvr.requests.contains("login user guest (normal user)"));
		click(R.id.ptz);
		assertEquals("No permission for regular user",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, player.findViewById(R.id.frame2).getVisibility());
	}

	@Test
	public void holdKeepsTheScreenOnUntilThePlayerCloses() {
		open();
		click(R.id.hold);
		click(R.id.hold);
		// After two clicks on hold, the latest wake lock is held. Destroying the activity in
		// tearDown must release it.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		tearDown();
		// Cleared so the @After tearDown doesn't stop the activity a second time.
		controller = null;
		assertFalse(lock.isHeld());
	}

	@Test
	public void exitClosesThePtzPanelThenThePlayer() throws Exception {
		open();
		waitForPlaying(0);
		click(R.id.ptz);
		// The first exit only closes the PTZ panel. The second finishes the activity and leaves
		// player state 2.
		click(R.id.exit2);
		assertEquals(View.GONE, player.findViewById(R.id.frame2).getVisibility());
		assertFalse(player.isFinishing());
		click(R.id.exit2);
		assertTrue(player.isFinishing());
		assertEquals(2, player.GetPlayerState());
	}

	@Test
	public void backStopsThePlayerAndCloses() throws Exception {
		open();
		waitForPlaying(0);
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
		// Back also sets the static isBack flag.
		assertTrue(AndroidV2.isBack);
		assertEquals(2, player.GetPlayerState());
	}

	@Test
	public void reconnectsWhenTheDvrStopsSending() throws Exception {
		open();
		waitForPlaying(0);
		// With the stream paused, a login later than the first shows the player reconnected.
		// Streaming then resumes so play can return.
		dvr.setStreaming(false);
		waitFor("a second login", new Callable<Boolean>() {
			public Boolean call() {
				return dvr.requests.lastIndexOf("login user admin (super user)") > dvr.requests.indexOf("login user admin (super user)");
			}
		});
		dvr.setStreaming(true);
		waitForPlaying(0);
	}

	@Test
	public void landscapeHidesTheControlsAndPortraitBringsThemBack() {
		open();
		View image = player.findViewById(R.id.d_display);
		// Landscape hides the control row and title and sizes the picture to 480×320. Portrait
		// brings the row back at 320×300.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.GONE, player.findViewById(R.id.d_control).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.d_title).getVisibility());
		assertEquals(480, image.getLayoutParams().width);
		assertEquals(320, image.getLayoutParams().height);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(View.VISIBLE, player.findViewById(R.id.d_control).getVisibility());
		assertEquals(320, image.getLayoutParams().width);
		assertEquals(300, image.getLayoutParams().height);
	}
}
