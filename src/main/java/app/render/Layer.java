package app.render;

import android.graphics.Canvas;

/**
 * Draws one layer of a RenderSurfaceView frame.
 */
public interface Layer {

    /**
     * @param canvas the canvas of the current frame
     * @param timestamp milliseconds since the render thread started
     */
    void  draw (Canvas canvas, long timestamp);

}
