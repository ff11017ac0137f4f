/*
 * Drives the whole app as a user would and prints each screen, from a JUnit method. It finds the
 * launcher activity from the package manager's launch intent rather than naming SplashActivity. It
 * lets the splash ad run out, follows the intent the splash started into MainActivity, then
 * applies each step through Host. After each step it prints the page URL, the page title read with
 * jsoup from the assets, and whether a banner shows.
 */
package com.jallazo.edu.cet6r;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.baidu.mobads.AdView;

import java.nio.file.Paths;
import java.time.Duration;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settingsserver.SettingsServer;

/**
 * The README's start command, not part of the test run (./start). It starts the settings server
 * stand-in, launches the app from its launcher activity as a phone's launcher does, then takes the
 * user's steps from the property "steps", ';' between them: a link of the page on screen, by its
 * text or file name, or "back". After each step it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static final String ASSETS = "file:///android_asset/";

	@Test
	public void run() throws Exception {
		// Relative path, so the run must start from the folder that holds stubs.
		SettingsServer server = Host.serve(Paths.get("stubs/settings.properties"));
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// launch is null if the package has no launcher entry, and asSubclass throws if that
			// class is not an Activity.
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
			System.out.println("splash screen: ad " + (Host.banner(splash) instanceof AdView ? "shows" : "missing"));
			// Three seconds of main-looper time covers the splash ad's delayed dismissal. After
			// that, getNextStartedActivity holds the intent to the next screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(splash).getNextStartedActivity();
			System.out.println("splash screen finishing: " + splash.isFinishing() + "; moves on to "
					+ next.getComponent().getShortClassName());
			// MainActivity gets the very intent the splash sent, not a fresh one.
			Activity main = Host.startMain(next);
			show(main);
			// With no steps property the split gives one empty string, which the loop skips;
			// -Dsteps=a0706.htm;back taps that link, then goes back.
			for (String step : System.getProperty("steps", "").split(";")) {
				// Once back has closed the screen, later steps are skipped rather than run on a
				// finished activity.
				if (step.isEmpty() || main.isFinishing())
					continue;
				System.out.println("> " + step);
				if (step.equals("back"))
					Host.back(main);
				else
					Host.tap(Host.webView(main), link(main, step));
				Host.settle();
				show(main);
			}
		} finally {
			server.stop();
		}
	}


	private static Document page(Activity main) throws Exception {
		String url = Host.webView(main).getUrl();
		return Jsoup.parse(main.getAssets().open(url.substring(ASSETS.length())), "UTF-8", url);
	}

	private static String link(Activity main, String step) throws Exception {
		String url = Host.webView(main).getUrl();
		for (Element a : page(main).select("a[href]"))
			if (a.text().equals(step) || a.attr("href").equals(step))
				return url.substring(0, url.lastIndexOf('/') + 1) + a.attr("href");
		throw new IllegalArgumentException("no link \"" + step + "\" on " + url);
	}

	private static void show(Activity main) throws Exception {
		// Checked first so that a closed screen's page is not read.
		if (main.isFinishing()) {
			System.out.println("screen: closed");
			return;
		}
		WebView view = Host.webView(main);
		View banner = Host.banner(main);
		System.out.println("page: " + view.getUrl() + " \"" + page(main).title() + "\"; banner: "
				+ (banner instanceof AdView ? "shown, app id " + AdView.getAppSid() : "none"));
	}
}
