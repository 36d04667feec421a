/*
 * Builds the canvas activity with the package's launcher intent and checks for the paint area, a
 * bottom bar whose first two buttons read Watch mode and Color, and an options menu holding only
 * Settings.
 */
package com.welvilor.fingerpainting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsCanvasWithPaintAreaBarAndMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the package's launcher entry in the manifest and is handed to
        // PaintCanvas as its starting intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity canvas = Robolectric.buildActivity(PaintCanvas.class, launch).setup().get();

        assertTrue(canvas.findViewById(5) instanceof PaintAreaView);
        LinearLayout bot = canvas.findViewById(100);
        assertEquals("Watch mode", ((Button) bot.getChildAt(0)).getText());
        assertEquals("Color", ((Button) bot.getChildAt(1)).getText());
        RoboMenu menu = new RoboMenu(canvas);
        // onCreateOptionsMenu is called directly on a RoboMenu, so only the items it adds are
        // checked, not how they are handled.
        canvas.onCreateOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertEquals("Settings", menu.getItem(0).getTitle());
    }
}
