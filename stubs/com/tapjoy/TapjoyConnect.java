// Stand-in for the Tapjoy SDK's connection (offer wall, points and ads; the Tapjoy service is not available).
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Keeps the point balance like the service's account, in this stand-in's own preferences file,
 * starting at 0 points (unpaid). No offer wall or full screen ad can be had. Every answer comes on
 * the main looper after the call has returned.
 */
public class TapjoyConnect {

	private static final String TAG = "TapjoyConnect";
	private static final String CURRENCY = "Brains";
	private static final String KEY_POINTS = "points";
	// The balance last told to the app; points above it were earned elsewhere.
	private static final String KEY_REPORTED = "reported";

	private static TapjoyConnect instance;

	private final Context context;
	private final SharedPreferences account;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TapjoyEarnedPointsNotifier earnedPointsNotifier;

	private TapjoyConnect(Context context) {
		// The given context builds the banner view that is added to the asking screen.
		this.context = context;
		account = context.getApplicationContext().getSharedPreferences("tapjoy",
				Context.MODE_PRIVATE);
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(context);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedPointsNotifier = notifier;
	}

	public void getTapPoints(final TapjoyNotifier notifier) {
		handler.post(new Runnable() {
			public void run() {
				int balance = account.getInt(KEY_POINTS, 0);
				int earned = balance - account.getInt(KEY_REPORTED, 0);
				account.edit().putInt(KEY_REPORTED, balance).commit();
				if (earned > 0 && earnedPointsNotifier != null) {
					earnedPointsNotifier.earnedTapPoints(earned);
				}
				notifier.getUpdatePoints(CURRENCY, balance);
			}
		});
	}

	public void awardTapPoints(final int amount, final TapjoyAwardPointsNotifier notifier) {
		handler.post(new Runnable() {
			public void run() {
				if (amount < 0) {
					notifier.getAwardPointsResponseFailed("Cannot award a negative amount: " + amount);
					return;
				}
				int balance = account.getInt(KEY_POINTS, 0) + amount;
				account.edit().putInt(KEY_POINTS, balance).putInt(KEY_REPORTED, balance).commit();
				notifier.getAwardPointsResponse(CURRENCY, balance);
			}
		});
	}

	public void showOffers() {
		log("showOffers: no offer wall is available");
	}

	public void showFeaturedAppFullScreenAd() {
		log("showFeaturedAppFullScreenAd: no full screen ad is available");
	}

	public void getDisplayAd(final TapjoyDisplayAdNotifier notifier) {
		Runnable answer = new Runnable() {
			public void run() {
				TextView ad = new TextView(context);
				ad.setText("Ad");
				ad.setTextColor(Color.WHITE);
				ad.setBackgroundColor(Color.DKGRAY);
				ad.setGravity(Gravity.CENTER);
				ad.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
				notifier.getDisplayAdResponse(ad);
			}
		};
		// Like a banner from the network, it arrives after the asking screen has been laid out,
		// since the callers size it by their container's measured width.
		if (context instanceof Activity) {
			((Activity) context).getWindow().getDecorView().post(answer);
		} else {
			handler.post(answer);
		}
	}

	private static void log(String message) {
		if (TapjoyLog.enabled) {
			Log.i(TAG, message);
		}
	}
}
