/*
 * Maps between WebView console message levels and android.util.Log priorities, and writes to
 * logcat under fixed tags. The two mappings are not exact inverses: TIP and DEBUG both become
 * Log.DEBUG, which maps back to DEBUG. Priorities such as Log.VERBOSE fall back to LOG or INFO.
 */
package com.uzmap.pkg.text;

import android.util.Log;
import android.webkit.ConsoleMessage;

public class LogHelper {
	
	/**
	 * TIP and DEBUG share Log.DEBUG, so a TIP cannot be recovered by fromAndroidPriority.
	 */
	public static int toAndroidPriority(ConsoleMessage.MessageLevel level) {
		int priority = Log.INFO;
		
		switch (level) {
		case ERROR:
			priority = Log.ERROR;
			break;
			
		case WARNING:
			priority = Log.WARN;
			break;
			
		case TIP:
			priority = Log.DEBUG;
			break;
			
		case DEBUG:
			priority = Log.DEBUG;
			break;
			
		case LOG:
			priority = Log.INFO;
			break;
		}
		
		return priority;
	}
	
	/**
	 * Priorities other than ERROR, WARN, INFO and DEBUG, for example Log.VERBOSE (2), keep the LOG
	 * default.
	 */
	public static ConsoleMessage.MessageLevel fromAndroidPriority(int priority) {
		ConsoleMessage.MessageLevel level = ConsoleMessage.MessageLevel.LOG;
		
		switch (priority) {
		case Log.ERROR:
			level = ConsoleMessage.MessageLevel.ERROR;
			break;
		
		case Log.WARN:
			level = ConsoleMessage.MessageLevel.WARNING;
			break;
			
		case Log.INFO:
			level = ConsoleMessage.MessageLevel.LOG;
			break;
			
		case Log.DEBUG:
			level = ConsoleMessage.MessageLevel.DEBUG;
			break;
		}
		
		return level;
	}
	
	/**
	 * Writes under the tag app3c; an unlisted priority such as Log.VERBOSE is logged at INFO.
	 */
	public static void logWithPriority(int priority, String content) {
		switch (priority) {
		case Log.INFO:
			logInfo("app3c", content);
			break;
			
		case Log.WARN:
			logWarn("app3c", content);
			break;
			
		case Log.ERROR:
			logError("app3c", content);
			break;
			
		case Log.DEBUG:
			logDebug("app3c", content);
			break;

		default:
			logInfo("app3c", content);
			break;
		}
	}
	
	/**
	 * Uses its own tag, acw, at WARN level, separate from the app3c tag above.
	 */
	public static void logWarning(String content) {
		logWarn("acw", content);
	}
	
	public static void logInfo(String key, String content) {
		Log.i(key, content);
	}
	
	public static void logDebug(String key, String content) {
		Log.d(key, content);
	}
	
	public static void logWarn(String key, String content) {
		Log.w(key, content);
	}
	
	public static void logError(String key, String content) {
		Log.e(key, content);
	}
	
}
