// Stand-in for AndEngine (no rendering): a rectangle of a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion
{
	ITexture getTexture();

	float getTextureX();

	float getTextureY();

	float getWidth();

	float getHeight();

	ITextureRegion deepCopy();
}
