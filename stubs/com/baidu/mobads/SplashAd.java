/*
 * Stand-in for the ad SDK's splash ad, not the SDK itself: it reaches no ad service. With an ad
 * id it shows a plain placeholder in the container and reports it shown, then dismissed after
 * three seconds; with an empty ad id it reports a failure instead. Listeners run on the main thread.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

public class SplashAd {
	public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adId) {
		Handler main = new Handler(Looper.getMainLooper());
		if (adId == null || adId.isEmpty()) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onAdFailed("no ad id");
				}
			});
			return;
		}
		container.addView(new AdView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listener.onAdPresent();
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed();
			}
		}, 3000);
	}
}
