/*
 * Draws falling, spinning snow as a particle system attached to this layer, which its constructor
 * registers as the static shared instance used by purgeAndRestart. Nothing falls until a restart.
 * Each restart detaches the current system through purge and builds a fresh one with snow or
 * snow2. The two builders differ only in the emitter rectangle, so changing the particle behaviour
 * means editing both.
 */
package com.obvetro.sprites;

import com.obvetro.zombietown.Wallpaper;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;

public class SnowLayer extends Entity{


	SpriteParticleSystem particleSystem;	
	Sprite mSprite;
	Sprite mSprite2;
	public static SnowLayer instance = null;


	public static SnowLayer getSharedInstance(){
		return instance;
	}

	public SnowLayer (Sprite sprite) {

		// Whichever SnowLayer was built last is the one purgeAndRestart acts on.
		instance = this;
		
		mSprite = sprite;

	}


	public void restart(){
		// Before the first snow or snow2 call particleSystem is null and purge throws; the empty
		// catch lets the new snow still be built.
		try{
		purge();
		}catch(Exception e){}
		snow();
	}


	public void restart2(){
		try{
		purge();
		}catch(Exception e){}
		snow2();
	}
	
	
	public void purge(){
		// Only detaches the old system; particleSystem is then overwritten by the next snow or
		// snow2 call.
		particleSystem.detachSelf();
		clearEntityModifiers();
		clearUpdateHandlers();
	}
	
	
	

	private void snow() {

		RectangleParticleEmitter particleEmitter = new RectangleParticleEmitter(Wallpaper.CAMERA_WIDTH/2, 0, Wallpaper.CAMERA_WIDTH, Wallpaper.CAMERA_HEIGHT);
		// Emits a steady 100 particles per second, with at most 300 alive at once, using the
		// constructor sprite's texture.
		particleSystem = new SpriteParticleSystem(particleEmitter, 100, 100, 300, mSprite.getTextureRegion(), mSprite.getVertexBufferObjectManager());

		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(10, 50));
		// Each flake lives 2 to 15 seconds, at a fixed velocity of 10 across and 50 down.
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(2, 15));

		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 3, 0.5f, 2));
		// The three rotation ranges turn a flake a full turn one way over seconds 0 to 4, back
		// over 5 to 9, and forward again over 10 to 15, holding still in the one-second gaps.
		particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(0, 4, 0, 360));
		particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(5, 9, 360, 0));
		particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(10, 15, 0, 360));

		instance.attachChild(particleSystem);

	}

	
	private void snow2() {

		// Camera height and width are swapped here compared with snow; every other setting
		// matches.
		RectangleParticleEmitter particleEmitter = new RectangleParticleEmitter(Wallpaper.CAMERA_HEIGHT/2, 0, Wallpaper.CAMERA_HEIGHT, Wallpaper.CAMERA_WIDTH);
		particleSystem = new SpriteParticleSystem(particleEmitter, 100, 100, 300, mSprite.getTextureRegion(), mSprite.getVertexBufferObjectManager());

		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(10, 50));
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(2, 15));

		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 3, 0.5f, 2));
		particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(0, 4, 0, 360));
		particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(5, 9, 360, 0));
		particleSystem.addParticleModifier(new RotationParticleModifier<Sprite>(10, 15, 0, 360));

		instance.attachChild(particleSystem);

	}

	
	
	/////////////////////////////////////////////////////////// purge snow and restart
	public static void purgeAndRestart(float zoomFactor){
		// Only a zoom factor of exactly 1 picks snow; any other picks snow2.
		if(zoomFactor == 1){
		SnowLayer.getSharedInstance().restart();
		}else{
			SnowLayer.getSharedInstance().restart2();
		}
	}

	@Override
	public void onDetached() {
		clearUpdateHandlers();
		super.onDetached();
	}


}
