/*
 * A ScrollView that declines to intercept mostly sideways drags, so its children can handle them,
 * while vertical drags scroll as usual.
 */
package com.melbeLio.prepaid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PrepaidScrollView extends ScrollView {

	public PrepaidScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PrepaidScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrepaidScrollView(Context context) {
		super(context);
	}

	float startX = 0, startY = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			float deltaX = curX - startX;
			float deltaY = curY - startY;

			// mostly horizontal moves are left to the child views
			if (Math.abs(deltaX) / Math.abs(deltaY) > 1.7) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			startX = 0;
			startY = 0;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
