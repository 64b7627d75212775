/* Stand-in for the analytics hand-off: the analytics service is not rebuilt; logs each page. */
package com.nordelio.games.common;

import android.util.Log;

public class GoogleAnalyticsUtils {
	public static void setTracker(String pPage) {
		Log.i("GoogleAnalyticsUtils", pPage);
	}
}
