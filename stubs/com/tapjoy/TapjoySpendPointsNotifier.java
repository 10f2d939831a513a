// Stand-in for the Tapjoy SDK's spend points callback (the Tapjoy service is not available).
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
