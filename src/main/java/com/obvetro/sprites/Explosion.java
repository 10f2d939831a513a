/*
 * Plays a one-shot blast at a point by attaching nine particle systems to a parent entity. Three
 * are rectangular bursts of the explosion texture that fade out. Six emit one part sprite each,
 * and each part is thrown upward, pulled back down by acceleration, and spun. The constructor only
 * stores the seven template sprites whose texture regions feed the systems. A timer on the parent
 * detaches all nine systems after three seconds, which matches the three-second particle lifetime.
 */
package com.obvetro.sprites;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;

public class Explosion
{
	public int hp;
	public Sprite sprite;
	protected final int MAX_HEALTH = 1;
	Sprite xplode;
	Sprite leg;
	Sprite arm;
	Sprite head;
	Sprite gut;
	Sprite wheel;
	Sprite cart;
	
	public Explosion(final Sprite Xplode, Sprite Leg, Sprite Arm, Sprite Head, Sprite Gut, Sprite Wheel, Sprite Cart)
	{
		this.xplode = Xplode;
		this.leg = Leg;
		this.arm = Arm;
		this.head = Head;
		this.gut = Gut;
		this.wheel = Wheel;
		this.cart = Cart;
	}

	public void clean()
	{
		this.sprite.clearEntityModifiers();
		this.sprite.clearUpdateHandlers();
	}

