// Stand-in for the Tapjoy SDK's video ad callback (the Tapjoy ad service is not available).
package com.tapjoy;

public interface TapjoyVideoNotifier {
	void videoReady();

	void videoError(int statusCode);

	void videoComplete();
}
