/*
 * Spawns clouds that drift rightward across the scene on a repeating timer. The constructor
 * publishes itself as the static instance that the static helpers use. Every cloudDelay seconds,
 * addClouds takes a Clouds from CloudsPool, sets its place, size and alpha, attaches it and gives
 * it a move. purge detaches children and returns the tracked clouds to the pool. restart clears
 * the list and timers and registers a new timer; purgeAndRestart runs purge and then restart.
 */
package com.obvetro.sprites;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.Sprite;

public class CloudsLayer extends Entity
{
	public static CloudsLayer instance;
	Sprite mSprite;
	private LinkedList<Clouds> clouds = new LinkedList<Clouds>();
	SharedPreferences prefs;
	Context context;
	
	public static CloudsLayer getSharedInstance()
	{
		return instance;
		
	}
	
	public static boolean isEmpty()
	{
		// The constructor sets instance, so a CloudsLayer must exist before any of these static
		// calls.
		return (instance.clouds.size() == 0);
	}
	
	public static Iterator<Clouds> getIterator()
	{
		return instance.clouds.iterator();
	}
	
	public void purge()
	{
		detachChildren();
		for(Clouds clouds:clouds)
		{
			CloudsPool.sharedCloudsPool(mSprite).recyclePoolItem(clouds);
		}
		clouds.clear();
	}
	
	public CloudsLayer(Context ctx, Sprite sprite)
	{
		instance = this;
		mSprite = sprite;
		context = ctx;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public void restart()
	{
		// This only forgets the list entries; purge is the step that hands them back to the pool.
		clouds.clear();
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		createCloudsTimeHandler();
	}
	
    public void addClouds()
    {
    	Random rand = new Random();
    	float randPct = rand.nextFloat();
    	// Starting at minus the template width puts the cloud just off the left edge.
    	int x = (int) -mSprite.getWidth();
    	int rangeY = 200;
    	int y = rand.nextInt(rangeY);
    	// y ends up in 50..249.
    	y = y + 50;
    	
    	Clouds c1 = CloudsPool.sharedCloudsPool(mSprite).obtainPoolItem();
    	c1.sprite.setPosition(x, y);
    	
    	// Scale runs from 0.5 to just under 1.5, and the same randPct also sets the speed below.
    	c1.sprite.setScale(0.5f + randPct);
    	
    	
    	 if (prefs.getBoolean("night", false)) 
         {
    		 c1.sprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
    		 c1.sprite.setAlpha(0.5f);
         }
    	 else
    	 {
    		 c1.sprite.setAlpha(1.0f);
    	 }
		c1.sprite.setVisible(true);
		this.attachChild(c1.sprite);
		
		int minDuration = 80;
		int maxDuration = 140;
		int rangeDuration = maxDuration - minDuration;
		// Larger clouds move faster. With randPct 0.25 and a draw of 10, the duration is 10 + 20 +
		// 45 = 75 seconds to reach x 1400. The full range is 20 to just under 139 seconds.
		int actualDuration = (int) (rand.nextInt(rangeDuration) + 20 + (60 * (1 - randPct)));
		
		 MoveXModifier mod = new MoveXModifier(actualDuration, c1.sprite.getX(), 1400);
  	     c1.sprite.registerEntityModifier(mod.deepCopy());
		
    	clouds.add(c1);
		    	
    }
 
    
    public void createCloudsTimeHandler()
    {
    	 // Defaults to 10 seconds when no cloudDelay value is stored.
    	 float cloudDelay = PreferenceManager.getDefaultSharedPreferences(context).getFloat("cloudDelay", 10); 
         
         
         final TimerHandler spriteTimerHandler = new TimerHandler(cloudDelay, true,  new ITimerCallback() 
         {                  public void onTimePassed(final TimerHandler pTimerHandler)
             {
                  CloudsLayer.this.addClouds();
             }
         });
         this.registerUpdateHandler(spriteTimerHandler);

    }
    
    public static void purgeAndRestart()
    {
    	instance.purge();
    	instance.restart();
    }
    
    public void onDetached()
    {
    	this.purge();
    	this.clearUpdateHandlers();
    	super.onDetached();
    }
    
}
