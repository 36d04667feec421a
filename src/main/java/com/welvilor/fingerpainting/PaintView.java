/*
 * Draws a filled oval in one colour, used as a selectable paint spot on the palette; highlight and
 * unHighlight switch a white background behind the oval on and off.
 */
package com.welvilor.fingerpainting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class PaintView extends View {
    private int color;
    private boolean highlighted;
    public PaintView(Context context) {
        super(context);
        // Yellow is only a default until setPaintColor is called.
        color = Color.YELLOW;
        highlighted = false;
    }

    public void setPaintColor(int color){
        this.color = color;
    }

    public void highlight(){
        setBackgroundColor(Color.WHITE);
        highlighted = true;
    }

    public void unHighlight(){
        highlighted = false;
        setBackgroundColor(Color.TRANSPARENT);
    }

    public int currentColor(){
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The oval starts 10 px in from the top and left but reaches the right and bottom edges.
        RectF oval = new RectF(10, 10, getWidth(), getHeight());
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawOval(oval, paint);
    }
}
