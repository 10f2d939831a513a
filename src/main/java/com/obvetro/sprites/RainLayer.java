/*
 * Draws falling rain as a particle system attached to this layer, which its constructor registers
 * as the static shared instance so that purgeAndRestart can reach it. No particles exist until a
 * restart. Each restart tears down the previous system with purge and then builds a new one with
 * rain or rain2, and particleSystem holds the most recent one.
 */
package com.obvetro.sprites;

import com.obvetro.zombietown.Wallpaper;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;

public class RainLayer extends Entity{

	SpriteParticleSystem particleSystem;	
	Sprite mSprite;
	Sprite mSprite2;
	public static RainLayer instance = null;


	public static RainLayer getSharedInstance(){
		return instance;
	}

	public RainLayer (Sprite sprite) {

		// The last RainLayer constructed replaces any earlier one as the shared instance.
		instance = this;
		
		mSprite = sprite;

	}


	public void restart(){
		// On the first restart particleSystem is still null, so purge throws; the empty catch lets
		// the new rain start anyway.
		try{
		purge();
		}catch(Exception e){}
		rain();
	}


	public void restart2(){
		try{
		purge();
		}catch(Exception e){}
		rain2();
	}
	
	
	public void purge(){
		particleSystem.detachSelf();
		particleSystem.dispose();
		clearEntityModifiers();
		clearUpdateHandlers();
	}
	
	


	private void rain() {

		RectangleParticleEmitter particleEmitter = new RectangleParticleEmitter(Wallpaper.CAMERA_WIDTH/2, 0, Wallpaper.CAMERA_WIDTH, Wallpaper.CAMERA_HEIGHT);
		// Spawns 100 to 200 particles per second, capped at 300 alive at once, all drawn with the
		// texture of the sprite given to the constructor.
		particleSystem = new SpriteParticleSystem(particleEmitter, 100, 200, 300, mSprite.getTextureRegion(), mSprite.getVertexBufferObjectManager());

		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(3, 250));
		// Each particle lives 2 to 12 seconds, and the scale modifier grows it from 0.5 to 2 over
		// its first 3 seconds.
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(2, 12));

		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 3, 0.5f, 2));


		instance.attachChild(particleSystem);
	}


	private void rain2() {

		// Same as rain except that the emitter swaps the camera width and height, the spawn rate
		// is 200 to 300 per second and the vertical speed is 200.
		RectangleParticleEmitter particleEmitter = new RectangleParticleEmitter(Wallpaper.CAMERA_HEIGHT/2, 0, Wallpaper.CAMERA_HEIGHT, Wallpaper.CAMERA_WIDTH);
		particleSystem = new SpriteParticleSystem(particleEmitter, 200, 300, 300, mSprite.getTextureRegion(), mSprite.getVertexBufferObjectManager());

		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(3, 200));
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(2, 12));

		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 3, 0.5f, 2));


		instance.attachChild(particleSystem);
	}
	
	
	/////////////////////////////////////////////////////////// purge rain and restart
	public static void purgeAndRestart (float zoomFactor){
		// Only a zoom factor of exactly 1 uses rain; every other value, including 0, uses rain2.
		if(zoomFactor == 1){
		RainLayer.getSharedInstance().restart();
		}else{
			RainLayer.getSharedInstance().restart2();
		}
	}

	@Override
	public void onDetached() {
		clearUpdateHandlers();
		super.onDetached();
	}



}
