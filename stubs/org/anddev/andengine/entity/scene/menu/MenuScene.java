/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.animator.SlideMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Menu items one under another, centred on the camera. A touch on an item is taken, and its
 * release clicks it; a touch beside the items is left to the scene beneath.
 */
public class MenuScene extends Scene {
	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}

	private final Camera mCamera;
	private final List<TextMenuItem> mMenuItems = new ArrayList<TextMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(Camera pCamera) {
		super(1);
		mCamera = pCamera;
	}

	public void addMenuItem(TextMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		getTopLayer().addEntity(pMenuItem);
	}

	/**
	 * The animator is dropped here, unlike the engine's MenuScene, which keeps it and lets it
	 * place and animate the items; in this stub, buildAnimations always lays the items out as a
	 * centred column.
	 */
	public void setMenuAnimator(SlideMenuAnimator pMenuAnimator) {
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	public void buildAnimations() {
		float height = 0;
		for (TextMenuItem menuItem : mMenuItems)
			height += menuItem.getHeight();
		float y = mCamera.getMinY() + (mCamera.getHeight() - height) / 2;
		for (TextMenuItem menuItem : mMenuItems) {
			menuItem.setPosition(mCamera.getMinX() + (mCamera.getWidth() - menuItem.getWidth()) / 2, y);
			y += menuItem.getHeight();
		}
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		for (TextMenuItem menuItem : mMenuItems) {
			if (menuItem.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mOnMenuItemClickListener != null) {
					float[] local = menuItem.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, local[0], local[1]);
				}
				return true;
			}
		}
		return false;
	}
}
