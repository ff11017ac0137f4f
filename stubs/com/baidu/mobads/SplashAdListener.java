/*
 * Stand-in for the ad SDK's splash ad listener, not the SDK itself.
 */
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdPresent();
	void onAdFailed(String msg);
	void onAdDismissed();
}
