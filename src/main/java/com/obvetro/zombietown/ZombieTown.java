/*
 * Shows the home screen of a live-wallpaper app, picks a free or pro layout and wires its buttons,
 * and shows a Tapjoy display ad. On create, isPackageInstalled first copies a pro unlock from the
 * full app's preferences into this app's default preferences. The resulting proEnabled flag then
 * picks the layout and button set. Tapjoy answers with an ad view in getDisplayAdResponse; the
 * view is sized, flagged through update_display_ad, and attached to the llAds container by a
 * runnable posted to mHandler. Coming back from the wallpaper chooser closes the activity.
 */
package com.obvetro.zombietown;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;

public class ZombieTown extends Activity implements TapjoyDisplayAdNotifier
{
	/**
	 * Request code used by both wallpaper buttons and checked in onActivityResult.
	 */
	private int REQUEST_CODE = 1;
	
	 /**
	  * Set in getDisplayAdResponse and cleared in updateResultsInUi, so the posted runnable
	  * attaches each delivered ad once.
	  */
	 boolean update_display_ad = false;
	 View adView;
	 LinearLayout adLinearLayout;
	 
   
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		SharedPreferences prefs    = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Copies the pro unlock from the full app into this app's preferences
		isPackageInstalled(ZombieTown.this, "com.obvetro.zombietownfull");
		
		
		// The unlock copy above runs before this read, so an unlock found now takes effect on this
		// same launch.
		if (prefs.getBoolean("proEnabled", false)== true)
		{
			setContentView(R.layout.mainpro);
        	addButtonsPro();
		}
		else
		{
			setContentView(R.layout.main);
        	addButtons();
   		}
		
