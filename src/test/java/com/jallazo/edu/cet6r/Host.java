/*
 * Test helpers that play the device and the WebView. They find the WebView and the banner as the
 * first child of their containers, and feed taps and back keys through the app's own client and
 * key listener. They also keep the shadow WebView's history in step with each load and wait for
 * background work. Callers follow each action with settle before checking the screen.
 */
package com.jallazo.edu.cet6r;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import settingsserver.SettingsServer;

/**
 * The host's part, for the tests and AppStart, done as a phone does it. Under Robolectric a
 * WebView loads nothing and hands no key to its listener, so that part is done here too.
 */
class Host {
	/** Lets the AsynkCall tasks queued so far finish, then runs what they posted to the main thread. */
	static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// After 30 seconds it goes on without the marker; the wait's result is ignored.
		done.await(30, TimeUnit.SECONDS);
		// Runs what the tasks have queued on the main looper by now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The settings server stand-in, at the URLs that the app's strings name. */
	static SettingsServer serve(Path settings) throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// The server binds to the host and port of getvalueurl, so it sits exactly where the app
		// connects.
		return new SettingsServer(settings, app.getString(R.string.getvalueurl), app.getString(R.string.appstarturl));
	}

	/** Starts MainActivity, then lets its WebView record the page and its background work finish. */
	static MainActivity startMain(Intent intent) throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Puts the page MainActivity loaded into the history before anything is tapped.
		recordLoad(webView(main));
		settle();
		return main;
	}

	static WebView webView(Activity main) {
		return (WebView) ((ViewGroup) main.findViewById(R.id.webview_container)).getChildAt(0);
	}

	static View banner(Activity main) {
		// First child of ad_container, or null when the container is empty, as with
		// isshowad=false.
		return ((ViewGroup) main.findViewById(R.id.ad_container)).getChildAt(0);
	}

	/** The WebView's part: the page it was told to load last goes into its history. */
	static void recordLoad(WebView view) {
		shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
	}

	/** A tap on a link: the WebView asks its client, and loads the page itself if the client lets it. */
	static boolean tap(WebView view, String url) {
		// True means the app's client took the URL itself, so the WebView does not load it here.
		boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		if (!handled)
			view.loadUrl(url);
		// Records whatever was loaded last, by the client or by loadUrl above; if neither loaded
		// anything, the previous URL is pushed again.
		recordLoad(view);
		return handled;
	}

	/** The back key, pressed and let go: the WebView's OnKeyListener has it first, then the activity. */
	static void back(Activity main) {
		WebView view = webView(main);
		// Reads the listener from View's private fields, so this fails if no OnKeyListener was
		// ever set on the WebView.
		View.OnKeyListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
		// Down and up are offered separately. Each one the listener refuses goes to the activity,
		// whose back handling closes the screen, as backOnTheFirstPageClosesTheScreen checks.
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (!listener.onKey(view, KeyEvent.KEYCODE_BACK, event))
				main.dispatchKeyEvent(event);
		}
	}
}
