package com.welvilor.fingerpainting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Shows the palette. The picked colour goes to the "colors" preferences, and mixed colours go to
 * colors.dat.
 */
public class PaletteActivity extends Activity {

    PaletteView palette;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create the color wheel
        palette = new PaletteView(this);
        // Add it to the view
        addContentView(palette, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setTitle("Color Palette");
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The saved colours are on the palette already if it was resumed before
        if (!palette.newColors.isEmpty()) return;
        try{
            FileInputStream ins = openFileInput("colors.dat");
            ObjectInputStream reader = new ObjectInputStream(ins);
            ArrayList<Integer> colors = (ArrayList<Integer>)reader.readObject();
            reader.close();
            // Saved colours are appended after the five default swatches.
            for(int c:colors)
                palette.addColor(c);
            // Keep the colours mixed on earlier visits in the list that gets saved
            palette.newColors = colors;
        }catch(Exception e){e.printStackTrace();}
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.palette, menu);
        return true;
    }

    public void changeColor(int color){
        // Save the selected color
        SharedPreferences settings = getSharedPreferences("colors", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // PaintCanvas listens for this key and starts a new stroke in this colour.
        editor.putInt("currentColor", color);
        // Write to disk
        editor.commit();
    }

    public int getColor(){
        SharedPreferences settings = getSharedPreferences("colors", MODE_PRIVATE);
        // Returns 0 when no colour has been picked yet, and mixing then averages against 0.
        return settings.getInt("currentColor",0);
    }

    public void saveColors(ArrayList<Integer>colors){
        try{
            // Rewrites the whole list each time, replacing the previous file.
            FileOutputStream os = openFileOutput("colors.dat", MODE_PRIVATE);
            ObjectOutputStream output = new ObjectOutputStream(os);
            output.writeObject(colors);
            output.close();
        }catch(Exception e){e.printStackTrace();}
    }

}
