// Stand-in for libGDX graphics.Camera: viewport size and the position of its centre.
package com.badlogic.gdx.graphics;

public abstract class Camera {
    public float viewportWidth, viewportHeight;
    /** position x, y (centre of the view) */
    public float x, y;
    public boolean yDown;

    /** Stage coordinates of a screen point (y down from the top of a screen of screenW x screenH pixels). */
    public void unproject(com.badlogic.gdx.math.Vector2 point, float screenW, float screenH) {
        float fy = point.y / screenH;
        // Zoom and rotation are not applied here, unlike libGDX.
        point.x = point.x / screenW * viewportWidth + x - viewportWidth / 2;
        point.y = (yDown ? fy : 1 - fy) * viewportHeight + y - viewportHeight / 2;
    }
}
