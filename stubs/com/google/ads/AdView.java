// Stand-in for the ad service's banner: not the real ad library. It loads nothing and shows a
// plain grey placeholder of the banner's size.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * This does nothing here, whereas the real banner fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
	}
}
