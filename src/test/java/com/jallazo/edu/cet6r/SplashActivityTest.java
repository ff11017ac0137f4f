/*
 * Robolectric tests that the splash screen ends in MainActivity both when its splash ad is
 * dismissed and when it fails.
 */
package com.jallazo.edu.cet6r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.mobads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * The last started intent must name MainActivity, and the splash must have finished itself.
	 */
	private static void assertMovedOnToMain(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashAdShowsThenMovesOnToMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(Host.banner(splash) instanceof AdView);
		// Three seconds is the SplashAd dismissal delay; less time would leave the splash open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertMovedOnToMain(splash);
	}

	@Test
	public void failedSplashAdMovesOnToMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A second open ad with an empty id makes SplashAd post onAdFailed instead of showing
		// anything.
		AD.getInstance(splash).showOpenAD(R.id.ad_container, "", MainActivity.class);
		// idle runs only what is due now, so the failure, not the three-second dismissal, is what
		// moves the splash on.
		shadowOf(Looper.getMainLooper()).idle();
		assertMovedOnToMain(splash);
	}
}
