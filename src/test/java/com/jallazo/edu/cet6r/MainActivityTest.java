/*
 * Robolectric tests of MainActivity's screen, with no settings server started here. They cover the
 * index page and banner at start, links kept inside the same WebView, and the back key moving
 * through history or closing the screen. Each page change must replace the banner with a new view.
 */
package com.jallazo.edu.cet6r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.mobads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String INDEX = "file:///android_asset/index1.html";
	private static final String PAGE = "file:///android_asset/a0706.htm";

	private MainActivity main;
	private WebView view;

	@Before
	public void start() throws Exception {
		// Each test starts from a fresh MainActivity whose first page is already recorded and
		// whose background work has settled.
		main = Host.startMain(null);
		view = Host.webView(main);
	}

	@Test
	public void mainScreenShowsTheIndexAndABanner() {
		assertEquals(INDEX, view.getUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertTrue(Host.banner(main) instanceof AdView);
	}

	@Test
	public void linkLoadsInTheSameWebViewAndRefreshesTheBanner() throws Exception {
		View before = Host.banner(main);
		// True means the app's client handled the link itself rather than leaving it to the
		// WebView.
		assertTrue(Host.tap(view, PAGE));
		Host.settle();
		assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
		// Exactly one child: the new banner replaces the old one instead of being added beside it.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.ad_container)).getChildCount());
		assertNotSame(before, Host.banner(main));
	}

	@Test
	public void backGoesBackOnePageAndRefreshesTheBanner() throws Exception {
		Host.tap(view, PAGE);
		Host.settle();
		View before = Host.banner(main);
		Host.back(main);
		Host.settle();
		assertEquals(INDEX, view.getUrl());
		assertNotSame(before, Host.banner(main));
		assertFalse(main.isFinishing());
	}

	@Test
	public void backOnTheFirstPageClosesTheScreen() {
		Host.back(main);
		// No settle here: the screen is already finishing once the key handling returns.
		assertTrue(main.isFinishing());
	}
}
