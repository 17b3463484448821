/*
 * Two startup checks that throw RuntimeException: the package name must match the one picked by
 * the demo flag, and the app must not be debuggable.
 */
package com.elridor.terminal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class SecurityChecker {
	public static void validPackageName(Context context) {
		final String packageName;
		boolean demo = PropertiesFile.getInstance().getBoolean(context, PropertiesFile.DEMO);
		// The flag reads false when the development file is missing, so the full package name is
		// then expected.
		if (demo) {
			packageName = "com.elridor.terminal.lite";
		} else {
			packageName = "com.elridor.terminal";
		}

		if (!context.getPackageName().equals(packageName)) {
			throw new RuntimeException("Package name not valid. Should be: " + packageName);
		}
	}

	public static void checkDebugMode(Context context) {
		// True when the debuggable bit is set in the application flags.
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			throw new RuntimeException("The application can not be run in with debug flag.");
	}
}
