/*
 * Records finger touches as move and line instructions grouped into coloured strokes, and replays
 * them as paths. Touches always append to the stroke at currentStroke, and changeColor appends a
 * new stroke and moves that index to it, so earlier lines keep their own colour. The fields are
 * public because the hosting activity sets watchMode and percent, and replaces customStrokes when
 * it loads a saved drawing. In watch mode touches are ignored and onDraw draws only the first
 * percent share of all instructions, counted across strokes in order.
 */
package com.welvilor.fingerpainting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PaintAreaView extends View implements View.OnTouchListener {

    // Array list for the paths
    public ArrayList<CustomStroke> customStrokes;
    // Index of the stroke currently being drawn; the initial stroke is black
    public int currentStroke;
    private Context context;
    /**
     * When true, touches are consumed without recording and onDraw replays only part of the
     * drawing.
     */
    public boolean watchMode;
    /**
     * Fraction from 0 to 1 of all instructions to replay in watch mode; the activity derives it
     * from its slider as progress / 100.
     */
    public float percent;
    /**
     * Starts with a single black stroke and listens for touches.
     *
     * @param context The application's environment.
     */
    public PaintAreaView(Context context) {
        super(context);
        this.context = context;
        customStrokes = new ArrayList<CustomStroke>();
        setOnTouchListener(this);
        // The list starts with one stroke, so currentColor and onTouch can index currentStroke
        // before any colour is chosen.
        customStrokes.add(new CustomStroke(Color.BLACK));
        currentStroke = 0;
        watchMode = false;
        percent = 0;
    }

    /**
     * Starts a new stroke instead of recolouring the current one; currentStroke becomes the new
     * last index.
     */
    public void changeColor(int color){
        customStrokes.add(new CustomStroke(color));
        currentStroke++;
    }

    public int currentColor(){
        return customStrokes.get(currentStroke).color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        System.out.println("View info:\n Width: " + getWidth() + "\n  Height: " + getHeight());
        // Check if draw mode or watch mode
        if (watchMode) {
            // Decide how many instructions is correct
            int count = 0;
            for(CustomStroke c:customStrokes)
                count += c.instructions.size();
            // Example: strokes with 30 and 20 instructions give count 50, and percent 0.4 gives
            // stop 20, so only the first 20 instructions of the first stroke are drawn and the
            // outer loop breaks on the second stroke.
            int stop = (int)(count * percent);
            System.out.println("Percentage is " + percent + "\nNumber of instructions: " + count + "\nStopping at: " + stop);
            int ins = 0;
            for (CustomStroke c : customStrokes) {
                // With percent 0, stop is 0 and no stroke is drawn at all.
                if(ins >= stop)break;
                Paint paintBrush = new Paint();
                paintBrush.setAntiAlias(true);
                paintBrush.setStrokeWidth(10);
                paintBrush.setColor(c.color);
                paintBrush.setStyle(Paint.Style.STROKE);
                paintBrush.setStrokeJoin(Paint.Join.ROUND);
                Path p = new Path();
                for (Instruction i:c.instructions){
                    if (i.line) p.lineTo(i.x, i.y);
                        else p.moveTo(i.x,i.y);
                    // The counter runs across strokes, so a stroke can be cut off partway through
                    // its instructions.
                    ins++;
                    if(ins >= stop)break;
                }
                // Only a view wider than tall is scaled, x by 1.6 and y by 0.6 around the top-left
                // corner; the transform applies to the fresh path, so the recorded instructions
                // keep their coordinates.
                if (getWidth() > getHeight()) {
                    Matrix scaleMatrix = new Matrix();
                    // hard coded scale for landscape
                    scaleMatrix.setScale(1.6f, 0.6f, 0, 0);
                    p.transform(scaleMatrix);
                }
                canvas.drawPath(p, paintBrush);
            }
        } else {
            // Draw mode replays every instruction of every stroke with the same brush and
            // landscape scaling as watch mode.
            for (CustomStroke c : customStrokes) {
                Paint paintBrush = new Paint();
                paintBrush.setAntiAlias(true);
                paintBrush.setStrokeWidth(10);
                paintBrush.setColor(c.color);
                paintBrush.setStyle(Paint.Style.STROKE);
                paintBrush.setStrokeJoin(Paint.Join.ROUND);
                Path p = new Path();
                for (Instruction i : c.instructions) {
                    if (i.line) p.lineTo(i.x, i.y);
                    else p.moveTo(i.x, i.y);
                }
                if (getWidth() > getHeight()) {
                    Matrix scaleMatrix = new Matrix();
                    // hard coded scale for landscape
                    scaleMatrix.setScale(1.6f, 0.6f, 0, 0);
                    p.transform(scaleMatrix);
                }
                canvas.drawPath(p, paintBrush);
            }
        }
        canvas.scale( -300, -300);
        System.out.println("Getting called");
        setBackgroundColor(0xfff7f6eb);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In watch mode every event is consumed but nothing is recorded and no redraw is
        // requested.
        if(!watchMode) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                // Touch down starts a new segment, moves extend it with lines
                case MotionEvent.ACTION_DOWN:
                    // A down starts a new sub-path with a move; returning true here keeps the
                    // following move events coming, and no redraw is needed yet.
                    customStrokes.get(currentStroke).instructions.add(new Instruction(false,x,y));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Each move adds a line to the current stroke and then falls through to
                    // invalidate, so the line shows while the finger is still moving.
                    customStrokes.get(currentStroke).instructions.add(new Instruction(true,x,y));
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    // Other actions, such as cancel, are reported as not handled and trigger no
                    // redraw.
                    return false;
            }
            invalidate();
        }
        return true;
    }
}
