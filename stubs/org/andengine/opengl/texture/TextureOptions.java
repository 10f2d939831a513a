// Stand-in for AndEngine (no rendering): how a texture would be filtered.
package org.andengine.opengl.texture;

public enum TextureOptions
{
	DEFAULT, BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
