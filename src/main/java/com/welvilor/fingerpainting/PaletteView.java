/*
 * Lays out a palette as a central MIX button plus colour spots placed around an ellipse. Child 0
 * is always the button and every later child is a PaintView, which the touch handler, layout and
 * state saving rely on. Tapping a spot either picks its colour, saving it through the owning
 * PaletteActivity and highlighting only that spot, or in mix mode averages the saved colour with
 * the tapped one into a new spot. Mixed colours are collected in newColors and written out by the
 * activity after each mix.
 */
package com.welvilor.fingerpainting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

public class PaletteView extends ViewGroup {

    private Context context;
    /**
     * Toggled by the MIX button, this decides whether a tap on a spot picks its colour or mixes
     * with it.
     */
    private boolean mixColors = false;
    /**
     * Holds only mixed colours, in order; the five base colours are never in it, and the activity
     * replaces it with the loaded list on resume.
     */
    ArrayList<Integer>newColors;
    public PaletteView(Context context) {
        super(context);
        this.context = context;
        newColors = new ArrayList<Integer>();
        setBackgroundColor(0xFF9C6E00);
        final Button mix = new Button(context);
        mix.setText("MIX");
        mix.setTextSize(10);
        // Added before any colour so it stays at child index 0.
        addView(mix);
        mix.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              Button b = (Button)v;
              // A yellow background marks mix mode, and the default button drawable restores the
              // normal look.
              if (mixColors){
                  mixColors = false;
                  b.setBackgroundResource(android.R.drawable.btn_default);
              }else {
                  mixColors = true;
                  b.setBackgroundColor(Color.YELLOW);
              }
            }
        });
        // The five base colours always come first, and mixes loaded by the activity are appended
        // after them.
        addColor(Color.BLACK);
        addColor(Color.WHITE);
        addColor(Color.RED);
        addColor(Color.BLUE);
        addColor(Color.GREEN);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        RectF oval = new RectF(10, 10, getWidth() -10, getHeight()-10);
        Paint paint = new Paint();
        paint.setColor(0xFFCCAD62);
        canvas.drawOval(oval, paint);
    }

    public void addColor(int color){
        // The cast requires the view to sit in a PaletteActivity; any other context throws
        // ClassCastException here.
        final PaletteActivity palette = (PaletteActivity)context;
        final PaintView pview = new PaintView(context);
        pview.setPaintColor(color);
        pview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event acts, so one tap triggers one action, and every event is
                // reported as handled.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    if(mixColors) {
                        int first = palette.getColor();
                        int second = pview.currentColor();
                        // Averages each RGB channel and ignores alpha, so the result is opaque;
                        // for example, red (255,0,0) with blue (0,0,255) gives (127,0,127).
                        int r = (Color.red(first) + Color.red(second)) / 2;
                        int g = (Color.green(first) + Color.green(second)) / 2;
                        int b = (Color.blue(first) + Color.blue(second)) / 2;
                        // The recursive call gives the new spot its own touch handler and makes it
                        // the last child.
                        addColor(Color.rgb(r, g, b));
                        // Add this to the arraylist to be saved
                        newColors.add(Color.rgb(r,g,b));
                        // The whole list is rewritten after each mix; onLayout is then called
                        // directly so the new spot gets placed at once, and its bounds arguments
                        // are unused.
                        palette.saveColors(newColors);
                        // Force the positioning of all the colors
                        onLayout(true,0,0,0,0);
                    }
                    else {
                        // The picked colour goes into the shared preferences that the painting
                        // screen listens to.
                        palette.changeColor(pview.currentColor());
                        pview.highlight();
                        // for each subview that isnt pview, unhighlight
                        for (int i = 1; i < getChildCount(); i++) {
                            // Starting at index 1 skips the MIX button, so this cast always meets
                            // a PaintView.
                            PaintView child = (PaintView) getChildAt(i);
                            if (child != pview) child.unHighlight();
                        }
                    }
                }
                return true;
            }
        });
        addView(pview);
    }

    // Remove a color from the palette
    private void removeColor(int color){
        // iterate thru the colors until the correct color is found
        for(int i = 1; i < getChildCount(); i++){
            PaintView p = (PaintView)getChildAt(i);
            if (p.currentColor() == color){
                // Remove from view
                removeViewAt(i);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Position the button
        View button = getChildAt(0);
        // The button is a fixed 100 by 100 square centred in the view.
        button.layout( (getWidth() /2) - 50,(getHeight() /2) - 50,(getWidth() /2) + 50, (getHeight() /2) + 50);
        // Place the colors on an ellipse around the button
        for (int i = 1; i < getChildCount(); i++){
            View child = getChildAt(i);
            float width = 40;
            float height = 40;
            // Spots are spaced evenly by index; with the button plus 5 spots, childCount is 6 and
            // spot i sits at 2πi/6, so spot 1 is at 60 degrees and the 0-degree slot stays empty.
            float angle = (float)(Math.PI * 2) * (i / (float)getChildCount());
            // Radii are 42% of the width and height (half minus 8%), with the centre at 45.5% and
            // 43%; a 1000-pixel width puts spot centres between x 35 and 875.
            float a = (getWidth() /2) - (getWidth() *.08f);
            float b = (getHeight() / 2) - (getHeight() * .08f);
            float c = getWidth() * 0.455f;
            float d = getHeight() * 0.43f;
            child.setX((FloatMath.cos(angle) * a) + c);
            child.setY((FloatMath.sin(angle) * b) + d);
            // The 40 by 40 bounds are built around the x and y just set.
            int l = (int)(child.getX() - (width /2));
            int t = (int)(child.getY() - (height /2));
            int r = (int)(child.getX() + (width /2));
            int bot = (int)(child.getY() + (height /2));
            child.layout(l, t, r, bot);

        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the spots from index 1 are stored, and the button is rebuilt on restore.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super",super.onSaveInstanceState());
        // Skip the button, the button cant be saved
        ArrayList<View> children = new ArrayList<View>();
        for(int i = 1; i < getChildCount(); i++)
            children.add(getChildAt(i));
        bundle.putSerializable("children", children);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(state instanceof Bundle){
            Bundle bundle = (Bundle)state;
            super.onRestoreInstanceState(bundle.getParcelable("super"));
            ArrayList<PaintView>children = (ArrayList<PaintView>)bundle.getSerializable("children");
            // Rebuilds from nothing: a new MIX button goes in at index 0, then one spot per saved
            // colour through addColor so that touch handlers are attached again.
            removeAllViews();
            final Button mix = new Button(context);
            mix.setText("MIX");
            mix.setTextSize(10);
            addView(mix);
            mix.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button)v;
                    if (mixColors){
                        mixColors = false;
                        b.setBackgroundResource(android.R.drawable.btn_default);
                    }else {
                        mixColors = true;
                        b.setBackgroundColor(Color.YELLOW);
                    }
                }
            });
            // The saved spots include the base colours, which were removed with everything else,
            // so no spot is added twice.
            for(PaintView p:children){
                addColor(p.currentColor());
            }
        }
    }
}
