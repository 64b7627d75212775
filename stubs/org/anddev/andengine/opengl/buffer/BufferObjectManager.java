/** Stand-in for AndEngine (GLES1): the GL buffer registry; the stand-in holds no GL buffers. Not the real engine. */
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
	private static final BufferObjectManager INSTANCE = new BufferObjectManager();

	private BufferObjectManager() {
	}

	public static BufferObjectManager getActiveInstance() {
		return INSTANCE;
	}

	public void clear() {
	}
}
