/*
 * Builds the painting screen as a vertical layout, with the painting view filling 80% of the
 * screen height above a bar of buttons. It shares the "colors" preferences with the palette
 * screen: a colour picked there arrives through a change listener that starts a new stroke, and
 * onResume recolours the colour button. Watch mode and slider progress are stored in the same
 * preferences so the screen reopens in the same state. In watch mode the slider sets how much of
 * the drawing is replayed, and Play moves it forward on a timer. The stroke list is read from
 * drawing.dat at the end of onCreate and written back in onDestroy.
 */
package com.welvilor.fingerpainting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PaintCanvas extends Activity {

    PaintAreaView paintCanvas;
    /**
     * Kept in a field so the same instance can be passed to unregister in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    Button colorButton, modeButton, playButton;
    /**
     * Created anew on each Play press and cancelled on Pause or destroy; it stays null until Play
     * is first pressed.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hide the title bar
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which comes at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Get the display size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        System.out.println("Screen size is: " + size);
        // get the height
        int height = size.y;
        paintCanvas = new PaintAreaView(this);
        paintCanvas.setId(5);
        final SharedPreferences settings = getSharedPreferences("colors", MODE_PRIVATE);
        // Starts a stroke in the last picked colour, black if none was saved, after the view's own
        // initial black stroke; a saved drawing loaded further down replaces both.
        paintCanvas.changeColor(settings.getInt("currentColor", Color.BLACK));
        // Set a listener for the preferences
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
                // This activity also writes watchMode and progress to the same preferences, which
                // fire this listener too; only currentColor changes start a new stroke.
                if (key.equals("currentColor")) {
                    System.out.println("Color Changed to " + settings.getInt("currentColor", 0));
                    paintCanvas.changeColor(settings.getInt("currentColor", Color.BLACK));
                }
            }
        };
        settings.registerOnSharedPreferenceChangeListener(listener);
        final SharedPreferences.Editor editor = settings.edit();
        paintCanvas.watchMode = settings.getBoolean("watchMode",false);
        paintCanvas.percent = settings.getFloat("percent",0);

        final LinearLayout bot = new LinearLayout(this);
        bot.setId(100);

        final SeekBar slider = new SeekBar(this);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress runs 0 to 100 by the SeekBar default, so 35 gives percent 0.35.
                paintCanvas.percent = (float) progress / 100;
                // Progress is saved on every change so reopening in watch mode resumes at the same
                // point; commit writes synchronously.
                editor.putInt("progress", slider.getProgress());
                editor.commit();
                System.out.println("Slider at: " + progress);
                // Tell the view to repaint and draw the new amount
                paintCanvas.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        playButton = new Button(this);
        playButton.setText("Play");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the play state, with "Play" meaning stopped.
                if (playButton.getText().equals("Play")) {
                    playButton.setText("Pause");
                    timer = new Timer();
                    // Runs at once and then every 100 ms, one slider step each, so a replay from 0
                    // to 100 takes about 10 seconds; the progress stays at the maximum once it
                    // gets there.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            slider.incrementProgressBy(1);
                        }
                    }, 0, 100);
                } else {
                    playButton.setText("Play");
                    // A cancelled Timer cannot be scheduled again, which is why Play creates a new
                    // one.
                    timer.cancel();
                }
            }
        });
        colorButton = new Button(this);
        colorButton.setText("Color");
        colorButton.setBackgroundColor(paintCanvas.currentColor());
        // A black background gets white text and any other colour gets black text, so the label
        // stays readable.
        if(settings.getInt("currentColor",Color.BLACK) == Color.BLACK) colorButton.setTextColor(Color.WHITE);
            else colorButton.setTextColor(Color.BLACK);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Color Button Clicked!");
                // The palette screen stores the chosen colour in the shared preferences, and the
                // listener and onResume pick it up.
                Intent intent = new Intent(PaintCanvas.this,PaletteActivity.class);
                startActivity(intent);
            }
        });
        bot.addView(colorButton);
        modeButton = new Button(this);
        // Load the last mode set
        if(paintCanvas.watchMode) {
            modeButton.setText("Draw Mode");
            paintCanvas.watchMode = true;
            bot.removeView(colorButton);
            bot.addView(playButton);
            bot.addView(slider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Set the progress
            slider.setProgress(settings.getInt("progress",0));
        }else modeButton.setText("Watch mode");
        // Index 0 puts the mode button first, ahead of the colour button or the Play button.
        bot.addView(modeButton, 0);
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Mode Button Clicked!");
                if (paintCanvas.watchMode) {
                    // Leaving watch mode puts the colour button back at the front, removes Play
                    // and the slider, redraws everything and saves the mode.
                    modeButton.setText("Watch Mode");
                    paintCanvas.watchMode = false;
                    bot.addView(colorButton, 0);
                    bot.removeView(slider);
                    bot.removeView(playButton);
                    paintCanvas.invalidate();
                    editor.putBoolean("watchMode",false);
                    editor.commit();
                } else {
                    modeButton.setText("Draw Mode");
                    paintCanvas.watchMode = true;
                    bot.removeView(colorButton);
                    bot.addView(playButton);
                    bot.addView(slider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Entering watch mode always restarts the replay from an empty canvas; percent
                    // is reset directly because setProgress does not call the listener when the
                    // progress is already 0.
                    slider.setProgress(0);
                    paintCanvas.percent = 0;
                    paintCanvas.invalidate();
                    editor.putBoolean("watchMode",true);
                    editor.commit();
                }
            }
        });
        // The painting view gets a fixed height of 80% of the display height, so a 1920-pixel-tall
        // display gives 1536, and the bar below wraps its content.
        layout.addView(paintCanvas, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * .8), 0));
        layout.addView(bot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A saved drawing replaces all strokes built above, and currentStroke moves to its last
        // stroke so new touches continue in that colour; if the file is missing or unreadable, the
        // error is printed and the fresh strokes stay.
        try{
            FileInputStream ins = openFileInput("drawing.dat");
            ObjectInputStream reader = new ObjectInputStream(ins);
            paintCanvas.customStrokes = (ArrayList<CustomStroke>)reader.readObject();
            reader.close();
            paintCanvas.currentStroke = paintCanvas.customStrokes.size()-1;
            System.out.println("Drawing Loaded");
        }catch (Exception e){e.printStackTrace();System.out.println("Error Thrown in read colors");}
        setContentView(layout);
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("Saving");
        SharedPreferences settings = getSharedPreferences("colors", MODE_PRIVATE);
        // Unregisters the same listener instance stored in onCreate.
        settings.unregisterOnSharedPreferenceChangeListener(listener);
        // Stop the playback if the canvas is left playing
        if (timer != null) timer.cancel();
        try{
            // Serializes the whole stroke list, which needs CustomStroke and Instruction to be
            // Serializable; MODE_PRIVATE overwrites the previous file.
            FileOutputStream os = openFileOutput("drawing.dat", MODE_PRIVATE);
            ObjectOutputStream output = new ObjectOutputStream(os);
            output.writeObject(paintCanvas.customStrokes);
            output.close();
        }catch(Exception e){e.printStackTrace();System.out.println("Error Thrown in write colors");}

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.canvas, menu);
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        System.out.println("Resumed Main Activity!");
        SharedPreferences settings = getSharedPreferences("colors", MODE_PRIVATE);
        // Runs after onCreate and on every return from the palette, so the button always shows the
        // currently saved colour.
        colorButton.setBackgroundColor(settings.getInt("currentColor", Color.BLACK));
        if(settings.getInt("currentColor",Color.BLACK) == Color.BLACK) colorButton.setTextColor(Color.WHITE);
            else colorButton.setTextColor(Color.BLACK);

    }

}
