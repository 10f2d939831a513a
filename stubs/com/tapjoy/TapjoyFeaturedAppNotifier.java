// Stand-in for the Tapjoy SDK's featured app callback (the Tapjoy ad service is not available).
package com.tapjoy;

public interface TapjoyFeaturedAppNotifier {
	void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredAppObject);

	void getFeaturedAppResponseFailed(String error);
}
