// Stand-in for the Tapjoy SDK's logging switch (the Tapjoy service is not available).
package com.tapjoy;

public class TapjoyLog {

	static boolean enabled = false;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}
}