			// Initialize TapjoyConnect
			TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
			// Requests an ad with this activity as the notifier; the answer arrives in
			// getDisplayAdResponse or getDisplayAdResponseFailed.
			TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(this);
	}
	
	/**
	 * Returns true only when the package is installed and enabled, is signed with the same
	 * certificate as this app, and its "proMode" preferences hold proEnabled true. In that case it
	 * also writes proEnabled and level1 to level4 as true in this app's preferences. Any failure
	 * is swallowed and yields false. It only ever writes true, so a copied unlock stays after the
	 * full app is gone. onCreate ignores the return value and relies on the copied flags.
	 */
	public boolean isPackageInstalled(Context ctx, String package_name) {
	    boolean setting = false;
	    try {

	
	    	SharedPreferences prefs    = PreferenceManager.getDefaultSharedPreferences(this);
			
			SharedPreferences.Editor editor = prefs.edit();
			
			PackageManager pm = ctx.getPackageManager();
			// Throws when the package is not installed, which lands in the catch and returns
			// false.
			PackageInfo pi = pm.getPackageInfo(package_name, 0);
			
	        if (pi != null && pi.applicationInfo.enabled
	        		&& pm.checkSignatures(ctx.getPackageName(), package_name) == PackageManager.SIGNATURE_MATCH) {
	           
	        	Context con = null;
	            // A context of the other package is needed to open that package's own preference
	            // file.
	            con = ZombieTown.this.createPackageContext(package_name, Context.CONTEXT_IGNORE_SECURITY);
	        	
	            final SharedPreferences prefs2 = con.getSharedPreferences("proMode", MODE_WORLD_READABLE);
				
			if (prefs2.getBoolean("proEnabled", false)== true)
			{
				 setting = true;
				 
				 	editor.putBoolean("proEnabled", true);
					editor.putBoolean("level1", true);
					editor.putBoolean("level2", true);
					editor.putBoolean("level3", true);
					editor.putBoolean("level4", true);
					editor.commit();
			}

			
	        
	        }
	        
	    } catch (Throwable ez) {}
	   
				return setting;
	}
	
	
	@Override
	protected void onPause() 
	{
		super.onPause();	    
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();		
		
	}

	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, 
		final Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Finishes whatever the result code, so leaving the chooser, by picking a wallpaper or by
		// backing out, closes this screen too.
		if(requestCode == REQUEST_CODE) 
		{
			finish();
		}
	}

	/**
	 * Wires the free layout's buttons. Upgrade opens Offers, and both Rate and Exit open store
	 * pages: Rate opens this app's page and Exit opens the full app's page.
	 */
	private void addButtons() 
	  {
		
		Button btSetWall = (Button) findViewById(R.id.btSetWall);
	    btSetWall.setOnClickListener(new View.OnClickListener() 
		{
	      public void onClick(View view) 
	      {
			Toast.makeText(getBaseContext(), "Please select AFW - Zombie Town",
        Toast.LENGTH_LONG).show();
			final Intent intent = new Intent();
			
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			startActivityForResult(intent, REQUEST_CODE);
	      }
	    });	
	    
	    Button btSettings = (Button) findViewById(R.id.btSettings);
	    btSettings.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View view) 
	      {
	    	  Intent settings = new Intent(getBaseContext(), Settings.class);
	  		  startActivity(settings);
	      }
	    });
	    
	    Button btRate = (Button) findViewById(R.id.btRate);
	    btRate.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View view) 
	      {
	    	  final Intent i = new Intent(Intent.ACTION_VIEW,
                      Uri.parse("market://details?id=com.obvetro.zombietown"));
	    	    startActivity(i);
	      }
	    });
	    
	    Button btUpgrade = (Button) findViewById(R.id.btUpgrade);
	    btUpgrade.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View view)
	      {
	    	  final Intent unlock = new Intent(getBaseContext(), Offers.class);
	  			startActivity(unlock);
	      }
	    });
	    
	    Button btExit = (Button) findViewById(R.id.btExit);
	    btExit.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View view) 
	      {
	    	  final Intent i = new Intent(Intent.ACTION_VIEW,
                      Uri.parse("market://details?id=com.obvetro.zombietownfull"));
	    	    startActivity(i);
	      }
	    });
	   
	    
	  }

	/**
	 * Uses the same button ids as addButtons, but here Rate points to the full app, Upgrade
	 * composes an email, and Exit just finishes.
	 */
	private void addButtonsPro() 
	  {
		
		Button btSetWall = (Button) findViewById(R.id.btSetWall);
	    btSetWall.setOnClickListener(new View.OnClickListener() 
		{
	      public void onClick(View view) 
	      {
			Toast.makeText(getBaseContext(), "Please select AFW - Zombie Town",
        Toast.LENGTH_LONG).show();
			final Intent intent = new Intent();
			
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			startActivityForResult(intent, REQUEST_CODE);
	      }
	    });	
	    
	    Button btSettings = (Button) findViewById(R.id.btSettings);
	    btSettings.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View view) 
	      {
	    	  Intent settings = new Intent(getBaseContext(), Settings.class);
	  		  startActivity(settings);
	      }
	    });
	    
	    Button btRate = (Button) findViewById(R.id.btRate);
	    btRate.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View view) 
	      {
	    	  final Intent i = new Intent(Intent.ACTION_VIEW,
                      Uri.parse("market://details?id=com.obvetro.zombietownfull"));
	    	    startActivity(i);
	      }
	    });
	    
	    Button btUpgrade = (Button) findViewById(R.id.btUpgrade);
	    btUpgrade.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View view)
	      {
	    	  final String[] recipients = new String[]{"contact@studio.example", "",};

	    	  final Intent intent = new Intent(Intent.ACTION_SEND);
	    	  // The message/rfc822 type narrows the targets offered for this send intent to email
	    	  // apps.
	    	  intent.setType("message/rfc822");
	    	  intent.putExtra(Intent.EXTRA_EMAIL, recipients);
	    	  intent.putExtra(Intent.EXTRA_SUBJECT, "AFW - Zombie Town Pro");
	    	  startActivity(intent);
	      }
	    });
	    
	    Button btExit = (Button) findViewById(R.id.btExit);
	    btExit.setOnClickListener(new View.OnClickListener() 
	    {
	      public void onClick(View view) 
	      {
	      finish ();
	      
	      }
	    });
	  
	    
	  }
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on that thread, where views may be changed.
	 */
	final Handler mHandler = new Handler();

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable()
	{
		public void run()
		{
			updateResultsInUi();
		}
	};

	/**
	 * Replaces the container's content with the latest ad view, but only when a new ad has arrived
	 * since the last run.
	 */
	private void updateResultsInUi()
	{
		if (update_display_ad)
		{
			adLinearLayout.removeAllViews();
			adLinearLayout.addView(adView);
	
			update_display_ad = false;
		}
	}

	@Override
	public void getDisplayAdResponse(View view)
	{
		adView = view;

		adLinearLayout = (LinearLayout) findViewById(R.id.llAds);

		int ad_width = adView.getLayoutParams().width;
		int ad_height = adView.getLayoutParams().height;

		Log.i("EASY_APP", "adView dimensions: " + ad_width + "x" + ad_height);

		// Fill the container width, but no wider than the ad itself
		int desired_width = adLinearLayout.getMeasuredWidth();

		// Caps the width at the ad's own width so the ad is never scaled up.
		if (desired_width > ad_width)
		{
			desired_width = ad_width;
		}

		// Keeps the ad's aspect ratio with integer math. A 320x50 ad in a 240-wide container gets
		// a height of 240*50/320 = 37. In a 480-wide container it stays 320x50.
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(desired_width, desired_width * ad_height / ad_width);

		adView.setLayoutParams(layout);

		// Mark ad for update
		update_display_ad = true;

		// Update UI thread
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getDisplayAdResponseFailed(String error)
	{
		// A failed request is only logged, and the ad container keeps whatever it already held.
		Log.i("EASY_APP", "getDisplayAd error: " + error);
	}
}
