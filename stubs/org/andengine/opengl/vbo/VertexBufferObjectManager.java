// Stand-in for AndEngine (no rendering): where vertex buffers would be managed.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager
{
}
