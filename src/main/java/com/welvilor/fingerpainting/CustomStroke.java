/*
 * Holds one paint colour together with the ordered touch instructions drawn in it; being
 * Serializable lets the stroke list be written to a file.
 */
package com.welvilor.fingerpainting;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomStroke implements Serializable {
    public ArrayList<Instruction>instructions;
    public int color;

    public CustomStroke(int color) {
        this.color = color;
        instructions = new ArrayList<Instruction>();
    }
}
