// Stand-in for libGDX Graphics (Gdx.graphics): the game view's size in pixels and a steady 1/60 s frame time.
package com.badlogic.gdx;

public class Graphics {
    private final android.view.View view;
    private final boolean gl20;
    private float deltaTime = 1 / 60f;
    private long frameId;

    public Graphics(android.view.View view, boolean useGL20) { this.view = view; this.gl20 = useGL20; }

    public boolean isGL20Available() { return gl20; }
    /** getWidth(): the view's width, or the display's while the view is not laid out yet. */
    public int getWidth() { return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels; }
    public int getHeight() { return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels; }
    public float getDeltaTime() { return deltaTime; }

    public long getFrameId() { return frameId; }

    public void nextFrame() { frameId++; }
}
