// Stand-in for AndEngine (no rendering): places asset images in an atlas as regions.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** A region is the asset image's size, read from its PNG header, at the given place in the atlas. */
public final class BitmapTextureAtlasTextureRegionFactory
{
	private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
	private static final int IHDR = 0x49484452;

	private BitmapTextureAtlasTextureRegionFactory()
	{
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, AssetManager pAssetManager, String pAssetPath, int pX, int pY)
	{
		final int[] size = placedImageSize(pAtlas, pAssetManager, pAssetPath, pX, pY);
		return new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, AssetManager pAssetManager, String pAssetPath, int pX, int pY,
			int pTileColumns, int pTileRows)
	{
		final int[] size = placedImageSize(pAtlas, pAssetManager, pAssetPath, pX, pY);
		return new TiledTextureRegion(pAtlas, pX, pY, size[0], size[1], pTileColumns, pTileRows);
	}

	/**
	 * @throws IllegalArgumentException when the asset can't be read as a PNG image, or the image at
	 *         (x, y) does not lie inside the atlas
	 */
	private static int[] placedImageSize(BitmapTextureAtlas pAtlas, AssetManager pAssetManager, String pAssetPath, int pX, int pY)
	{
		final int width, height;
		try (InputStream in = pAssetManager.open(pAssetPath))
		{
			final DataInputStream data = new DataInputStream(in);
			if (data.readLong() != PNG_SIGNATURE || data.readInt() < 13 || data.readInt() != IHDR)
			{
				throw new IllegalArgumentException("Not a PNG image: " + pAssetPath);
			}
			width = data.readInt();
			height = data.readInt();
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("Can't read asset " + pAssetPath, e);
		}
		if (pX < 0 || pY < 0 || pX + width > pAtlas.getWidth() || pY + height > pAtlas.getHeight())
		{
			throw new IllegalArgumentException(pAssetPath + " (" + width + "x" + height + " at " + pX + "," + pY + ") does not fit in the "
					+ pAtlas.getWidth() + "x" + pAtlas.getHeight() + " atlas");
		}
		return new int[] { width, height };
	}
}
