// Stand-in for the Tapjoy SDK's award points callback (the Tapjoy service is not available).
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}
