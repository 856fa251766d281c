/*
 * Draws a bitmap supplied through setBitmap at the view's top-left corner, and draws nothing until
 * one is set. Setting a bitmap does not invalidate the view, so it appears on the next draw.
 */
package com.mia.widget.seat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SeatThumView extends View {

	private Bitmap bitmap = null;
	private Paint paint = null;

	public SeatThumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}
}
