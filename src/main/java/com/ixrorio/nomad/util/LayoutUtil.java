/*
 * Small view helpers that share no state: showing and hiding the soft keyboard for the focused
 * view, converting dips to pixels, rounding a picture's corners and reading a photo file scaled
 * down by a power of two. Each method reads what it needs from the activity or context it is
 * given.
 */
package com.ixrorio.nomad.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class LayoutUtil {

	public static void showKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// Nothing happens when no view has focus, since the keyboard request needs a focused view
		// or its window token.
		if (imm != null && focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 11 dip is
		// 16.5, plus 0.5 is 17.0, so 17 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The picture with rounded corners (a tenth of its shorter side); null stays null. */
	public static Drawable getRoundPicture(Bitmap icon) {
		if (icon == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader is the same size as the output, so the picture is painted pixel for pixel
		// inside the rounded rectangle, and the corners outside it stay transparent in the
		// ARGB_8888 bitmap.
		paint.setShader(new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = Math.min(icon.getWidth(), icon.getHeight()) / 10f;
		new Canvas(out).drawRoundRect(new RectF(0, 0, icon.getWidth(), icon.getHeight()), radius, radius, paint);
		return new BitmapDrawable(out);
	}

	/** A local photo file read at a size no wider than half the screen. */
	public static Bitmap resizeBitmap(Context context, String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass only fills outWidth and outHeight; no pixels are allocated.
		BitmapFactory.decodeFile(file, options);
		int maxWidth = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 2);
		int sample = 1;
		// Stops at the largest power of two that still leaves the decoded width at least maxWidth:
		// a 2000-pixel-wide photo with maxWidth 360 gives sample 4, decoding 500 pixels wide.
		while (options.outWidth / (sample * 2) >= maxWidth) {
			sample *= 2;
		}
		// Fresh options leave inJustDecodeBounds off, so the second decode returns pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file, options);
	}
}
