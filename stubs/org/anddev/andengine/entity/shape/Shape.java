/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

/**
 * A rectangle at (x, y) of a width and height, scaled and turned around its centre. Nothing is
 * drawn, so colour is not kept.
 */
public abstract class Shape implements IShape, IEntity, ITouchArea {
	private final float mInitialX;
	private final float mInitialY;
	private float mX;
	private float mY;
	protected float mWidth;
	protected float mHeight;
	private float mScale = 1;
	private float mRotation;
	private boolean mVisible = true;
	private final List<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		mInitialX = mX = pX;
		mInitialY = mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getScale() {
		return mScale;
	}

	@Override
	public void setScale(float pScale) {
		mScale = pScale;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
	}

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
	}

	/** This engine moves shapes only through their physics connectors. */
	public void setUpdatePhysics(boolean pUpdatePhysics) {
	}

	public void addShapeModifier(IShapeModifier pShapeModifier) {
		mShapeModifiers.add(pShapeModifier);
	}

	/** Back to the first position, unscaled and unturned, with no modifiers. */
	public void reset() {
		mX = mInitialX;
		mY = mInitialY;
		mScale = 1;
		mRotation = 0;
		mShapeModifiers.clear();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		for (IShapeModifier shapeModifier : new ArrayList<IShapeModifier>(mShapeModifiers)) {
			shapeModifier.onUpdate(pSecondsElapsed, this);
			if (shapeModifier.isFinished())
				mShapeModifiers.remove(shapeModifier);
		}
	}

	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		return transform(pX - mWidth / 2, pY - mHeight / 2, mScale, mRotation, mX + mWidth / 2, mY + mHeight / 2);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] turned = transform(pX - mX - mWidth / 2, pY - mY - mHeight / 2, 1, -mRotation, 0, 0);
		return new float[] { turned[0] / mScale + mWidth / 2, turned[1] / mScale + mHeight / 2 };
	}

	@Override
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	private static float[] transform(float pX, float pY, float pScale, float pDegrees, float pOffsetX, float pOffsetY) {
		double radians = Math.toRadians(pDegrees);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		return new float[] { pOffsetX + (pX * cos - pY * sin) * pScale, pOffsetY + (pX * sin + pY * cos) * pScale };
	}
}
