/*
 * Shows the offer wall and the player's point balance, and unlocks up to four levels from that
 * balance, storing a flag per level in the default SharedPreferences. Tapjoy callbacks never touch
 * views directly. Each one writes a message into displayText or stores an ad view, raises
 * update_text or update_display_ad, and usually posts mUpdateResults so that updateResultsInUi
 * applies the change on the handler's thread. point_total is filled only by getUpdatePoints, so
 * the unlock button works from the last balance reported and sees 0 before any report. Pressing
 * the offers button also grants a bonus at most once per calendar day.
 */
package com.obvetro.zombietown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Offers extends Activity implements View.OnClickListener, TapjoyAwardPointsNotifier, TapjoyDisplayAdNotifier, TapjoyEarnedPointsNotifier, TapjoyFeaturedAppNotifier, 
TapjoyNotifier, TapjoySpendPointsNotifier, TapjoyVideoNotifier 
{
	TextView pointsTextView;
	Resources res;
	
	String currency_name;
	/**
	 * Pending text for pointsTextView; it is shown only when updateResultsInUi runs with
	 * update_text set.
	 */
	String displayText = "";
	boolean update_text = false;
	/**
	 * Set by earnedTapPoints so the next balance report is appended to the "you got" text instead
	 * of replacing it.
	 */
	boolean earnedPoints = false;
	View adView;
	LinearLayout adLinearLayout;
	boolean update_display_ad = false;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Last balance from getUpdatePoints; read by the unlock button.
	 */
	int point_total;
	
	/**
	 * Created with the activity, so posted runnables run on the thread that built it, where views
	 * may be changed.
	 */
	final Handler mHandler = new Handler();
	
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateResultsInUi();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.offers);
		res = getResources();
		
		TapjoyLog.enableLogging(true);
		
        // init tapjoy connect
        TapjoyConnect.requestTapjoyConnect(
        		this, 
				"YOUR_TAPJOY_APP_ID", 
        	    "YOUR_TAPJOY_SECRET_KEY");
        // The ad arrives later in getDisplayAdResponse or getDisplayAdResponseFailed.
        TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(this);

        // Registered before the first balance request so awards earned elsewhere raise
        // earnedTapPoints.
        TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
        
        adLinearLayout = (LinearLayout)findViewById(R.id.AdLinearLayout);
        
		Button offers = (Button)findViewById(R.id.OffersButton);
        offers.setOnClickListener(this);
        
        Button getPoints = (Button)findViewById(R.id.GetPointsButton);
        getPoints.setOnClickListener(this);
        
        Button unlockFeat = (Button)findViewById(R.id.UnlockFeatures);
        unlockFeat.setOnClickListener(this);
        
        pointsTextView = (TextView)findViewById(R.id.tvPoints);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This editor is kept for the daily-bonus date; unlockOptions makes its own.
        editor = prefs.edit();
	}
	
	public void onClick(View v) {
		if(!(v instanceof Button))
		{
			return;
		}
		
		
		switch (((Button)v).getId()) {
		
			case R.id.OffersButton:
			{
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
				// award a daily bonus once per calendar day
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String currentDateandTime = sdf.format(new Date());
				String oldDate = prefs.getString("oldDate", "0");
				// The date is compared as a yyyyMMdd string, and the default "0" never matches
				// one, so the first press on a device grants the bonus.
				if(!currentDateandTime.equalsIgnoreCase(oldDate))
				{
					// The date is committed before the award is requested, so the day counts as
					// used whatever award callback follows.
					editor.putString("oldDate", currentDateandTime);
					editor.commit();
					TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(20, this);
				}
				break;
			}		
			case R.id.UnlockFeatures:
			{
				// Passes the cached balance, so a stale or zero value unlocks nothing new until a
				// fresh getUpdatePoints arrives.
				unlockOptions(point_total);
				break;
			}
			case R.id.GetPointsButton:
			{
				// The loading text stays until getUpdatePoints or its failure callback replaces
				// it.
				pointsTextView.setText(res.getString(R.string.loading));
		    	TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
				break;
			}
		}
	
	}

	@Override 
	public void onBackPressed()
	{
		this.finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Refreshes the balance each time the screen returns, for example after leaving the offer
		// wall.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Picks the first tier, from the top, whose threshold points reaches. It sets that level flag
	 * and every lower one, and never clears a flag, so levels unlocked earlier stay. For example,
	 * 2500 points fails the 3000 test and matches the 2000 branch. That sets levels 1 to 3, and
	 * the dialog says 3000 - 2500 = 500 more are needed for level 4. At an exact boundary such as
	 * 2000, the higher branch wins because it is tested first. Below 1000, no flag is written.
	 */
	private void unlockOptions(int points)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		ImageView ivLevel1 = (ImageView)findViewById(R.id.ivLevel1);
		ImageView ivLevel2 = (ImageView)findViewById(R.id.ivLevel2);
		ImageView ivLevel3 = (ImageView)findViewById(R.id.ivLevel3);
		ImageView ivLevel4 = (ImageView)findViewById(R.id.ivLevel4);
		TextView tvLevel1 = (TextView)findViewById(R.id.tvLevel1);
		TextView tvLevel2 = (TextView)findViewById(R.id.tvLevel2);
		TextView tvLevel3 = (TextView)findViewById(R.id.tvLevel3);
		TextView tvLevel4 = (TextView)findViewById(R.id.tvLevel4);
		
		if ( points >= 3000)
		{
			editor.putBoolean("level4", true);
			editor.putBoolean("level3", true);
			editor.putBoolean("level2", true);
			editor.putBoolean("level1", true);
			showDialog(res.getString(R.string.youunlocked) + "\n" + (res.getString(R.string.level4)), res.getString(R.string.thankyou));
		}
		else if (( points >= 2000) && (points <= 3000))
		{
			editor.putBoolean("level3", true);
			editor.putBoolean("level2", true);
			editor.putBoolean("level1", true);
			// The shortfall is taken from point_total, which equals points for the only caller.
			int more = 3000 - point_total;
			String mes = String.format(res.getString(R.string.youneed), more);
			showDialog(res.getString(R.string.youunlocked) + "\n" + (res.getString(R.string.level3)), mes + "\n" + res.getString(R.string.level4));
		}
		else if (( points >= 1500) && (points <= 2000))
		{
			editor.putBoolean("level2", true);
			editor.putBoolean("level1", true);
			int more = 2000 - point_total;
			String mes = String.format(res.getString(R.string.youneed), more);
			showDialog(res.getString(R.string.youunlocked) + "\n" + (res.getString(R.string.level2)), mes + "\n" + res.getString(R.string.level3));
		}
		else if (( points >= 1000) && (points <= 1500))
		{
			editor.putBoolean("level1", true);
			int more = 1500 - point_total;
			String mes = String.format(res.getString(R.string.youneed), more);
			showDialog(res.getString(R.string.youunlocked) + "\n" + (res.getString(R.string.level1)), mes + "\n" + res.getString(R.string.level2));
		}
		else
		{
			int more = 1000 - point_total;
			String mes = String.format(res.getString(R.string.youneed), more);
			showDialog2(mes + "\n" + res.getString(R.string.level1));
		}
		
		// Committing first lets the reads below see the flags just written together with any
		// stored earlier.
		editor.commit();
		if ( (prefs.getBoolean("level1", false)) == true) 
		{
			tvLevel1.setText(res.getString(R.string.unlocked));
			tvLevel1.setTextColor(Color.GREEN);
			ivLevel1.setImageResource(R.drawable.brainz50);
		}
		if ( (prefs.getBoolean("level2", false)) == true) 
		{
			tvLevel2.setText(res.getString(R.string.unlocked));
			tvLevel2.setTextColor(Color.GREEN);
			ivLevel2.setImageResource(R.drawable.brainz50);
		}
		if ( (prefs.getBoolean("level3", false)) == true) 
		{
			tvLevel3.setText(res.getString(R.string.unlocked));
			tvLevel3.setTextColor(Color.GREEN);
			ivLevel3.setImageResource(R.drawable.brainz50);
		}
		if ( (prefs.getBoolean("level4", false)) == true) 
		{
			tvLevel4.setText(res.getString(R.string.unlocked));
			tvLevel4.setTextColor(Color.GREEN);
			ivLevel4.setImageResource(R.drawable.brainz50);
		}
	}
	
	
	/**
	 * Shows the success dialog with the unlocked level and the next goal, separated by a blank
	 * line.
	 */
	private void showDialog(String message, String message2)
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(res.getString(R.string.congratulations));
		alertDialog.setMessage(message + "\n\n" + message2);
		alertDialog.setButton(res.getString(R.string.ok), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				alertDialog.dismiss();
			}
		}
		);
		alertDialog.setIcon(R.drawable.ic_action_search);
		alertDialog.show();
	}
	
	/**
	 * Used when no level is reached; its button closes the dialog and opens the offer wall.
	 */
	private void showDialog2(String message)
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Sorry!");
		alertDialog.setMessage(message);
		alertDialog.setButton("Get More Brains", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				alertDialog.dismiss();
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
			}
		}
		);
		alertDialog.setIcon(R.drawable.ic_action_search);
		alertDialog.show();
	}
	
	
	/**
	 * Applies and clears each pending flag, so posting the runnable more than once does not re-add
	 * the ad or reset the text.
	 */
	private void updateResultsInUi() 
	{
		if (update_display_ad){
			// The old ad is removed first so the container holds only the newest one.
			adLinearLayout.removeAllViews();
			adLinearLayout.addView(adView);
			update_display_ad = false;
		}
		
		if(pointsTextView != null)
		{
			if(update_text)
			{
				pointsTextView.setText(displayText);
				update_text = false;
			}
		}
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		currency_name = currencyName;
		point_total = pointTotal;
		update_text = true;
		// After an award, the balance goes on a new line under the "you got" message, and the flag
		// is reset so later reports replace the text.
		if (earnedPoints){
			displayText += "\n" + String.format(res.getString(R.string.youhave), pointTotal);
			earnedPoints = false;
		}else {
			displayText = String.format(res.getString(R.string.youhave), pointTotal);
		}
		mHandler.post(mUpdateResults);
	}
	
	
	@Override
	public void getUpdatePointsFailed(String error) {
		update_text = true;
		displayText = res.getString(R.string.servererror);
		mHandler.post(mUpdateResults);
	}
	
	
	@Override
	public void getFeaturedAppResponse(TapjoyFeaturedAppObject featuredApObject) {
		// Any featured-app response is shown at once as a full-screen ad.
		TapjoyConnect.getTapjoyConnectInstance().showFeaturedAppFullScreenAd();
	}
	
	
	@Override
	public void getFeaturedAppResponseFailed(String error) {
		// Nothing is posted here, so this text appears only on the next post of mUpdateResults.
		update_text = true;
		displayText = "No Full Screen Ad to display.";
	}
	
	
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		update_text = true;
		displayText =   "You have " + pointTotal + " " + currencyName;
		mHandler.post(mUpdateResults);
	}
	
	
	@Override
	public void getSpendPointsResponseFailed(String error) {
		update_text = true;
		displayText =   "Spend Tap Points: " + error;
	}

	
	@Override
	public void getDisplayAdResponse(View view) {

		adView = view;
		int ad_width = adView.getLayoutParams().width;
		int ad_height = adView.getLayoutParams().height;
		
		int desired_width = adLinearLayout.getMeasuredWidth();
		
		if(desired_width > ad_width){
			desired_width = ad_width;
		}
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(desired_width, desired_width * ad_height / ad_width);
		adView.setLayoutParams(layout);
		update_display_ad = true;
		mHandler.post(mUpdateResults);
	}

	
	@Override
	public void getDisplayAdResponseFailed(String error) {
	}

	
	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal) {
		update_text = true;
		displayText =   currencyName + ": " + pointTotal;
		mHandler.post(mUpdateResults);
	}

	
	@Override
	public void getAwardPointsResponseFailed(String error) {
		update_text = true;
		displayText = res.getString(R.string.servererror);
		mHandler.post(mUpdateResults);
	}

	
	@Override
	public void earnedTapPoints(int amount) {
		earnedPoints = true;
		update_text = true;
		displayText = String.format(res.getString(R.string.yougot), amount);
		mHandler.post(mUpdateResults);
	}

	
	@Override
	public void videoReady() {
		update_text = true;
		displayText = "VIDEO READY!";	
	}

	
	@Override
	public void videoError(int statusCode) {
		switch (statusCode) {
		case 1:
			displayText = "VIDEO ERROR: No SD card or external media storage mounted on device";
			break;
		case 2:
			displayText = "VIDEO ERROR: Network error on init videos";
			break;
		case 3:
			displayText = "VIDEO ERROR: Error playing video";
		default:
			break;
		}
		update_text = true;
	}

	
	@Override
	public void videoComplete() {
	}
}
