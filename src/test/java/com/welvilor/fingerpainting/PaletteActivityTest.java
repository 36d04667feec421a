/*
 * Exercises the colour palette screen and its link with the canvas. The canvas's Color button
 * starts the palette, and touching a dot stores that colour in the "colors" preferences and
 * highlights the dot. The canvas picks up the choice when it resumes. Once MIX is armed, the next
 * two touched dots produce a new mixed dot that is appended and kept across visits. Dots are
 * addressed by fixed child index, so every test depends on the order MIX, black, white, red, blue,
 * green.
 */
package com.welvilor.fingerpainting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class PaletteActivityTest {

    // Children of the palette: the MIX button, then black, white, red, blue and green
    private static final int MIX = 0, BLACK = 1, RED = 3, BLUE = 4, GREEN = 5;

    /**
     * Only an ACTION_DOWN at (0, 0) is sent, and that single event is enough to select a dot.
     */
    private static void touch(PaletteActivity palette, int child) {
        palette.palette.getChildAt(child).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static int backgroundColor(View view) {
        Drawable background = view.getBackground();
        // A missing or non-solid background reads as transparent, which is how an unselected dot
        // shows.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
    }

    private static int dotColor(PaletteActivity palette, int child) {
        return ((PaintView) palette.palette.getChildAt(child)).currentColor();
    }

    // Opens the palette with the intent that the canvas's Color button sends
    private static ActivityController<PaletteActivity> openPalette(PaintCanvas canvas) {
        // Robolectric records the started activity instead of launching it, so the recorded intent
        // is pulled and used to build the palette with whatever the canvas put in it.
        canvas.colorButton.performClick();
        Intent intent = shadowOf(canvas).getNextStartedActivity();
        return Robolectric.buildActivity(PaletteActivity.class, intent).setup();
    }

    // Picks a colour on the palette and comes back to the canvas
    private static void pick(ActivityController<PaintCanvas> canvas, int child) {
        // The canvas is paused first and resumed last, as when another activity covers it, and the
        // looper is idled so the palette's preference write has been processed before resume.
        canvas.pause();
        ActivityController<PaletteActivity> palette = openPalette(canvas.get());
        touch(palette.get(), child);
        palette.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        canvas.resume();
    }

    @Test
    public void pickedColourHighlightsItsDotAndColoursTheNextStroke() {
        ActivityController<PaintCanvas> canvas = Robolectric.buildActivity(PaintCanvas.class).setup();
        PaletteActivity palette = openPalette(canvas.get()).get();
        assertEquals("Color Palette", palette.getTitle());
        RoboMenu menu = new RoboMenu(palette);
        palette.onCreateOptionsMenu(menu);
        assertEquals("Settings", menu.getItem(0).getTitle());
        // Touching red and then blue leaves only blue stored, with a white background on the blue
        // dot and none on red.
        touch(palette, RED);
        touch(palette, BLUE);
        assertEquals(Color.BLUE, palette.getSharedPreferences("colors", Context.MODE_PRIVATE).getInt("currentColor", 0));
        assertEquals(Color.WHITE, backgroundColor(palette.palette.getChildAt(BLUE)));
        assertEquals(Color.TRANSPARENT, backgroundColor(palette.palette.getChildAt(RED)));

        // The Color button takes the picked colour as its background, with black text on red and
        // white text on black.
        pick(canvas, RED);
        PaintAreaView area = canvas.get().findViewById(5);
        assertEquals(Color.RED, area.currentColor());
        assertEquals(Color.RED, backgroundColor(canvas.get().colorButton));
        assertEquals(Color.BLACK, canvas.get().colorButton.getCurrentTextColor());
        pick(canvas, BLACK);
        assertEquals(Color.BLACK, area.currentColor());
        assertEquals(Color.WHITE, canvas.get().colorButton.getCurrentTextColor());
    }

    @Test
    public void mixedColoursAreAddedSavedAndShownOnLaterVisits() {
        PaintCanvas canvas = Robolectric.buildActivity(PaintCanvas.class).setup().get();
        ActivityController<PaletteActivity> first = openPalette(canvas);
        touch(first.get(), RED);
        // Clicking MIX arms mixing and turns its background yellow.
        first.get().palette.getChildAt(MIX).performClick();
        assertEquals(Color.YELLOW, backgroundColor(first.get().palette.getChildAt(MIX)));
        // Red then blue gives 0xff7f007f, matching channel averages with integer division ((255 +
        // 0) / 2 = 127 for red and blue, 0 for green), and the new dot is appended as child 6.
        touch(first.get(), BLUE);
        assertEquals(7, first.get().palette.getChildCount());
        assertEquals(0xff7f007f, dotColor(first.get(), 6));
        // A second MIX click disarms mixing, so touching green only selects it and adds no dot.
        first.get().palette.getChildAt(MIX).performClick();
        assertFalse(backgroundColor(first.get().palette.getChildAt(MIX)) == Color.YELLOW);
        touch(first.get(), GREEN);
        assertEquals(7, first.get().palette.getChildCount());
        assertEquals(Color.GREEN, first.get().getColor());
        first.pause().stop().destroy();

        // A colour mixed on a later visit joins the ones mixed before
        ActivityController<PaletteActivity> second = openPalette(canvas);
        // The dot mixed on the first visit is rebuilt when the palette opens again.
        assertEquals(0xff7f007f, dotColor(second.get(), 6));
        touch(second.get(), RED);
        second.get().palette.getChildAt(MIX).performClick();
        touch(second.get(), GREEN);
        second.pause().stop().destroy();

        // Leaving and coming back to the palette shows each saved colour once
        PaletteActivity third = openPalette(canvas).pause().resume().get();
        assertEquals(8, third.palette.getChildCount());
        assertEquals(0xff7f007f, dotColor(third, 6));
        assertEquals(0xff7f7f00, dotColor(third, 7));
    }
}
