// Stand-in for AndEngine (no rendering): where textures would be managed.
package org.andengine.opengl.texture;

public class TextureManager
{
}
