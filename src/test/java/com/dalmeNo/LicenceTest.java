/*
 * Tests the licence check and the own-address probe over loopback. The first test starts AndroidV2
 * with a licence server on port 80 and a DVR. It waits for the process kill that a refused licence
 * causes. It then checks that the player stopped and that exactly one request of the expected
 * query shape was made. The second test runs MENetworkFilter.test against a DVR on port 9191.
 */
package com.dalmeNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalmeNo.MESourceLayer.MENetworkFilter;
import com.dalmeNo.MESourceLayer.SDKError;
import com.dalmeNo.MESourceLayer.StreamData;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import standin.DvrStandIn;
import standin.LicenceServerStandIn;

/** The licence check and the own-address test, against stand-ins named by the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	/** Gives the host's phone what the licence check reads: READ_PHONE_STATE and a device id. */
	static void giveThePhoneADeviceId() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
	}

	/** Waits until the process kill, the app's reaction to a refused licence, is recorded. */
	static void waitForTheProcessToEnd() throws Exception {
		PlayerTest.waitFor("the process to be ended", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowProcess.wasKilled(android.os.Process.myPid());
			}
		});
	}

	@Test
	public void refusedLicenceStopsThePlayerAndEndsTheProcess() throws Exception {
		// Data.xml goes in a new temporary folder, so each run starts with no saved settings file.
		StreamData.DataXmlname = new File(Files.createTempDirectory("data").toFile(), "Data.xml").getPath();
		StreamData.USERID = "admin";
		StreamData.PASSWORD = "adminpw";
		StreamData.ADDRESS = "127.0.0.1";
		AndroidV2.CurrentChannel = 0;
		giveThePhoneADeviceId();
		// Clears the recorded kills, so the wait below sees only one made during this run.
		ShadowProcess.reset();
		final LicenceServerStandIn licence = new LicenceServerStandIn(80);
		// The port is given as 0, and the one actually in use is read back with port() for PORT
		// and STR_URL.
		DvrStandIn dvr = new DvrStandIn(0, "admin", "adminpw", "guest", "guestpw", 4, null).start();
		StreamData.PORT = String.valueOf(dvr.port());
		StreamData.STR_URL = "127.0.0.1:" + dvr.port();
		ActivityController<AndroidV2> controller = Robolectric.buildActivity(AndroidV2.class).setup();
		try {
			waitForTheProcessToEnd();
			assertEquals(SDKError.Statue_STOP, controller.get().GetPlayerState());
			assertEquals(1, licence.requests.size());
			// The request text doubles as the failure message. All six query parameters must be
			// present and non-empty.
			assertTrue(licence.requests.get(0),
					licence.requests.get(0).matches("/ppa\\.aspx\\?mac=[^&]+&imei=[^&]+&ip=[^&]+&port=[^&]+&p=[^&]+&v=[^&]+"));
		} finally {
			// Gives the start a second to settle before teardown, as PlayerTest's tearDown does.
			PlayerTest.sleep(1000);
			controller.pause().stop().destroy();
			licence.close();
			dvr.close();
		}
	}

	@Test
	public void ownAddressTestReachesTheTestHost() throws Exception {
		DvrStandIn dvr = new DvrStandIn(9191, "admin", "adminpw", "guest", "guestpw", 4, null).start();
		try {
			MENetworkFilter filter = new MENetworkFilter();
			filter.test();
			// The probe must record loopback as the local address and leave the filter in the
			// NET_Test state.
			assertEquals("127.0.0.1", StreamData.LocalADDRESS);
			assertEquals(SDKError.NET_Test, filter.GetSourceState());
		} finally {
			dvr.close();
		}
	}
}
