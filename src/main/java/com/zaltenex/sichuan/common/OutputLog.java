package com.zaltenex.sichuan.common;

import android.util.Log;

/**
 * Debug log of this game.
 */
public class OutputLog {
	/** log tag */
	private static final String TAG = "Sichuan";

	public void logD(String msg) {
		Log.d(TAG, msg);
	}
}
