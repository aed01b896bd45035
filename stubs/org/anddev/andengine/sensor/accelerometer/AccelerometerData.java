/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
	private final float mX;
	private final float mY;

	/**
	 * Keeps only the first two values, while AndEngine's data also keeps the z value.
	 */
	public AccelerometerData(float[] pValues) {
		mX = pValues[0];
		mY = pValues[1];
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
