/*
 * Overlays an old-film look by repositioning a few template sprites on repeating timers. A
 * vertical line jumps to a random x every half second and drifts, dust specks are scattered to
 * random spots, and a grain sprite is placed with a small offset near the origin. Each add method
 * detaches its sprite and re-attaches it, so the same sprite objects are reused on every tick
 * instead of new ones being created. The add methods attach to the static instance, which the
 * constructor sets to the newest FilmLayer.
 */
package com.obvetro.sprites;

import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.Sprite;

public class FilmLayer extends Entity
{
	public static FilmLayer instance;
	Sprite mSprite, mSprite2, mSprite3;
	Sprite mSpriteG;
	Sprite mSpriteC2;
	Sprite mSpriteC3;
	
	
	
	
	public static FilmLayer getSharedInstance()
	{
		return instance;
		
	}
	
	public FilmLayer(Sprite sprite, Sprite sprite2, Sprite sprite3, Sprite spriteG)
	{
		instance = this;
		mSprite = sprite;
		mSprite2 = sprite2;
		mSprite3 = sprite3;
		mSpriteG = spriteG;
		
		// Second sprite instances let one texture show in two spots at once, since a single sprite
		// can only have one position and one parent.
		mSpriteC2 = new Sprite(0, 0, mSprite2.getTextureRegion(), mSprite2.getVertexBufferObject());
		mSpriteC3 = new Sprite(0, 0, mSpriteG.getTextureRegion(), mSpriteG.getVertexBufferObject());
	}
	
	/**
	 * Each call adds repeating timers on top of any already registered; purgeAndRestart clears
	 * them first.
	 */
	public void restart()
	{
		// The grain is placed once here, not on a timer, so it keeps this position until the next
		// restart.
		addGrain(mSpriteG);
		createLineTimeHandler();
		createDustTimeHandler();
		createDustTimeHandler2();
	}
	

    public void addLine()
    {
    
    	// Detaching first lets the re-attach below succeed, because AndEngine's attachChild
    	// rejects an entity that already has a parent; detachChild simply returns false when the
    	// sprite is not attached yet.
    	instance.detachChild(mSprite);
    	
    	
    	
    	Random rand = new Random();
    	// x is 0..1023, and y stays pinned to the top.
    	int x = rand.nextInt(1024);
    	int y = 0;
    	
    
    	
    	
    	// Scale is 1 to just under 2, and alpha is 0 to just under 1.
    	mSprite.setScale(1f + rand.nextFloat());
    	mSprite.setAlpha(rand.nextFloat());
    	
    	mSprite.setPosition(x, y);
		
		mSprite.setVisible(true);
		instance.attachChild(mSprite);
		
		// Drifts 20 units right over 2 seconds from the new x. The timer fires every 0.5 seconds,
		// so the line is moved again long before the drift finishes.
		MoveXModifier mod = new MoveXModifier(2.0f, mSprite.getX(), mSprite.getX() + 20);
		mSprite.registerEntityModifier(mod.deepCopy());
    	
    }
	
    public void addDust(Sprite spr)
    {
    	
    	instance.detachChild(spr);
    	
    	Random rand = new Random();
    	// Scatters the speck over 0..1199 by 0..1023, with a random scale, opacity and
    	// whole-degree rotation.
    	int x = rand.nextInt(1200);
    	int y = rand.nextInt(1024);
    	
    
    	
    	
    	spr.setScale(0.2f + rand.nextFloat());
    	spr.setAlpha(0.5f + rand.nextFloat());
    	spr.setRotation(rand.nextInt(360));
    	spr.setPosition(x, y);
		
		
		spr.setVisible(true);
    	
		
    	instance.attachChild(spr);

    	
    }
    
    public void addGrain(Sprite spr)
    {
    	
    	instance.detachChild(spr);

    	
    	Random rand = new Random();
    	int x = rand.nextInt(10);
    	// nextInt(10) minus 10 gives an offset of -10..-1 on each axis, so the enlarged grain
    	// slightly overhangs the top-left edge.
    	x = x - 10;
    	int y = rand.nextInt(10);
    	y = y - 10;
    	
    	spr.setScale(1.2f);
    	spr.setAlpha(rand.nextFloat());
    	spr.setPosition(x, y);
		
		spr.setVisible(true);
    	
    	instance.attachChild(spr);

    	
    }
	
    public void addGrain2(Sprite spr)
    {
    	
    	instance.detachChild(spr);

    	Random rand = new Random();
    	int x = rand.nextInt(100);
    	// Offsets here span -50..49, a wider jitter than addGrain.
    	x = x - 50;
    	int y = rand.nextInt(100);
    	y = y - 50;
    	
    	spr.setScale(1.4f);
    	spr.setFlippedHorizontal(true);
    	spr.setAlpha(0.5f + rand.nextFloat());
    	spr.setPosition(x, y);
		
		spr.setVisible(true);
    	
    	instance.attachChild(spr);

    	
    }

    public void createLineTimeHandler()
    {
    	 
    	 float mEffectSpawnDelay = 0.5f; 
         
         
         final TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,  
         new ITimerCallback() 
         {
             public void onTimePassed(final TimerHandler pTimerHandler)
             {
                 FilmLayer.this.addLine();
             }
         });
         // Timers registered here run only while this layer is updated, and clearUpdateHandlers
         // removes them.
         this.registerUpdateHandler(spriteTimerHandler);

    }
    
    public void createGrainTimeHandler()
    {
    	
    	 float mEffectSpawnDelay = 0.1f; 
         
         
         final TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,  
         new ITimerCallback() 
         {                  public void onTimePassed(final TimerHandler pTimerHandler)
             {
                  FilmLayer.this.addGrain(mSpriteG);
                 
             }
         });
         this.registerUpdateHandler(spriteTimerHandler);

    }
    
    public void createDustTimeHandler()
    {
    	
    	float mEffectSpawnDelay = 0.3f; 
        
        
        final TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,  
        new ITimerCallback() 
        {                  public void onTimePassed(final TimerHandler pTimerHandler)
            {
                 // Both dust sprites are re-scattered together every 0.3 seconds.
                 FilmLayer.this.addDust(mSprite2);
                 FilmLayer.this.addDust(mSprite3);
                 
            }
        });
        this.registerUpdateHandler(spriteTimerHandler);

   }
    
    public void createDustTimeHandler2()
    {
    	
    	float mEffectSpawnDelay = 0.5f; 
        
        
        final TimerHandler spriteTimerHandler = new TimerHandler(mEffectSpawnDelay, true,  
        new ITimerCallback() 
        {                  public void onTimePassed(final TimerHandler pTimerHandler)
            {
                 // The copy of the second dust texture runs on its own 0.5-second beat, so specks
                 // of that texture show in two places at once.
                 FilmLayer.this.addDust(mSpriteC2);
                 
            }
        });
        this.registerUpdateHandler(spriteTimerHandler);

   }
    
      
    /**
     * Clears the earlier timers first, so only the new ones run.
     */
    public static void purgeAndRestart()
    {
    	instance.clearUpdateHandlers();
    	instance.restart();
    }
    
    public void onDetached()
    {
    	// Stops every spawn timer so that no further re-attaching happens after the layer leaves
    	// the scene.
    	this.clearUpdateHandlers();
    	super.onDetached();
    }
    
}
