// Stand-in for AndEngine (no rendering): a line of text in a font, with a fixed capacity.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity
{
	private final Font mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	/** @throws IllegalArgumentException when the text is longer than the capacity */
	public void setText(CharSequence pText)
	{
		if (pText.length() > mCharactersMaximum)
		{
			throw new IllegalArgumentException("Text longer than " + mCharactersMaximum + " characters: " + pText);
		}
		mText = pText;
	}

	public CharSequence getText() { return mText; }

	public Font getFont() { return mFont; }
}
