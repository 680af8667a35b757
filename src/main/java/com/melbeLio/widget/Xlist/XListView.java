package com.melbeLio.widget.Xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView with one header row (so adapter rows start at position 1) holding the refresh
 * indicator, which shows only while pull refresh is enabled.
 */
public class XListView extends ListView {

	private ProgressBar headerProgress;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		header.addView(headerProgress);
		addHeaderView(header, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		headerProgress.setVisibility(enable ? View.VISIBLE : View.GONE);
	}
}
