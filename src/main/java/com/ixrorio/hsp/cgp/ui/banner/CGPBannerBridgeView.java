/*
 * show picks the banner bitmap from the promotion object in CGPContainer on the calling thread, so
 * it can return false at once, and queues the view work on the UI thread. The promotion object's
 * showing flag is set once the view is attached and cleared on a tap, before launchPromotion.
 */
package com.ixrorio.hsp.cgp.ui.banner;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrorio.hsp.cgp.impl.CGPContainer;
import com.ixrorio.hsp.cgp.impl.MobileIxrorioCGPImpl;
import com.ixrorio.hsp.cgp.util.LogUtil;

/**
 * Puts the promotion banner of the current orientation at the bottom of the game's screen, on the
 * given colour. A tap removes it and launches the promotion.
 */
public class CGPBannerBridgeView {
	private final Activity activity;
	private final int color;

	public CGPBannerBridgeView(Activity activity, int color) {
		this.activity = activity;
		this.color = color;
	}

	/** False when there is no banner image to show. */
	public boolean show() {
		// The game must have stored its promotion object in CGPContainer beforehand; a null there
		// throws here.
		final MobileIxrorioCGPImpl mhgCGP = CGPContainer.getInstance().getMobileIxrorioCGP();
		// Every orientation that is not landscape uses the portrait image.
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		final Bitmap banner = landscape ? mhgCGP.getPromotionInfo().getPromotionBannerLandImg()
				: mhgCGP.getPromotionInfo().getPromotionBannerPortImg();
		if (banner == null) {
			LogUtil.debug("Not exist the banner image.");
			return false;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final ImageView bannerView = new ImageView(activity);
				bannerView.setImageBitmap(banner);
				bannerView.setBackgroundColor(color);
				bannerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ViewGroup) bannerView.getParent()).removeView(bannerView);
						mhgCGP.setShowingPromotionBanner(false);
						mhgCGP.launchPromotion(activity);
					}
				});
				// The banner lies over the existing content at full width and at the image's
				// height.
				activity.addContentView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
				mhgCGP.setShowingPromotionBanner(true);
			}
		});
		// True means only that the view was queued, not that it is attached yet.
		return true;
	}
}
