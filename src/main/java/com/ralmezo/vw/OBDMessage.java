/*
 * TextView that draws a notepad look behind its text. It fills the view with a paper colour, draws
 * a short line at the top and a full-width line at the bottom, and draws a vertical margin line at
 * margin pixels. It then draws the normal text shifted right by that margin. All colours and the
 * margin come from resources in init.
 */
package com.ralmezo.vw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralmezo.vw_en.R;

public class OBDMessage extends TextView {
	private Paint   marginPaint;
    private Paint   linePaint;
    private int     paperColor;
    /**
     * Horizontal offset in pixels, used for both the margin line and the text.
     */
    private float   margin;

	public OBDMessage(Context context) {
		super(context);
		init();
	}

	public OBDMessage(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		init();
	}

	public OBDMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		//得到横线，节点等的颜色对象
        Resources myResources = getResources();

        //初始化笔记对象
        marginPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marginPaint.setColor(myResources.getColor(R.color.notepad_margin)); //颜色由资源文件定义
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(myResources.getColor(R.color.notepad_lines));	//颜色由资源文件定义

        //笔记颜色同样有资源文件定义
        paperColor = myResources.getColor(R.color.notepad_paper);
        
        //根据资源文件定义的长度值，得到基准长度
        margin = myResources.getDimension(R.dimen.notepad_margin);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		//使画布背景为同一色
		canvas.drawColor(paperColor);
		//横线
		canvas.drawLine(0, 0, 30, 0, linePaint);
		//横线
		canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), linePaint);
		//结点线
		canvas.drawLine(margin, 0, margin, getMeasuredHeight(), marginPaint);
		
		//控制文字的输出范围（要留出画线，节点等的空间，故用save,restore函数）
		canvas.save();
		// Moving the origin by margin starts the text right of the margin line; restore undoes the
		// shift for later drawing.
		canvas.translate(margin, 0);
		super.onDraw(canvas);
		canvas.restore();
	}

	
}
