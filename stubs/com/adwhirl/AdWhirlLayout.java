/* Stand-in for the AdWhirl ad SDK, written from this project's callers: no ads are fetched. */
package com.adwhirl;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A solid placeholder banner with the word "Ad", never larger than its maximum width and height. */
public class AdWhirlLayout extends TextView {
	/**
	 * The key is ignored in this stub; AdWhirl uses it to fetch the app's ad configuration.
	 */
	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setGravity(Gravity.CENTER);
	}
}
