// Stand-in for the Tapjoy SDK's earned points callback (the Tapjoy service is not available).
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
