/*
 * Hosts a WebView showing HTML pages bundled in the app's assets, starting at index1.html, with
 * JavaScript, plugins and zoom turned on. Each URL the WebView routes through its client is loaded
 * in the same view, and each back step inside the page history asks AD to refresh the banner in
 * ad_container. One more banner request is made when the activity is created. The back key goes
 * back in the WebView history while there is any, and closes the activity otherwise.
 */
package com.jallazo.edu.cet6r;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature and the theme are set before super.onCreate and setContentView,
		// because a window feature requested after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ThemeAdjust.implem(this);
		
		for (int i = 0; i < url.length; i++)
			url[i] = aurl + url[i];
		super.onCreate(savedInstanceState);
		
		webview = new MView(this);
		webview = new MView(this);
		setContentView(R.layout.activity_main);
		// findViewById only works after setContentView; webview_container must be a LinearLayout
		// in activity_main.
		LinearLayout cl = findViewById(R.id.webview_container);
		cl.addView(webview);
		webview.loadUrl("file:///android_asset/index1.html");
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setPluginsEnabled(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				AD.getInstance(MainActivity.this).showAD(R.id.ad_container);
				view.loadUrl(url);
				// Returning true after loading the URL here keeps navigation inside this WebView
				// instead of handing it to another app.
				return true;
			}
		});
		
		// 如果要截获在webview中的按钮点击，必须在这里进行
		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only ACTION_DOWN is acted on, so one press does not go back twice on the down
				// and up events.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& webview.canGoBack()) { // 表示按返回键
						AD.getInstance(MainActivity.this).showAD(R.id.ad_container);
						webview.goBack(); // 后退
						handled = true;
					}
				}
				// False, when there is no history or for other keys, leaves the event to normal
				// key handling.
				return handled;
			}
		});

		AD.getInstance(MainActivity.this).showAD(R.id.ad_container);
		
	}

	private AD mad;
	private MView webview;
	
	private String aurl = "file:///android_asset/";
	private String[] url = new String[]{
			"a0706.htm",
			"a0712.htm",
			"a0806.htm",
			"a0812.htm",
			"a0906.htm",
			"a0912.htm",
			"a1006.htm",
			"a1012.htm",
			"a1106.htm",
			"a1112.htm",
			"a1206.htm",
			"a1212.htm",
			"a1306.htm",
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private int wnum = 0;
	
	public class MView extends WebView
	{
		public MView(Context context)
		{
			super(context);
			this.setBuiltInZoomControls(true);
		}
		/**
		 * The empty body means the constructor's call changes nothing on this view. Zoom set
		 * through getSettings() in onCreate is not affected.
		 */
		public void setBuiltInZoomControls(boolean on) {
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack())
				webview.goBack();
			else finish();
			// Returning true stops the default back handling from also running after the WebView
			// has gone back or the activity has finished.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
