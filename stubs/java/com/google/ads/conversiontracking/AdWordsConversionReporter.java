/*
 * Stand-in for AdWords conversion tracking. Nothing is reported to Google: it logs the conversion.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
	public static void reportWithConversionId(Context context, String conversionId, String label,
			String value, boolean isRepeatable) {
		Log.i("AdWords", "conversion " + conversionId + " " + label + " " + value + " " + isRepeatable);
	}
}
