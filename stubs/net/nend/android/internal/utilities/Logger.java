package net.nend.android.internal.utilities;

import android.util.Log;

/**
 * Stand-in for the nend ad SDK, which no registry here serves: its log, to android.util.Log.
 */
public class Logger {
	private static final String TAG = "nend";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void error(ErrorCode code, Throwable e) {
		Log.e(TAG, code.name(), e);
	}
}
