/*
 * Helpers that convert packed RGB ints into OpenGL colour components from 0 to 1, and set or reset
 * the current GL colour.
 */
package com.elridor.terminal.entity;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

public class ColorConstants {
    public static final int CLEAR_COLOR = 0x6C839E;

    public static void setColor(GL10 gl, int color) {
        // The int's alpha is ignored and 1 is used. For 0xFF8000 this sets red 1.0, green 128/255
        // ≈ 0.502 and blue 0.
        gl.glColor4f(getRed(color), getGreen(color), getBlue(color), 1.0f);
    }

    public static float getBlue(int color) {
        return Color.blue(color) / 255.0f;
    }

    public static float getGreen(int color) {
        return Color.green(color) / 255.0f;
    }

    public static float getRed(int color) {
        return Color.red(color) / 255.0f;
    }

    public static void resetColor(GL10 gl) {
        // Opaque white restores untinted drawing after setColor.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

}
