/* Stand-in for the 2D game engine (org.anddev.andengine), written from this project's callers. */
package org.anddev.andengine.entity.scene.menu.animator;

/** Would slide the menu items in; nothing is drawn here, so it changes nothing. */
public class SlideMenuAnimator {
}
