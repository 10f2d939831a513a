// Stand-in for the Tapjoy SDK's point balance callback (the Tapjoy service is not available).
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
