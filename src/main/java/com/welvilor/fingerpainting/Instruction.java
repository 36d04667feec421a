package com.welvilor.fingerpainting;

import java.io.Serializable;

// A single recorded touch point on the PaintAreaView: either a line to the point or a move to it.
public class Instruction implements Serializable {
    /**
     * When true, the path draws a line from the previous point. When false, it only moves the pen.
     */
    public boolean line;
    public float x,y;
    public Instruction(boolean line, float x, float y){
        this.line = line;
        this.x = x;
        this.y = y;
    }
}
