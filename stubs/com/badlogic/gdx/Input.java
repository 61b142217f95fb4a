// Stand-in for libGDX Input (Gdx.input): turns the game view's Android touch and key events into InputProcessor calls.
package com.badlogic.gdx;

import android.view.KeyEvent;
import android.view.MotionEvent;
import java.util.HashSet;

/**
 * libGDX's Input is an interface with many more members and key codes; this stub class has only
 * those shown.
 */
public class Input {
    private final android.content.Context context;
    private InputProcessor processor;
    private boolean catchBack, catchMenu;
    private final HashSet<Integer> pressed = new HashSet<>();
    private final boolean[] touched = new boolean[20];
    private final int[] touchX = new int[20], touchY = new int[20];

    public Input(android.content.Context context) { this.context = context; }

    public void setCatchBackKey(boolean catchBack) { this.catchBack = catchBack; }
    public void setCatchMenuKey(boolean catchMenu) { this.catchMenu = catchMenu; }
    public void setInputProcessor(InputProcessor processor) { this.processor = processor; }

    public void vibrate(long[] pattern, int repeat) {
        android.os.Vibrator v = (android.os.Vibrator) context.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        if (v != null) v.vibrate(pattern, repeat);
    }

    public boolean isKeyPressed(int key) { return pressed.contains(key); }

    /** A touch on the game view; x and y are view pixels, y down from the top. */
    public boolean onTouch(MotionEvent ev) {
        // The processor is called at once on the thread that delivers the event, whereas libGDX's
        // Android backend queues touches for the render thread.
        int action = ev.getActionMasked(), index = ev.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN: case MotionEvent.ACTION_POINTER_DOWN:
                touch(ev, index, 0); break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < ev.getPointerCount(); i++) touch(ev, i, 1);
                break;
            case MotionEvent.ACTION_UP: case MotionEvent.ACTION_POINTER_UP: case MotionEvent.ACTION_CANCEL:
                touch(ev, index, 2); break;
        }
        return true;
    }

    private void touch(MotionEvent ev, int index, int kind) {
        int p = ev.getPointerId(index);
        if (p >= touched.length) return;
        int x = (int) ev.getX(index), y = (int) ev.getY(index);
        if (kind == 1 && (!touched[p] || x == touchX[p] && y == touchY[p])) return;
        touchX[p] = x; touchY[p] = y; touched[p] = kind != 2;
        if (processor == null) return;
        if (kind == 0) processor.touchDown(x, y, p, 0);
        else if (kind == 1) processor.touchDragged(x, y, p);
        else processor.touchUp(x, y, p, 0);
    }

    /** A key on the game view; BACK and MENU are consumed only while caught. */
    public boolean onKey(KeyEvent ev) {
        int code = ev.getKeyCode();
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            pressed.add(code);
            if (processor != null) {
                processor.keyDown(code);
                int ch = ev.getUnicodeChar();
                if (ch != 0) processor.keyTyped((char) ch);
            }
        } else if (ev.getAction() == KeyEvent.ACTION_UP) {
            pressed.remove(code);
            if (processor != null) processor.keyUp(code);
        }
        if (code == KeyEvent.KEYCODE_BACK) return catchBack;
        if (code == KeyEvent.KEYCODE_MENU) return catchMenu;
        return false;
    }

    public static class Keys {
        public static final int BACK = 4, MENU = 82;
    }
}
