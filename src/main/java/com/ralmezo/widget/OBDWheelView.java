/*
 * A vertical wheel picker that draws the current item of an array adapter in a highlighted middle
 * row, with its previous and next items above and below. Each row is twice the text size high. A
 * vertical drag is turned into whole item steps, clamped to the adapter's range, and applied
 * through setCurrentItem. setCurrentItem tells every changing listener the old and new index, then
 * redraws. setAdapter asks for a new layout because the measured width depends on the widest item.
 */
package com.ralmezo.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择控件: shows the current item between its neighbours; a vertical drag of one row
 * height moves one item (up: the next item). Every change, also from setCurrentItem, is told to
 * the changing listeners.
 */
public class OBDWheelView extends View {
	private OBDArrayWheelAdapter<?> adapter = null;
	/**
	 * setCurrentItem accepts any index without checking it; onDraw only draws the rows whose index
	 * falls inside the adapter.
	 */
	private int currentItem = 0;
	private List<OBDOnWheelChangedListener> changingListeners = new ArrayList<OBDOnWheelChangedListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rowHeight;
	private float lastY;

	public OBDWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		// With 18sp text at a density of 1, the text is 18px high and each row is 36px.
		rowHeight = paint.getTextSize() * 2;
	}

	public void setAdapter(OBDArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// The current index is kept when the adapter is replaced.
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		// Setting the same index again does nothing, so listeners only hear real changes.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OBDOnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OBDOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		}
		// The width is the widest item plus one row height on each side; the height is three rows.
		// With a widest item of 100px and 36px rows, that is 172 by 108, which resolveSize may
		// then cap or override from the parent's spec.
		setMeasuredDimension(resolveSize((int) (width + rowHeight * 2), widthMeasureSpec),
				resolveSize((int) (rowHeight * 3), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This is the top edge of the middle row, which is centred vertically in the view.
		float top = (getHeight() - rowHeight) / 2;
		paint.setColor(0xFFBBD6F0);
		canvas.drawRect(0, top, getWidth(), top + rowHeight, paint);
		if (adapter == null) {
			return;
		}
		// 上一项、当前项、下一项
		for (int i = -1; i <= 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// ascent is negative, so (rowHeight - ascent - descent) / 2 puts the baseline
				// where the text sits centred in its row; i moves it one row up or down.
				float y = top + i * rowHeight + (rowHeight - paint.ascent() - paint.descent()) / 2;
				canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag up (y falling) gives positive steps, meaning the next item; the cast
			// truncates toward zero. For example, with lastY 200, y 120 and rows of 36, 80 / 36
			// gives 2 steps.
			int steps = (int) ((lastY - event.getY()) / rowHeight);
			if (steps != 0 && adapter != null) {
				// Only the whole steps are taken off lastY, so the leftover (8px in the example)
				// carries into the next move; this happens even when the clamp below stops the
				// index at an end.
				lastY -= steps * rowHeight;
				setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps)));
			}
			break;
		}
		// Every action is consumed, so this view keeps receiving the move events that follow a
		// down.
		return true;
	}
}
