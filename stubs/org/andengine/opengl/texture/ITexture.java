// Stand-in for AndEngine (no rendering): a texture of a given size that can be loaded.
package org.andengine.opengl.texture;

public interface ITexture
{
	int getWidth();

	int getHeight();

	void load();

	void unload();

	boolean isLoaded();
}
