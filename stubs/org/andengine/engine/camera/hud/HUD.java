// Stand-in for AndEngine (no rendering): a scene laid over the camera view, in camera coordinates.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene
{
}
