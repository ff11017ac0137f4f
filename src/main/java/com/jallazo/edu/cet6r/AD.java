/*
 * Shows ads in the app's activities. On first creation it sends one start-up request to the
 * appstarturl resource with the package name as pkg. That request runs on a worker thread, and its
 * response is ignored. showAD asks ValueGetter for a show flag and an ad id, sets the ad SDK's app
 * id, and puts a fresh banner AdView into the given layout. showOpenAD puts a splash ad into a
 * container and moves on to the given activity once the ad fails or is dismissed. Every call uses
 * the activity last passed to getInstance, since getInstance replaces context each time.
 */
package com.jallazo.edu.cet6r;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

import java.io.IOException;

import org.jsoup.Jsoup;

public class AD {
	private Activity context;
	private float p_ad, p_baidu;
	
	private int ratiowaps = 0, ratiobaidu = 10;
	private String wapsid, baiduid;
	
	private AD(Activity ct) {
		context = ct;
		AsynkCall.Execute(new AsynkCall.Call() {
			@Override
			public void predo() {
			}
			@Override
			public void background() {
				String url = context.getString(R.string.appstarturl) + "?pkg=" + context.getPackageName();
				try {
					// The page body is fetched only to make the request and is then dropped; a
					// network failure is only printed.
					Jsoup.connect(url).get();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void afterdo() {
			}
		});
	}
	private static AD ins;
	/**
	 * One AD per app start, so the start-up request made in the constructor goes out once; each
	 * call points it at the calling activity.
	 */
	public static AD getInstance(Activity ct) {
		if (ins == null)
			ins = new AD(ct);
		ins.context = ct;
		return ins;
	}
	
	public void showAD(final int adlytid) {
		// The defaults line up with the keys by position: "true" is the flag used if the server
		// can't be read, and this resource id is the fallback ad id.
		String baiduid = context.getResources().getString(R.string.baiduid);
		
		ValueGetter.getInstance(context).getValue(
				new String[]{"isshowad","baiduadid"}, 
				new String[]{"true",baiduid}
				, new ValueGetter.OnGetValueListener() {
					
					@Override
					public void OnValueGetted(String[] ret) {
						
						// ret[1] is the value for "baiduadid", the second key.
						AdView.setAppSid(context, ret[1]);
						AdView.setAppSec(context, ret[1]);
							
						// OnValueGetted fires once every key has its value. The ad shows
						// unless the flag is exactly "false".
						if (!ret[0].equals("false")) {
							
							AdView adv = new AdView(context);
							LinearLayout adcontaner = context.findViewById(adlytid);
							// Clearing first keeps one banner in the container, even though showAD
							// runs again on each link and back step. The id must name a
							// LinearLayout in the current activity's layout.
							adcontaner.removeAllViews();
							adcontaner.addView(adv);
						}
					}
					
					@Override
					public void OnFailed(String[] defaultret) {
						
					}

					@Override
					public void onWhichKey(String key, String value) {
						
					}
				});
	}
	public void showOpenAD(int adlytid, String adid, final Class<?> cls) {
		
		LinearLayout adcontaner = context.findViewById(adlytid);
		// adlytid must be a LinearLayout in the current activity's content view; the splash ad is
		// drawn into it.
		adcontaner.removeAllViews();
		
		SplashAdListener splashadlis = new SplashAdListener() {
			
			@Override
			public void onAdPresent() {
				Log.i("openad", "pres");
			}
			
			@Override
			public void onAdFailed(String msg) {
				// Failure and dismissal both lead to the next activity, so the user is not left on
				// the splash screen.
				jump(cls);
				Log.i("openad", "faild");
			}
			
			@Override
			public void onAdDismissed() {
				jump(cls);
				Log.i("openad", "dismiss");
			}
		};
		new SplashAd(context, adcontaner, splashadlis, adid);
	}
	
	
	private void jump(Class<?> cls) {
		Intent it = new Intent();
		it.setClass(context, cls);
		context.startActivity(it);
		// Passing 0, 0 turns off the switch animation. finish removes this activity, so back does
		// not return to it.
		context.overridePendingTransition(0, 0);
		context.finish();
	}
	
}
