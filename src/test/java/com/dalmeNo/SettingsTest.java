/*
 * Drives AndroidV2Settings under Robolectric through its own views, menus and lifecycle. Before
 * each test, setUp resets the shared StreamData statics. A test may seed History.xml with
 * writeHistory, then builds the screen with start. Seeding has to come before start, because the
 * screen reads the history when it is created. savedAddresses reads back the same file the
 * activity writes when paused. Commit is checked through the latest alert dialog's message and the
 * next started intent, and both exit paths through ShadowProcess and ExitRecorder.
 */
package com.dalmeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalmeNo.History.ReadXML;
import com.dalmeNo.History.Record;
import com.dalmeNo.History.WriteXML;
import com.dalmeNo.MESourceLayer.StreamData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The settings screen, the program's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private ActivityController<AndroidV2Settings> controller;
	private AndroidV2Settings settings;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh temporary directory, so a History.xml left by one test never
		// reaches the next. Only the path is made here, not the file, which the test without a
		// file relies on.
		StreamData.RecordXmlname = new File(Files.createTempDirectory("data").toFile(), "History.xml").getPath();
		// StreamData and AndroidV2 fields are static and outlive a single test in the JVM, so
		// every value the screen reads at creation is set back here.
		StreamData.myHistoryRecList = new ArrayList<Record>();
		StreamData.ADDRESS = "";
		StreamData.PORT = "3357";
		StreamData.USERID = "";
		StreamData.PASSWORD = "";
		StreamData.SHOWNAME = "3";
		AndroidV2.isBack = false;
	}

	private void start() {
		// setup takes the activity through create, start and resume, so its fields and spinners
		// are filled by the time start returns.
		controller = Robolectric.buildActivity(AndroidV2Settings.class).setup();
		settings = controller.get();
		PlayerTest.idle();
	}

	private EditText field(int id) {
		return settings.findViewById(id);
	}

	private String text(int id) {
		return field(id).getText().toString();
	}

	/**
	 * Fills the five connection fields only; the camera and history spinners keep their current
	 * selection.
	 */
	private void type(String address, String port, String user, String password, String frame) {
		field(R.id.mIp).setText(address);
		field(R.id.mPort2).setText(port);
		field(R.id.mUsername).setText(user);
		field(R.id.mPassword).setText(password);
		field(R.id.mFrame).setText(frame);
	}

	/**
	 * Uses the app's own writer, in the given order, so the seeded file has the same form as one
	 * the activity saves.
	 */
	private static void writeHistory(Record... records) throws Exception {
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(StreamData.RecordXmlname));
		WriteXML.Writeback(Arrays.asList(records), writer);
		writer.close();
	}

	/**
	 * Each entry becomes "address password", in file order. That is enough to tell a changed
	 * password on an existing entry from an added entry.
	 */
	private static List<String> savedAddresses() throws Exception {
		List<String> addresses = new ArrayList<String>();
		for (Record record : ReadXML.ReadoutXML(new FileInputStream(StreamData.RecordXmlname))) {
			addresses.add(record.getAd() + " " + record.getPw());
		}
		return addresses;
	}

	@Test
	public void opensWithStreamDataCamerasAndHistory() throws Exception {
		writeHistory(new Record(0, "dvr-a.example", "3357", "3", "admin", "a"),
				new Record(0, "dvr-b.example", "4000", "5", "guest", "b"));
		start();
		// The port field is filled from StreamData.PORT, which setUp sets to 3357.
		assertEquals("3357", text(R.id.mPort2));
		Spinner cameras = settings.findViewById(R.id.mCamera);
		// Four camera choices, the one at index 3 labelled Camera4.
		assertEquals(4, cameras.getCount());
		assertEquals("Camera4", cameras.getItemAtPosition(3));
		Spinner history = settings.findViewById(R.id.mHistory);
		// One history entry per stored record, each shown by its address.
		assertEquals(2, history.getCount());
		assertEquals("dvr-b.example", history.getItemAtPosition(1));
	}

	@Test
	public void opensWithDefaultsAndAnEmptyHistoryWithoutAFile() {
		start();
		assertEquals("", text(R.id.mIp));
		assertEquals("3357", text(R.id.mPort2));
		assertEquals("3", text(R.id.mFrame));
		assertEquals(0, ((Spinner) settings.findViewById(R.id.mHistory)).getCount());
	}

	@Test
	public void commitChecksTheFrameValueThenOpensThePlayer() {
		start();
		// A frame value of 20 is above the 15 named in the alert, so commit shows a dialog and
		// starts nothing.
		type("127.0.0.1", "3357", "admin", "pw", "20");
		settings.findViewById(R.id.commit).performClick();
		assertEquals("Set max fps 15", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(settings).getNextStartedActivity());
		// An empty frame value gets its own message and also blocks commit.
		field(R.id.mFrame).setText("");
		settings.findViewById(R.id.commit).performClick();
		assertEquals("Set fps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(settings).getNextStartedActivity());

		((Spinner) settings.findViewById(R.id.mCamera)).setSelection(2);
		field(R.id.mFrame).setText("10");
		settings.findViewById(R.id.commit).performClick();
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(AndroidV2.class.getName(), started.getComponent().getClassName());
		assertEquals(2, AndroidV2.CurrentChannel);
		assertEquals(10, AndroidV2Settings.frameRate);
	}

	@Test
	public void leavingSavesTheConnectionIntoTheHistory() throws Exception {
		start();
		type("dvr-a.example", "3357", "admin", "a", "5");
		// Pausing is what saves: the typed connection lands in History.xml.
		controller.pause();
		assertEquals(Arrays.asList("dvr-a.example a"), savedAddresses());

		controller.resume();
		PlayerTest.idle();
		type("dvr-b.example", "3357", "admin", "b", "5");
		controller.pause();
		// A new address goes in front, so the newest connection comes first.
		assertEquals(Arrays.asList("dvr-b.example b", "dvr-a.example a"), savedAddresses());

		controller.resume();
		PlayerTest.idle();
		field(R.id.mPassword).setText("new");
		controller.pause();
		// The same address with a new password replaces its entry in place rather than adding a
		// third.
		assertEquals(Arrays.asList("dvr-b.example new", "dvr-a.example a"), savedAddresses());

		controller.resume();
		PlayerTest.idle();
		// With the file deleted, pausing does not create it again.
		assertTrue(new File(StreamData.RecordXmlname).delete());
		controller.pause();
		assertFalse(new File(StreamData.RecordXmlname).exists());
	}

	@Test
	public void choosingAHistoryEntryFillsTheFields() throws Exception {
		writeHistory(new Record(0, "dvr-a.example", "3357", "", "admin", "a"),
				new Record(0, "dvr-b.example", "4000", "45", "guest", "b"));
		start();
		// The first record's empty frame value shows as an empty field at start.
		assertEquals("", text(R.id.mFrame));
		((Spinner) settings.findViewById(R.id.mHistory)).setSelection(1);
		PlayerTest.idle();
		assertEquals("dvr-b.example", text(R.id.mIp));
		assertEquals("4000", text(R.id.mPort2));
		assertEquals("guest", text(R.id.mUsername));
		assertEquals("b", text(R.id.mPassword));
		// The stored 45 shows as 30 in the frame field.
		assertEquals("30", text(R.id.mFrame));
	}

	@Test
	public void deleteButtonAndMenuRemoveTheChosenEntryAndExitSetsTheTitle() throws Exception {
		writeHistory(new Record(0, "dvr-a.example", "3357", "3", "admin", "a"),
				new Record(0, "dvr-b.example", "4000", "5", "guest", "b"),
				new Record(0, "dvr-c.example", "5000", "5", "guest", "c"));
		start();
		Spinner history = settings.findViewById(R.id.mHistory);
		history.setSelection(1);
		PlayerTest.idle();
		// Deleting position 1 removes dvr-b from both the file and the spinner, leaving a and c in
		// their order.
		settings.findViewById(R.id.delete).performClick();
		PlayerTest.idle();
		assertEquals(Arrays.asList("dvr-a.example a", "dvr-c.example c"), savedAddresses());
		assertEquals(2, history.getCount());

		history.setSelection(1);
		PlayerTest.idle();
		// The menu item deletes the entry now at position 1, dvr-c, in the same way.
		assertTrue(shadowOf(settings).clickMenuItem(AndroidV2Settings.DELETE_ID));
		assertEquals(Arrays.asList("dvr-a.example a"), savedAddresses());
		assertEquals(1, ((Spinner) settings.findViewById(R.id.mHistory)).getCount());

		// The exit menu item is checked only by the title it sets.
		shadowOf(settings).clickMenuItem(AndroidV2Settings.EXIT_ID);
		assertEquals("你按下了'离开'菜单项", settings.getTitle().toString());
	}

	@Test
	public void backEndsTheProcess() {
		start();
		// Clears any kill recorded earlier, so wasKilled reports only this key press.
		ShadowProcess.reset();
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Refuses System.exit, which would end the test JVM, and records its status. */
	static class ExitRecorder extends SecurityManager {
		/**
		 * Stays null until checkExit runs, so null shows that System.exit was never reached.
		 */
		Integer status;

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit refused in the test");
		}

		@Override
		public void checkPermission(Permission perm) {
		}
	}

	@Test
	public void exitButtonEndsTheProcess() {
		start();
		ShadowProcess.reset();
		ExitRecorder recorder = new ExitRecorder();
		System.setSecurityManager(recorder);
		try {
			settings.findViewById(R.id.exit).performClick();
			// Reached only if the click returns normally, meaning no exit was attempted.
			fail("System.exit was not called");
		} catch (SecurityException expected) {
		} finally {
			// Removed even when the test fails, so later tests run without it.
			System.setSecurityManager(null);
		}
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// The exit status must be 0.
		assertEquals(Integer.valueOf(0), recorder.status);
	}
}
