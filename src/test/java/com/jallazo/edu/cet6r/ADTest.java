/*
 * Robolectric tests of the ad setup against a local SettingsServer. Each test writes a settings
 * file, serves it, starts MainActivity through Host, and checks both the banner in the ad
 * container and the app id the AdView class was given. The served isshowad decides whether a
 * banner appears, and baiduadid sets the app id. Without a server, the app falls back to its own
 * id string.
 */
package com.jallazo.edu.cet6r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.AdView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import settingsserver.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class ADTest {
	private Path settings;
	private SettingsServer server;

	@Before
	public void newAppStart() throws Exception {
		// A new app start is a new process, so AD has no instance yet.
		ReflectionHelpers.setStaticField(AD.class, "ins", null);
		// A fresh file per test; stopServer deletes it, so it must exist even in tests that never
		// serve it.
		settings = Files.createTempFile("settings", ".properties");
	}

	@After
	public void stopServer() throws Exception {
		// Null when the test never called serve, as in serverDownGivesTheDefaults.
		if (server != null)
			server.stop();
		Files.delete(settings);
	}

	private void serve(String isshowad) throws Exception {
		// Properties format, one key per line: serve("false") writes isshowad=false and
		// baiduadid=served-id.
		Files.writeString(settings, "isshowad=" + isshowad + "\nbaiduadid=served-id\n");
		server = Host.serve(settings);
	}

	@Test
	public void bannerShowsUnderTheServedAppId() throws Exception {
		serve("true");
		MainActivity main = Host.startMain(null);
		assertTrue(Host.banner(main) instanceof AdView);
		assertEquals("served-id", AdView.getAppSid());
	}

	@Test
	public void isshowadFalseLeavesTheContainerEmpty() throws Exception {
		serve("false");
		MainActivity main = Host.startMain(null);
		assertNull(Host.banner(main));
		// The app id still comes from the server even when isshowad turns the banner off.
		assertEquals("served-id", AdView.getAppSid());
	}

	@Test
	public void serverDownGivesTheDefaults() throws Exception {
		// No server is started here, so both the banner and the app id string come from the app's
		// own defaults.
		MainActivity main = Host.startMain(null);
		assertTrue(Host.banner(main) instanceof AdView);
		assertEquals(main.getString(R.string.baiduid), AdView.getAppSid());
	}

	@Test
	public void oneStartUpReportPerAppStart() throws Exception {
		serve("true");
		MainActivity main = Host.startMain(null);
		assertEquals(1, server.reports(main.getPackageName()));
		// A page change and a back step, followed by settle, must not send a second report; only
		// the start of MainActivity counts.
		Host.tap(Host.webView(main), "file:///android_asset/a0706.htm");
		Host.back(main);
		Host.settle();
		assertEquals(1, server.reports(main.getPackageName()));
	}
}
