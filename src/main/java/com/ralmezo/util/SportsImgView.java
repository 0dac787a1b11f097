/*
 * Draws a rotated pointer bitmap as a gauge needle. On every draw it decodes the pointer image,
 * picks a pivot from the angle band that the constructor's degrees value falls in, rotates the
 * canvas about that pivot and paints the bitmap with its top-left corner there.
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

public class SportsImgView extends ImageView {
	
	Context context;
	/**
	 * Rotation angle in degrees, fixed at construction; 360 or more is drawn as a full turn.
	 */
	float degrees;
	Paint mPaint;

	public SportsImgView(Context context,float degrees) {
		super(context);
		this.context = context;
		this.degrees = degrees;
		}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		
		// Pivots use integer division: with height 110, py/11 is 10, so the higher pivot y is
		// 110-15=95 and the lower one is 105.
		int px = getMeasuredWidth();
		int py = getMeasuredHeight();
		
		InputStream is = getResources().openRawResource(R.drawable.pointer);
		Bitmap mBitmap;
		try {
			mBitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		
		int width = mBitmap.getWidth();
		
		float sDegree = degrees;
		
		// 按角度区间选择指针的旋转中心
		canvas.save();
		// Bands are tested from the top down, so 306 to 359 moves the pivot left by py/11/3 (3 for
		// height 110), and 270 to 305 by py*2/11/3 (6).
		if(sDegree >= 360){
			canvas.rotate(360, px/2, py - py/11*3/2);
			canvas.drawBitmap(mBitmap, px/2, py - py/11*3/2, mPaint);
		}else if(sDegree >= 306){
			canvas.rotate(sDegree, px/2-py/11/3, py - py/11*3/2);
			canvas.drawBitmap(mBitmap, px/2-py/11/3, py - py/11*3/2, mPaint);
		}else if(sDegree >= 270){
			canvas.rotate(sDegree, px/2-py*2/11/3, py - py/11/2);
			canvas.drawBitmap(mBitmap, px/2-py*2/11/3, py - py/11/2, mPaint);
		}else if(sDegree >= 252){
			canvas.rotate(sDegree, px/2-py/11/3, py - py/11/2);
			canvas.drawBitmap(mBitmap, px/2-py/11/3, py - py/11/2, mPaint);
		}
		else{
			canvas.rotate(sDegree, px/2, py - py/11/2);
			canvas.drawBitmap(mBitmap, px/2, py - py/11/2, mPaint);
		}
		
		// Undoes the rotation so later drawing on this canvas is not turned.
		canvas.restore();
		DebugInfo.debugLog("view控件", "是否运行" + width);
	}
	
	
	

}
