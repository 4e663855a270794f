/*
 * A link-style span that draws its text in one fixed color, underlined or not as chosen at
 * construction. Its click does nothing, so any action on tap has to come from an override.
 */
package com.norvirex.norvirex.tournament;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MySpannable extends ClickableSpan {

    public boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        super();
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(isUnderline);
        ds.setColor(Color.parseColor("#1b76d3"));
    }

    @Override
    public void onClick(View widget) {

    }
}
