/*
 * Drives the painting activity under Robolectric by feeding synthetic touch events to the paint
 * area, then checks the recorded strokes, the rendered pixels, the watch-mode slider with its
 * playback, and what survives a destroy. Colours are chosen by writing to the "colors" preferences
 * and then idling the main looper, without going through the palette screen. Each test builds its
 * own activity. The last test relies on state written by one instance being read back by a fresh
 * one.
 */
package com.welvilor.fingerpainting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes draw() into a Bitmap produce real pixels, which getPixel then checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintCanvasTest {

    private static void touch(PaintAreaView area, int action, float x, float y) {
        // Down time, event time and metaState are all zero, and the event goes through
        // dispatchTouchEvent so the view's own touch handling runs.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // A stroke drawn with a finger: down at (x, y), then two moves to the right
    private static void stroke(PaintAreaView area, float x, float y) {
        touch(area, MotionEvent.ACTION_DOWN, x, y);
        // With x = 20 the points fall at 20, 70 and 120, so pixel 70 on row y lies on the drawn
        // line.
        touch(area, MotionEvent.ACTION_MOVE, x + 50, y);
        touch(area, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(area, MotionEvent.ACTION_UP, x + 100, y);
    }

    private static void pickColor(PaintCanvas canvas, int color) {
        // commit() writes synchronously, and idling the main looper then runs whatever that write
        // queued on the main thread before the next stroke.
        canvas.getSharedPreferences("colors", Context.MODE_PRIVATE).edit().putInt("currentColor", color).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // In watch mode the bar holds the mode button, Play and the slider
    private static SeekBar slider(PaintCanvas canvas) {
        // Id 100 is the bottom bar, and index 2 holds the slider only in watch mode, so callers
        // must switch modes first.
        return (SeekBar) ((LinearLayout) canvas.findViewById(100)).getChildAt(2);
    }

    @Test
    public void drawRecordsEachStrokeInItsColourAndNothingInWatchMode() {
        // setup() runs create, start, resume and visible, so the view hierarchy exists before any
        // touches are sent.
        PaintCanvas canvas = Robolectric.buildActivity(PaintCanvas.class).setup().get();
        PaintAreaView area = canvas.findViewById(5);
        stroke(area, 20, 20);
        pickColor(canvas, Color.RED);
        stroke(area, 20, 60);

        // currentStroke indexes the latest stroke, and the stroke drawn before the colour change
        // sits one slot earlier with its old colour.
        CustomStroke first = area.customStrokes.get(area.currentStroke - 1);
        CustomStroke second = area.customStrokes.get(area.currentStroke);
        assertEquals(Color.BLACK, first.color);
        assertEquals(Color.RED, second.color);
        // Three instructions come from the down and two moves: the down is not a line, each move
        // is, and the up adds none.
        assertEquals(3, second.instructions.size());
        assertEquals(false, second.instructions.get(0).line);
        assertEquals(true, second.instructions.get(1).line);

        // The view is laid out to the bitmap's size before drawing, and 150 by 200 contains both
        // strokes, which run from x 20 to 120 at y 20 and y 60.
        Bitmap bitmap = Bitmap.createBitmap(150, 200, Bitmap.Config.ARGB_8888);
        area.layout(0, 0, 150, 200);
        area.draw(new Canvas(bitmap));
        assertEquals(Color.BLACK, bitmap.getPixel(70, 20));
        assertEquals(Color.RED, bitmap.getPixel(70, 60));

        // In watch mode a further stroke must leave the latest stroke at three instructions, so
        // those touches are not recorded.
        canvas.modeButton.performClick();
        stroke(area, 20, 80);
        assertEquals(3, area.customStrokes.get(area.currentStroke).instructions.size());
    }

    @Test
    public void watchModeReplaysAShareAndPlayAdvancesTheSlider() throws InterruptedException {
        PaintCanvas canvas = Robolectric.buildActivity(PaintCanvas.class).setup().get();
        LinearLayout bot = canvas.findViewById(100);
        // Watch mode relabels the mode button, takes the Color button off the bar and puts Play at
        // index 1.
        canvas.modeButton.performClick();
        assertEquals("Draw Mode", canvas.modeButton.getText());
        assertNull(canvas.colorButton.getParent());
        assertEquals(canvas.playButton, bot.getChildAt(1));
        SeekBar slider = slider(canvas);
        // Progress maps to percent as progress / 100, so 50 gives 0.5.
        slider.setProgress(50);
        assertEquals(0.5f, canvas.paintCanvas.percent, 0);

        canvas.playButton.performClick();
        assertEquals("Pause", canvas.playButton.getText());
        // Playback moves the slider only as real time passes, so the test sleeps and then idles
        // the looper to run the queued updates.
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slider.getProgress() > 50);
        assertEquals(slider.getProgress() / 100f, canvas.paintCanvas.percent, 0);
        canvas.playButton.performClick();
        assertEquals("Play", canvas.playButton.getText());
        int paused = slider.getProgress();
        // After Pause, the same kind of wait must leave the slider where it stopped.
        Thread.sleep(250);
        assertEquals(paused, slider.getProgress());

        // Back in draw mode the Color button returns to index 0 and the slider is detached from
        // the bar.
        canvas.modeButton.performClick();
        assertEquals(false, canvas.paintCanvas.watchMode);
        assertEquals(canvas.colorButton, bot.getChildAt(0));
        assertNull(slider.getParent());

        // Playback stops when the canvas is left playing
        ActivityController<PaintCanvas> left = Robolectric.buildActivity(PaintCanvas.class).setup();
        left.get().modeButton.performClick();
        left.get().playButton.performClick();
        // Tearing down an activity that is still playing must halt playback, so the slider holds
        // still across another wait.
        left.pause().stop().destroy();
        int stopped = slider(left.get()).getProgress();
        Thread.sleep(250);
        assertEquals(stopped, slider(left.get()).getProgress());
    }

    @Test
    public void drawingModeAndSliderAreKeptAfterDestroy() {
        ActivityController<PaintCanvas> first = Robolectric.buildActivity(PaintCanvas.class).setup();
        PaintAreaView area = first.get().findViewById(5);
        // The count sums instructions rather than strokes, because the list may already hold empty
        // strokes at start.
        int points = 0;
        for (CustomStroke c : area.customStrokes) points += c.instructions.size();
        assertEquals(0, points);
        stroke(area, 20, 20);
        pickColor(first.get(), Color.BLUE);
        stroke(area, 20, 60);
        first.get().modeButton.performClick();
        slider(first.get()).setProgress(40);
        // Full teardown of the first instance, after which the second must restore the strokes,
        // colour, mode and slider that the first left behind.
        first.pause().stop().destroy();

        PaintCanvas second = Robolectric.buildActivity(PaintCanvas.class).setup().get();
        PaintAreaView kept = second.findViewById(5);
        assertEquals(area.customStrokes.size(), kept.customStrokes.size());
        assertEquals(Color.BLUE, kept.currentColor());
        // Instruction 1 of the blue stroke is its first move, at 20 + 50 = 70 on row 60.
        Instruction point = kept.customStrokes.get(kept.currentStroke).instructions.get(1);
        assertEquals(70f, point.x, 0);
        assertEquals(60f, point.y, 0);
        assertEquals(true, kept.watchMode);
        assertEquals("Draw Mode", second.modeButton.getText());
        assertEquals(40, slider(second).getProgress());
        // Progress 40 restores percent as 40 / 100 = 0.4.
        assertEquals(0.4f, kept.percent, 0);
    }
}
