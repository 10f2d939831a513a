// Stand-in for AndEngine (no rendering): where fonts would be managed.
package org.andengine.opengl.font;

public class FontManager
{
}
