package com.elridor.terminal.view;

/**
 * Provides details on the size of the surface the board is rendered upon.
 */
public final class SurfaceDetails {

    /**
     * These are set in RenderView.onSurfaceChanged and stay zero until the first surface change.
     */
    public static int width;
    public static int height;
    public static int orientation;
    public static float portraitAspectRatio;
    public static float landscapeAspectRatio;
    public static float densityFactor;
    public static final int BASE_DENSITY = 160;

    public static float getDeviceDensity() {
        // Example: a density factor of 1.5 gives 240.
        return BASE_DENSITY * densityFactor;
    }
}
