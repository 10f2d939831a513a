// Stand-in for AndEngine (no rendering): an update handler that calls back after a time.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Adds up the elapsed time and calls back once it reaches the timer's seconds. With auto-reset it
 * calls back again every period (at most once per update, keeping the overflow); without, once.
 */
public class TimerHandler implements IUpdateHandler
{
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsPassed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback)
	{
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback)
	{
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed)
	{
		if (mTimerCallbackTriggered)
		{
			return;
		}
		mSecondsPassed += pSecondsElapsed;
		if (mSecondsPassed >= mTimerSeconds)
		{
			if (mAutoReset)
			{
				mSecondsPassed -= mTimerSeconds;
			}
			else
			{
				mTimerCallbackTriggered = true;
			}
			mTimerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset()
	{
		mSecondsPassed = 0;
		mTimerCallbackTriggered = false;
	}
}
