/*
 * Custom horizontal layout that only repaints its background red whenever it is drawn, logging
 * each draw call to standard output.
 */
package com.welvilor.fingerpainting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.LinearLayout;

public class BottomMenu extends LinearLayout{
    public BottomMenu(Context context) {
        super(context);
    }

    @Override
    protected void onDraw (Canvas canvas){
        System.out.println("In on draw of bot");
        setBackgroundColor(Color.RED);
    }
}
