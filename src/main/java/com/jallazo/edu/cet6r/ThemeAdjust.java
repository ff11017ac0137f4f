/*
 * Sets the Holo theme on Android 4.0 and later, and the black theme before that.
 */
package com.jallazo.edu.cet6r;

import android.content.Context;
import android.os.Build;

public class ThemeAdjust {
	public static void implem(Context act) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
			act.setTheme(android.R.style.Theme_Holo);
		else
			act.setTheme(android.R.style.Theme_Black);
	}
}
