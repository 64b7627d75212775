/** Stand-in for AndEngine (GLES1): yaw, pitch and roll in degrees, as Sensor.TYPE_ORIENTATION gives them. Not the real engine. */
package org.anddev.andengine.sensor.orientation;

import java.util.Arrays;

public class OrientationData {
	private final float[] mValues;

	public OrientationData(final float[] pValues) {
		this.mValues = Arrays.copyOf(pValues, 3);
	}

	public float[] getValues() {
		return this.mValues.clone();
	}
}
