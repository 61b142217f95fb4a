// Stand-in for libGDX backends.android.AndroidApplication: an Activity whose view feeds Gdx.input and whose main looper renders 60 frames a second.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.badlogic.gdx.*;
import com.badlogic.gdx.graphics.GL20;

public class AndroidApplication extends Activity implements Application {
    public static final long FRAME_MILLIS = 16;
    /** Uptime (ms) the next frame is due; frames keep to 1000/60 ms apart on average. */
    private double nextAt;
    protected ApplicationListener listener;
    protected Graphics graphics;
    protected Input input;
    protected Files files;
    protected View view;
    private Handler handler;
    private boolean created, running = true, paused, destroyed;
    private int width, height, waits;

    private final Runnable frame = new Runnable() {
        public void run() {
            if (destroyed || !running) return;
            if (!created) {
                // create waits (a few frames at most) for the view to be laid out, as the GL surface would
                if (view.getWidth() == 0 && waits++ < 10) { handler.postDelayed(this, FRAME_MILLIS); return; }
                created = true;
                width = graphics.getWidth(); height = graphics.getHeight();
                listener.create();
                listener.resize(width, height);
            } else if (graphics.getWidth() != width || graphics.getHeight() != height) {
                width = graphics.getWidth(); height = graphics.getHeight();
                listener.resize(width, height);
            }
            graphics.nextFrame();
            listener.render();
            if (!running || destroyed) return;
            long now = android.os.SystemClock.uptimeMillis();
            // Frames run on the main looper at about 60 a second, unlike libGDX, which renders on
            // the GL surface's own thread; a frame that falls more than one interval behind
            // restarts the schedule from now instead of catching up.
            nextAt = (nextAt < now - 1000.0 / 60 ? now : nextAt) + 1000.0 / 60;
            handler.postAtTime(this, (long) Math.ceil(nextAt));
        }
    };

    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        final AndroidApplication app = this;
        view = new View(this) {
            @Override public boolean onTouchEvent(MotionEvent ev) { return app.input.onTouch(ev); }
        };
        view.setOnKeyListener((v, keyCode, ev) -> input.onKey(ev));
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        input = new Input(this);
        graphics = new Graphics(view, config.useGL20);
        files = new Files(this);
        // Gdx.gl here is a GL20 whose calls do nothing, unlike the real backend, which binds
        // OpenGL ES.
        Gdx.set(this, graphics, input, files, new GL20() { });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(view);
        view.requestFocus();
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        if (created && running) listener.pause();
        if (running) paused = true;
        running = false;
        if (handler != null) handler.removeCallbacks(frame);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null || destroyed) return;
        if (created && paused) listener.resume();
        paused = false;
        running = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) handler.removeCallbacks(frame);
        if (created && !destroyed) listener.dispose();
        destroyed = true;
        super.onDestroy();
    }

    public long getJavaHeap() { Runtime r = Runtime.getRuntime(); return r.totalMemory() - r.freeMemory(); }

    /** exit(): finishes the activity. */
    public void exit() { handler.post(this::finish); }
}
