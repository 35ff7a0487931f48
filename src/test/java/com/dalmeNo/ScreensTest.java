/*
 * Tests the About, history and folder-choosing screens and MyArrayAdapter under Robolectric.
 * Before each test, History.xml points into a new temporary folder and StreamData.myHistoryRecList
 * is emptied. Saved history is then read back from that file alone.
 */
package com.dalmeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.FileDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeNo.History.ReadXML;
import com.dalmeNo.History.Record;
import com.dalmeNo.MESourceLayer.StreamData;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The screens that the host starts beside the settings and the player, and MyArrayAdapter. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Before
	public void pointDataFilesAtATempFolder() throws Exception {
		File dir = Files.createTempDirectory("data").toFile();
		StreamData.RecordXmlname = new File(dir, "History.xml").getPath();
		// The list is static, so it is replaced rather than left holding records from another
		// test.
		StreamData.myHistoryRecList = new ArrayList<Record>();
	}

	@Test
	public void aboutLoadsThePageAndDropsTheDialogWhenDone() {
		AndroidV2About about = Robolectric.buildActivity(AndroidV2About.class).setup().get();
		WebView web = about.findViewById(R.id.webview);
		// The page is loaded as data, and its loading dialog stays up until the WebViewClient
		// reports the page finished.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("live viewer for DVRs"));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Calls the client's onPageFinished directly to complete the load.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		PlayerTest.idle();
		assertFalse(loading.isShowing());
		about.findViewById(R.id.about_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void historyListsMovesToFrontAndDeletes() throws Exception {
		StreamData.myHistoryRecList.add(new Record(0, "dvr-a.example", "3357", "3", "admin", "a"));
		StreamData.myHistoryRecList.add(new Record(0, "dvr-b.example", "4000", "5", "guest", "b"));
		StreamData.myHistoryRecList.add(new Record(0, "dvr-c.example", "5000", "5", "guest", "c"));
		AndroidV2history history = Robolectric.buildActivity(AndroidV2history.class).setup().get();
		ListView list = history.findViewById(R.id.historylist);
		// Builds the row views, so getChildAt can reach their text fields.
		shadowOf(list).populateItems();
		assertEquals(3, list.getCount());
		// The rows pad their text: one space before the address and three before the port.
		assertEquals(" dvr-b.example", ((TextView) list.getChildAt(1).findViewById(R.id.ItemIP)).getText().toString());
		assertEquals("   4000", ((TextView) list.getChildAt(1).findViewById(R.id.ItemPort)).getText().toString());

		// Long press and "delete" removes the first entry and saves.
		assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
		PlayerTest.idle();
		// Item 0 of the long-press menu deletes. The list drops to two and the saved file now
		// starts with the former second record.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(2, list.getCount());
		assertEquals("dvr-b.example", saved().get(0).getAd());

		// A tap moves the entry to the front, saves and closes.
		shadowOf(list).performItemClick(1);
		assertTrue(history.isFinishing());
		List<Record> saved = saved();
		// After the delete, position 1 holds the third record, so the saved order becomes c then
		// b.
		assertEquals("dvr-c.example", saved.get(0).getAd());
		assertEquals("dvr-b.example", saved.get(1).getAd());
	}

	private static List<Record> saved() throws Exception {
		return ReadXML.ReadoutXML(new FileInputStream(StreamData.RecordXmlname));
	}

	@Test
	public void dirSelectorOpensAFolderAndHandsBackTheChosenOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Two folders and notes.txt go under external storage. The listing leaves the text file
		// out and shows only "..", lobby and yard.
		File cams = new File(Environment.getExternalStorageDirectory(), "cams");
		assertTrue(new File(cams, "lobby").mkdirs() && new File(cams, "yard").mkdirs());
		new File(cams, "notes.txt").createNewFile();
		AndroidV2DirSelector selector = Robolectric.buildActivity(AndroidV2DirSelector.class).setup().get();
		assertEquals(selector.getString(R.string.dirseltitle), selector.getTitle().toString());
		ListView list = selector.getListView();
		// Three roots: the data directory, / and the mounted external storage, in
		// FileDialog.showRoots' order. Position 2 opens the external one.
		assertEquals(3, list.getCount());
		shadowOf(list).performItemClick(2);
		// Each open folder sets a new adapter, so the rows are rebuilt before their text is
		// matched or read.
		shadowOf(list).populateItems();
		shadowOf(list).clickFirstItemContainingText("cams");
		shadowOf(list).populateItems();
		assertEquals(3, list.getCount());
		assertEquals("..", list.getItemAtPosition(0));
		assertEquals("lobby", list.getItemAtPosition(1));
		assertEquals("yard", list.getItemAtPosition(2));
		View yard = list.getChildAt(2);
		// The listener is called directly for position 2, yard. Its path comes back under
		// RESULT_PATH with RESULT_OK.
		list.getOnItemLongClickListener().onItemLongClick(list, yard, 2, 2);
		assertTrue(selector.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
		assertEquals(new File(cams, "yard").getPath(),
				shadowOf(selector).getResultIntent().getStringExtra(FileDialog.RESULT_PATH));
	}

	@Test
	public void arrayAdapterItemsCarryTheLongClickListener() {
		MyArrayAdapter adapter = new MyArrayAdapter(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_spinner_item, new Object[] {"Camera1", "Camera2"});
		final int[] longClicks = {0};
		adapter.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				longClicks[0]++;
				return true;
			}
		});
		View item = adapter.getView(1, null, new ListView(RuntimeEnvironment.getApplication()));
		assertEquals("Camera2", ((TextView) item).getText().toString());
		// The listener set on the adapter is attached to the view it returns, and one long click
		// counts once.
		item.performLongClick();
		assertEquals(1, longClicks[0]);
	}
}
