/*
 * Launcher screen: sets the main layout, then hands its ad container, the app id string and
 * MainActivity, the screen to move on to, to AD's open ad.
 */
package com.jallazo.edu.cet6r;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the splash ad, then moves on to MainActivity.
 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AD.getInstance(this).showOpenAD(R.id.ad_container, getString(R.string.baiduid), MainActivity.class);
	}
}
