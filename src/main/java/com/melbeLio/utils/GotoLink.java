/*
 * A clickable text span that keeps a URL, a context and an optional position, and is drawn with
 * the default link style minus the underline.
 */
package com.melbeLio.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class GotoLink 
extends ClickableSpan{

private String mUrl;

private Context mContext;

private int mPosition;

public GotoLink(String url,int position,Context context){
    this.mUrl = url;

    this.mContext = context;

    this.mPosition=position;
}

public GotoLink(String url,Context context){
    this.mUrl = url;

    this.mContext = context;

}

@Override
public void onClick(View widget) {

    mUrl.contains("@");
}

@Override
public void updateDrawState(TextPaint ds) {
    // The super call comes first so that the underline it switches on is turned off again below.
    super.updateDrawState(ds);

    ds.setUnderlineText(false);//去除下波浪线
}
}
