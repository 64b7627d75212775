/** Stand-in for AndEngine (GLES1): yaw, pitch and roll in degrees, as Sensor.TYPE_ORIENTATION gives them. Not the real engine. */
package org.anddev.andengine.sensor.orientation;

public class OrientationData {
	private final float[] mValues;

	public OrientationData(final float[] pValues) {
		this.mValues = pValues.clone();
	}

	public float[] getValues() {
		return this.mValues;
	}
}
