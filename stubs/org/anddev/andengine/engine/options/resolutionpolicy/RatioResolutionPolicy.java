/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.engine.options.resolutionpolicy;

/** Would keep the drawn scene's ratio; nothing is drawn here. */
public class RatioResolutionPolicy {
	/**
	 * The ratios are ignored in this stub; AndEngine uses them to size the view.
	 */
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
