/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/** Scales its shape from one value to another over the duration, then tells its listener once. */
public class ScaleModifier implements IShapeModifier {
	private final float mDuration;
	private final float mFromScale;
	private final float mToScale;
	private final IShapeModifierListener mListener;
	private float mElapsed;
	private boolean mFinished;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale, IShapeModifierListener pListener) {
		mDuration = pDuration;
		mFromScale = pFromScale;
		mToScale = pToScale;
		mListener = pListener;
	}

	@Override
	public void onUpdate(float pSecondsElapsed, IShape pShape) {
		if (mFinished)
			return;
		mElapsed = Math.min(mDuration, mElapsed + pSecondsElapsed);
		pShape.setScale(mFromScale + (mToScale - mFromScale) * mElapsed / mDuration);
		if (mElapsed >= mDuration) {
			mFinished = true;
			if (mListener != null)
				mListener.onModifierFinished(this, pShape);
		}
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}
}
