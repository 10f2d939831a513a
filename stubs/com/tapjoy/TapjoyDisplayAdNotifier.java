// Stand-in for the Tapjoy SDK's banner ad callback (the Tapjoy ad service is not available).
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(View view);

	void getDisplayAdResponseFailed(String error);
}
