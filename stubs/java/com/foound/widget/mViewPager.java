// Stand-in for the com.foound.widget view pager (not served by any package registry).
package com.foound.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class mViewPager extends ViewPager {

	public mViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
