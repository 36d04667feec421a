// Stand-in for android.util.FloatMath, removed from Android in API 23: only the members PaletteView calls.
package android.util;

public class FloatMath {
    public static float cos(float angle) {
        return (float) Math.cos(angle);
    }

    public static float sin(float angle) {
        return (float) Math.sin(angle);
    }
}
