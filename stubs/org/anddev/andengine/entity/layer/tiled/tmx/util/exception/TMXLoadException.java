/** Stand-in for AndEngine (GLES1): thrown when a TMX map cannot be loaded. Not the real engine. */
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

public class TMXLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public TMXLoadException(final String pMessage) {
		super(pMessage);
	}

	public TMXLoadException(final String pMessage, final Throwable pThrowable) {
		super(pMessage, pThrowable);
	}
}
