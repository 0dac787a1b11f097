/*
 * Draws one green filled bar over the view. The top edge of the bar moves down by the degrees
 * value given at construction, and no method here changes that value after the view is built.
 */
package com.ralmezo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.ralmezo.vw.DebugInfo;

public class CoolantTempertureImgView extends View {
	Context context;
	float degrees;
	Paint mPaint;

	public CoolantTempertureImgView(Context context, float degree) {
		super(context);
		this.context = context;
		degrees = degree;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.GREEN);
		int px = this.getMeasuredWidth();
		int py = this.getMeasuredHeight();
		float sDegree = degrees;
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.FILL);
		canvas.save();
		// Integer division runs first in py / 36, px / 2 and px / 40. With px=360 and py=720, the
		// bar spans x from 189 to 260 and y from 90 + degrees to 700.
		canvas.drawRect(px / 2 + px / 40, py / 36 / (float) 2
				* (float) 9 + sDegree, px / (float) 4.5 + px / 2, py
				/ (float) 36 * (float) 35, mPaint);
		canvas.restore();
		DebugInfo.debugLog("view控件", "是否运行" + degrees + "宽:"
				+ px + "高:" + py);
	}
}
