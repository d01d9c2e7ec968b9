// Stand-in for com.sam.placer's PlaceHolderView: the library is not served in any registry here.
// A vertical LinearLayout whose getAllViewResolvers() returns the views added, in order.
package com.sam.placer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PlaceHolderView extends LinearLayout {

    public PlaceHolderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public List<Object> getAllViewResolvers() {
        List<Object> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        return views;
    }
}
