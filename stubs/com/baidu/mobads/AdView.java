/*
 * Stand-in for the ad SDK's banner view, not the SDK itself: it reaches no ad service. It shows
 * a plain placeholder, a solid bar with the word "AD", and keeps the app id and secret it is given.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private static String appSid, appSec;

	public AdView(Context context) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1565C0);
		setMinHeight(120);
	}

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public static void setAppSec(Context context, String sec) {
		appSec = sec;
	}

	/** The app id that ads are asked for under. */
	public static String getAppSid() {
		return appSid;
	}
}
