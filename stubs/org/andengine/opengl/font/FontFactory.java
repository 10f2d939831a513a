// Stand-in for AndEngine (no rendering): makes fonts from font files in the assets.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public final class FontFactory
{
	private static String sAssetBasePath = "";

	private FontFactory()
	{
	}

	/** The folder, ending in "/", that createFromAsset reads from. */
	public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

	/** Antialiasing is taken but unused: nothing is drawn. */
	public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath, float pSize,
			boolean pAntiAlias, int pColor)
	{
		return new Font(pTexture, Typeface.createFromAsset(pAssetManager, sAssetBasePath + pAssetPath), pSize, pColor);
	}
}
