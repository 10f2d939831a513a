/*
 * Moves one sprite along a circle of radius 400 centred at (350, 450) as either a sun or a moon,
 * chosen by the stored "hour" preference when restart runs. addSun and addMoon reattach the sprite
 * and register a per-frame handler on it. Each frame the handler turns the current clock time into
 * an angle, positions the sprite on the circle and rescales it from that angle. The angle field is
 * shared between the sun and moon paths and must be set by the position methods before the size
 * methods read it.
 */
package com.obvetro.sprites;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;

public class SunLayer extends Entity{

	public static SunLayer instance = null;

	Sprite mSprite;
	Sprite mSprite2;
	
	IUpdateHandler sunUpdateHandler;
	IUpdateHandler moonUpdateHandler;
	float size;
	Context context;

	public SunLayer(Context context, Sprite sprite) {
		instance = this;
		mSprite = sprite;

		this.context = context;
		
		// Holds the sprite at (0, 1000) until restart attaches it and the first update moves it
		// onto the circle.
		mSprite.setPosition(0, 1000);

	}


	public static SunLayer getSharedInstance(){
		return instance;
	}


	public void restart(){
		// Clearing the sprite's modifiers and handlers first keeps repeated restarts from stacking
		// several position handlers on it.
		mSprite.clearEntityModifiers();
		mSprite.clearUpdateHandlers();
		detachChildren();
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing "hour" reads as 6, which gives the sun; hours 6 through 19 give the sun and
		// all others the moon.
		if ((preferences.getInt("hour", 6) > 5) && (preferences.getInt("hour", 6) < 20)){
			//do sun
			addSun();
		}else{
			//do moon
			addMoon();
		}
		
	}

	
	
	public void addSun(){
		// Detaching first keeps the sprite from being attached to this layer twice.
		instance.detachChild(mSprite);
		int x = 300;
		int y = 1000;
		mSprite.setPosition(x, y);
		mSprite.setVisible(true);
		instance.attachChild(mSprite);


		// One full turn every 150 seconds, repeated forever, so the sun keeps spinning while it
		// travels.
		RotationModifier mod = new RotationModifier(150, 0, 360);
		LoopEntityModifier modifier = new LoopEntityModifier(mod);
		mSprite.registerEntityModifier(modifier);


		sunUpdateHandler = new IUpdateHandler() {

			@Override
			public void reset() {}

			@Override
			public void onUpdate(float pSecondsElapsed) {		 
				sunPosition(getSunAngle());
			}

		};
		mSprite.registerUpdateHandler(sunUpdateHandler);

	}
	
	

	public void addMoon(){
		instance.detachChild(mSprite);
		int x = 300;
		int y = 1000;
		mSprite.setPosition(x, y);
		mSprite.setVisible(true);
		instance.attachChild(mSprite);

		moonUpdateHandler = new IUpdateHandler() {

			@Override
			public void reset() {}

			@Override
			public void onUpdate(float pSecondsElapsed) {		 
				moonPosition(getMoonAngle());
			}

		};
		mSprite.registerUpdateHandler(moonUpdateHandler);

	}	
	






	// sun changes size
	float angle = 0;
	private void sunSize(){
		//sunsize
		if(angle>160){
			// Above 160° the sun shrinks toward 270°: 200° gives 1.1 and 270° gives 0.4.
			float scale = (270-angle+40)/100;
			mSprite.setScale(scale);
		}
		if(angle>270){
			// Overrides the previous branch above 270. For example, 300° gives 0.7 and 360° 1.3.
			float scale = (angle-270+40)/100;
			mSprite.setScale(scale);
		}
		if(angle>0 && angle<160){
			// Angles of exactly 160° or at most 0° match no branch and keep the previous scale.
			mSprite.setScale(1.3f);
		}
	}


	//sun position
	private void sunPosition(float angle) {

		this.angle = angle;

		float radius = 400; // Radius of circle
		float radianAngle = (float) ((angle / 180.0f) * Math.PI); // Angle in Degree to Radian conversion
		float center_point_x = 350;
		float center_point_y = 450;

		// At 180° the sprite sits at (-50, 450), and at 270° at (350, 50).
		float x = (float) ((radius) * Math.cos(radianAngle) + center_point_x);
		float y = (float) ((radius) * Math.sin(radianAngle) + center_point_y);

		mSprite.setPosition(x, y);
		
		sunSize();
	}


	private float getSunAngle(){		
		Calendar c = Calendar.getInstance(); 
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int minuteOfDay = (hour*60)+minute;
		// 06:00 gives 180°, noon gives 262.8° and 20:00 gives 373.2°, at 0.23° per minute.
		float angle = (float) (((minuteOfDay-360)*0.23 + 180));
		return angle;
	}   




	//moon position
	private void moonPosition(float angle) {

		this.angle = angle;

		float radius = 400; // Radius of circle
		float radianAngle = (float) ((angle / 180.0f) * Math.PI); // Angle in Degree to Radian conversion
		float center_point_x = 350;
		float center_point_y = 450;

		float x = (float) ((radius) * Math.cos(radianAngle) + center_point_x);
		float y = (float) ((radius) * Math.sin(radianAngle) + center_point_y);

		mSprite.setPosition(x, y);
		
		moonSize();
	}


	private float getMoonAngle(){		
		Calendar c = Calendar.getInstance(); 
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int minuteOfDay = (hour*60)+minute;
		float angle;
		if (hour < 6)
			angle = (float) (((minuteOfDay+240)*0.3 + 180));
		else
			angle = (float) (((minuteOfDay-1200)*0.3 + 180));
		return angle;
	}   


	private void moonSize() {
		//moon size
		if(angle>160){
			// Between 160° and 270° the moon shrinks from 1.6 to 0.5; 200° gives 1.2.
			float scale = (270-angle+50)/100;
			mSprite.setScale(scale);
		}
		if(angle>270 && angle<360){
			// Grows back from 270°: 300° gives 0.8 and 359° gives 1.39.
			float scale = (angle-270+50)/100;
			mSprite.setScale(scale);
		}
		if(angle>0 && angle<160){
			mSprite.setScale(1.4f);
		}
	}



	//////////////////////////////////////////////////////////// purge sun and restart
	public static void purgeAndRestart(){
		SunLayer.getSharedInstance().restart();
	}

	@Override
	public void onDetached() {
		clearUpdateHandlers();
		super.onDetached();
	}

}
