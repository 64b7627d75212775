/** Stand-in for AndEngine (GLES1): receives orientation sensor readings. Not the real engine. */
package org.anddev.andengine.sensor.orientation;

public interface IOrientationListener {
	public void onOrientationChanged(final OrientationData pOrientationData);
}
