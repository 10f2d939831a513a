/*
 * Wraps one cloud sprite with a hit counter. The constructor builds a new sprite at the origin
 * from the template's texture, and init resets hp; gotHit and stillAlive lower or read hp while
 * holding the object's lock.
 */
package com.obvetro.sprites;

import android.util.Log;

import org.andengine.entity.sprite.Sprite;

public class Clouds 
{
	public int hp;
	public Sprite sprite;
	protected final int MAX_HEALTH = 1;
	
	public Clouds(final Sprite sprite)
	{
		this.sprite = new Sprite(0, 0, sprite.getTextureRegion().deepCopy(), sprite.getVertexBufferObject());
		init();
	}
	
	public void init()
	{
		this.hp = this.MAX_HEALTH;
	}
	
	public void clean()
	{
		this.sprite.clearEntityModifiers();
		this.sprite.clearUpdateHandlers();
	}
	
    public boolean gotHit()
    {
        synchronized (this)
        {
        	this.hp--;
        	
        	Log.d("gotHit", String.valueOf(hp));
        	
        	// With MAX_HEALTH at 1, the first hit after init leaves hp at 0, so this returns
        	// false.
        	return (this.hp > 0);
        }
    }

    public boolean stillAlive()
    {
        synchronized (this) 
        {
            return (this.hp > 0);
        }
    }
    
    public void setPosition(int x, int y)
    {
    	this.sprite.setPosition(x, y);
    }
	
}
