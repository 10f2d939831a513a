// Stand-in for AndEngine (no rendering): something run on every update.
package org.andengine.engine.handler;

public interface IUpdateHandler
{
	void onUpdate(float pSecondsElapsed);

	void reset();
}