    public void setPosition(int x, int y)
    {
    	this.sprite.setPosition(x, y);
    }
	
    
   
        
    /**
     * posX and posY are taken in Mother's coordinates, since every system is attached to Mother.
     * Mother also owns the cleanup timers, so it must keep updating for them to fire.
     */
    public void splatter(float posX, float posY, final IEntity Mother)
   	{
    	// Seconds until cleanup, equal to every particle's 3-second expire time, so the systems
    	// are removed once their particles are gone.
    	final int mTimePart = 3;
    	
    	
    	     // A 50 by 100 emitting area placed at posX, posY.
    	     RectangleParticleEmitter particleEmitter =
    	        new RectangleParticleEmitter(posX, posY, 50, 100);
    	     
    	     // Emits at 100 per second but allows at most 20 live particles, so the burst fills in
    	     // about 0.2 seconds and afterwards only refills as particles expire.
    	     final SpriteParticleSystem particleSystem = new SpriteParticleSystem(particleEmitter, 100, 100, 20, 
                     xplode.getTextureRegion(), xplode.getVertexBufferObjectManager()); 
    	     
    	     // Each particle starts at a random scale between 1.5 and 2 and lives exactly 3
    	     // seconds.
    	     particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(1.5f, 2.0f));
    	     particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3, 3));
    	     // Fades each particle from fully opaque to clear over its first 2 seconds; it then
    	     // stays invisible until it expires at 3.
    	     particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 2, 1, 0));
    	     Mother.attachChild(particleSystem);

    	     
    	     RectangleParticleEmitter particleEmitter2 =
    	     new RectangleParticleEmitter(posX, posY, 180, 150);
    	     
    	     // A wider 180 by 150 area with at most 10 particles.
    	     final SpriteParticleSystem particleSystem2 = new SpriteParticleSystem(particleEmitter2, 100, 100, 10, 
                     xplode.getTextureRegion(), xplode.getVertexBufferObjectManager()); 
    	     
    	     // These smaller particles, scaled 0.5 to 1, begin their fade at second 1, so they
    	     // stay solid for a second before vanishing by second 2.
    	     particleSystem2.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.5f, 1.0f));
    	     particleSystem2.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3, 3));
    	     particleSystem2.addParticleModifier(new AlphaParticleModifier<Sprite>(1, 2, 1, 0));
    	     Mother.attachChild(particleSystem2);
    	     
    	     RectangleParticleEmitter particleEmitter3 =
    	        new RectangleParticleEmitter(posX, posY, 30, 30);
    	     
    	     final SpriteParticleSystem particleSystem3 = new SpriteParticleSystem(particleEmitter3, 100, 100, 10, 
                     xplode.getTextureRegion(), xplode.getVertexBufferObjectManager()); 
    	     
    	     // A tight 30 by 30 core that uses the largest particles, scaled 1.5 to 2.5.
    	     particleSystem3.addParticleInitializer(new ScaleParticleInitializer<Sprite>(1.5f, 2.5f));
    	     particleSystem3.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3, 3));
    	     particleSystem3.addParticleModifier(new AlphaParticleModifier<Sprite>(1, 2, 1, 0));
    	     Mother.attachChild(particleSystem3);
    	    	     
    	     
    	     PointParticleEmitter particleEmitterLeg =
    	     	        new PointParticleEmitter(posX, posY + 20);
    	     // A cap of 1 keeps a single leg in flight; a replacement could only spawn once it
    	     // expires at 3 seconds, which is when cleanup detaches the system.
    	     final SpriteParticleSystem particleSystemLeg = new SpriteParticleSystem(particleEmitterLeg, 100, 100, 1, 
    	                leg.getTextureRegion(), leg.getVertexBufferObjectManager());
    	     
    	     // Sideways speed is -200..200 and vertical speed is -100..-300, so the part shoots up
    	     // the screen. The positive y acceleration below then pulls it back down into an arc.
    	     particleSystemLeg.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-200, 200, -100, -300));
    	     particleSystemLeg.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(-50, 50, 300, 600));
    	     particleSystemLeg.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3, 3));
    	     // Spins from 0 to 960 degrees across the part's 3-second life.
    	     particleSystemLeg.addParticleModifier(new RotationParticleModifier<Sprite>(0, 3, 0, 960));
    	     Mother.attachChild(particleSystemLeg);
    	     
    	     
    	     PointParticleEmitter particleEmitterArm =
    	     	        new PointParticleEmitter(posX, posY);
    	     final SpriteParticleSystem particleSystemArm = new SpriteParticleSystem(particleEmitterArm, 100, 100, 1, 
    	                arm.getTextureRegion(), arm.getVertexBufferObjectManager());
    	     
    	     // Arm and head can rise faster, up to 400, and they spin the opposite way to the leg.
    	     particleSystemArm.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-200, 200, -100, -400));
    	     particleSystemArm.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(-50, 50, 300, 600));
    	     particleSystemArm.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3, 3));
    	     particleSystemArm.addParticleModifier(new RotationParticleModifier<Sprite>(0, 3, 0, -1000));
    	     Mother.attachChild(particleSystemArm);
    	     
    	     PointParticleEmitter particleEmitterHead =
    	     	        new PointParticleEmitter(posX, posY);
    	     final SpriteParticleSystem particleSystemHead = new SpriteParticleSystem(particleEmitterHead, 100, 100, 1, 
    	                head.getTextureRegion(), head.getVertexBufferObjectManager());
    	     
    	     particleSystemHead.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-200, 200, -100, -400));
    	     particleSystemHead.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(-50, 50, 300, 600));
    	     particleSystemHead.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3, 3));
    	     // The head starts at a random scale of 0.7..1.1. The modifier then drives it from 1
    	     // to 1.5 during the first 2 seconds, replacing that start value for the span.
    	     particleSystemHead.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.7f, 1.1f));
    	     particleSystemHead.addParticleModifier(new RotationParticleModifier<Sprite>(0, 3, 0, -1000));
    	     particleSystemHead.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 2, 1, 1.5f));
    	     Mother.attachChild(particleSystemHead);
    	    
    	    
    	     
    	     PointParticleEmitter particleEmitterWheel =
    	     	        new PointParticleEmitter(posX, posY);
    	     final SpriteParticleSystem particleSystemWheel = new SpriteParticleSystem(particleEmitterWheel, 100, 100, 1, 
    	                wheel.getTextureRegion(), wheel.getVertexBufferObjectManager());
    	     
    	     // The wheel and cart fly wider, up to 300 sideways.
    	     particleSystemWheel.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-300, 300, -100, -400));
    	     particleSystemWheel.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(-50, 50, 300, 800));
    	     particleSystemWheel.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3, 3));
    	     particleSystemWheel.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.5f, 1.0f));
    	     particleSystemWheel.addParticleModifier(new RotationParticleModifier<Sprite>(0, 3, 0, 2000));
    	     // Because this scale change only runs from second 1 to second 3, the wheel's random
    	     // 0.5..1 start scale holds for the first second.
    	     particleSystemWheel.addParticleModifier(new ScaleParticleModifier<Sprite>(1, 3, 0.5f, 1.5f));
    	     Mother.attachChild(particleSystemWheel);
    	
    	     
    	     PointParticleEmitter particleEmitterCart =
    	     	        new PointParticleEmitter(posX, posY);
    	     final SpriteParticleSystem particleSystemCart = new SpriteParticleSystem(particleEmitterCart, 100, 100, 1, 
    	                cart.getTextureRegion(), cart.getVertexBufferObjectManager());
    	     
    	     // The cart is launched hardest, up to 500 upward, and falls fastest with 500..900 of
    	     // downward acceleration.
    	     particleSystemCart.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-300, 300, -100, -500));
    	     particleSystemCart.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(-50, 50, 500, 900));
    	     particleSystemCart.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3, 3));
    	     particleSystemCart.addParticleModifier(new RotationParticleModifier<Sprite>(0, 3, 0, -1500));
    	     particleSystemCart.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 2, 1, 1.5f));
    	     Mother.attachChild(particleSystemCart);
    	     
    	     PointParticleEmitter particleEmitterGut =
    	     	        new PointParticleEmitter(posX, posY);
    	     final SpriteParticleSystem particleSystemGut = new SpriteParticleSystem(particleEmitterGut, 100, 100, 1, 
    	                gut.getTextureRegion(), gut.getVertexBufferObjectManager());
    	     
    	     // The gut has the narrowest sideways spread, -150..150, but a high launch of up to
    	     // 500.
    	     particleSystemGut.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-150, 150, -100, -500));
    	     particleSystemGut.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(-50, 50, 400, 900));
    	     particleSystemGut.addParticleInitializer(new ExpireParticleInitializer<Sprite>(3, 3));
    	     particleSystemGut.addParticleModifier(new RotationParticleModifier<Sprite>(0, 3, 0, -1000));
    	     Mother.attachChild(particleSystemGut);
    	     
    	     // One-shot cleanup after mTimePart seconds. It detaches every system built above, so
    	     // a new system added to this method must also be detached here.
    	     Mother.registerUpdateHandler(new TimerHandler(mTimePart, new ITimerCallback()
    	         {
    	             @Override
    	             public void onTimePassed(final TimerHandler pTimerHandler)
    	             {
    	            	 particleSystem.detachSelf();
    	            	 particleSystem2.detachSelf();
    	            	 particleSystem3.detachSelf();
      	            	 particleSystemArm.detachSelf();
    	            	 particleSystemCart.detachSelf();
    	            	 particleSystemHead.detachSelf();
      	            	 particleSystemLeg.detachSelf();
    	            	 particleSystemWheel.detachSelf();
      	            	 particleSystemGut.detachSelf();
    	            	 
    	            	 // Re-sorts Mother's remaining children by z-index after the nine
    	            	 // detaches, then removes this timer from Mother's handler list.
    	            	 Mother.sortChildren();
    	            	 Mother.unregisterUpdateHandler(pTimerHandler);
    	             }
    	         }));
    	  
    	     // This timer only removes itself from Mother after 2 seconds.
    	     Mother.registerUpdateHandler(new TimerHandler(2, new ITimerCallback()
	         {
	             @Override
	             public void onTimePassed(final TimerHandler pTimerHandler)
	             {
	            	 Mother.unregisterUpdateHandler(pTimerHandler);
	             }
	         }));
                    
   	}
}
