/*
 * Draws a pointer bitmap over the ImageView's own content, rotated by the degrees given at
 * construction. The pivot depends on which range the angle falls in. The bitmap is decoded from
 * the raw pointer drawable on every draw, and its top-left corner is placed at the pivot, so it
 * turns around that corner.
 */
package com.ralmezo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.ralmezo.vw.DebugInfo;
import com.ralmezo.vw_en.R;

public class CruiseImgView extends ImageView {
	Context context;
	float degrees;
	Paint mPaint;

	public CruiseImgView(Context context, float degree) {
		super(context);
		this.context = context;
		degrees = degree;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		int px = this.getMeasuredWidth();
		int py = this.getMeasuredHeight();
		DebugInfo.debugLog("px,pxy", "px ,Py="+px+py);
		InputStream is = getResources().openRawResource(R.drawable.pointer);
		Bitmap mBitmap;
		try {
			mBitmap = BitmapFactory.decodeStream(is);
		} finally {
			// The stream is closed even if decoding throws, and a failure to close is ignored.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		float sDegree = degrees;
		canvas.save();
		// Each range picks its own pivot; at 360 and above the rotation is a full turn, so the
		// bitmap appears unrotated. With py=660, py/11 is 60, so the y pivot is 570 in the first
		// two ranges and 630 in the others; x moves left by 20 at 292.5 and above, or by 40 at 270
		// and above.
		if (sDegree >= (float) 360.0) {
			canvas.rotate((float) 360.0, px / 2, py - py / 11 * 3
					/ 2);
			canvas.drawBitmap(mBitmap, px / 2,
					py - py / 11 * 3 / 2, mPaint);

		} else if (sDegree >= 292.5) {
			canvas.rotate(sDegree, px / 2 - py / 11 / 3, py - py
					/ 11 * 3 / 2);
			canvas.drawBitmap(mBitmap, px / 2 - py / 11 / 3, py - py
					/ 11 * 3 / 2, mPaint);

		} else if (sDegree >= 270.0) {
			canvas.rotate(sDegree, px / 2 - py * 2 / 11 / 3, py - py
					/ 11 / 2);
			canvas.drawBitmap(mBitmap, px / 2 - py * 2 / 11 / 3, py
					- py / 11 / 2, mPaint);

		} else {
			canvas.rotate(sDegree, px / 2, py - py
					/ 11 / 2);
			canvas.drawBitmap(mBitmap, px / 2, py - py
					/ 11 / 2, mPaint);
		}
		// Undoes the rotation so that later drawing on this canvas is not turned.
		canvas.restore();
		DebugInfo.debugLog("view控件", "是否运行" + degrees);
	}
}
