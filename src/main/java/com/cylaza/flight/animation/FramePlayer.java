/*
 * Turns elapsed time into a frame number for an animation whose frames last a whole number of
 * ticks. The constructor expands the frame durations into a per-tick map of 1-based frame numbers.
 * advance adds delta time, picks a tick index for the play mode (forward, reverse, loop, reverse
 * loop, ping-pong or random) and returns that tick's number. hasFrameChanged updates the last
 * index that isFinished's ping-pong test reads, so isFinished must be checked before it.
 */
package com.cylaza.flight.animation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ShortArray;

public class FramePlayer {
    private float frameDuration, elapsed, totalDuration;
    private byte playMode = 0;
    /**
     * lastFrameIndex starts at -1, so the first hasFrameChanged after advance reports a change.
     */
    private short frameIndex, lastFrameIndex = -1;
    private short[] frameMap;
    private boolean wrapPending = false;

    /**
     * Maps a tick number to the index of the frame covering it, e.g. durations {2, 3}: ticks 0-1
     * give 0, ticks 2-4 give 1, and 5 or more give -1; zero-length frames own no ticks.
     */
    public static int frameIndexAt(AnimationManager.Frame[] frames, int frame) {
        int count = 0;
        for (int i = 0; i < frames.length; i++) {
            int duration = frames[i].duration;
            int j = 0;
            while (j < Math.abs(duration)) {
                if (count == frame)
                    return i;
                j++;
                count++;
            }
        }
        return -1;
    }

    // One entry per tick: the 1-based frame number, negative for frames with a negative duration
    private static short[] buildFrameMap(AnimationManager.Frame[] frames) {
        ShortArray frameMap = new ShortArray();
        for (int i = 0; i < frames.length; i++) {
            int duration = frames[i].duration;
            for (int j = 0; j < Math.abs(duration); j++) {
                int frameNumber = i + 1;
                // Zero durations add no ticks, so only negative durations produce negative
                // entries, e.g. {2, -1, 0} gives {1, 1, -2}.
                if (duration <= 0)
                    frameNumber = -frameNumber;
                frameMap.add(frameNumber);
            }
        }
        return frameMap.toArray();
    }

    public FramePlayer(float frameDuration, AnimationManager.Frame[] frames,
                       byte playMode) {
        this.frameDuration = frameDuration;
        this.playMode = playMode;
        this.frameMap = buildFrameMap(frames);
        this.totalDuration = this.frameMap.length * frameDuration;
    }

    public int clampFrame(int frame) {
        if (this.wrapPending) {
            this.wrapPending = false;
            frame++;
            if (frame > this.frameMap.length) {
                switch (this.playMode) {
                    case 2: {
                        frame = 1;
                        break;
                    }
                    case 0: {
                        frame = this.frameMap.length;
                        break;
                    }
                }
            }
        }
        return frame;
    }

    public short advance(float delta) {
        short result = 1;
        short frameCount = (short) this.frameMap.length;
        float oldElapsed = this.elapsed;
        // The tick index comes from elapsed before delta is added, so the first call always gives
        // tick 0.
        int index = (int) (oldElapsed / this.frameDuration);
        this.frameIndex = (short) index;
        this.elapsed += delta;
        // Excluding single-tick maps keeps mode 4's period of 2n-2 above zero.
        if (frameCount != 1 && index >= 0) {
            switch (this.playMode) {
                case 1:
                    this.frameIndex = (short) Math.max(frameCount - index - 1, 0);
                    break;
                case 2:
                    this.frameIndex = (short) (index % frameCount);
                    break;
                case 3:
                    this.frameIndex = (short) (index % frameCount);
                    this.frameIndex = (short) (frameCount - this.frameIndex - 1);
                    break;
                case 4:
                    // Ping-pong without repeating the ends, e.g. n = 4 gives the indices 0, 1, 2,
                    // 3, 2, 1.
                    this.frameIndex = (short) (index % (frameCount * 2 - 2));
                    if (this.frameIndex >= frameCount)
                        this.frameIndex = (short) (frameCount - 2 - (this.frameIndex - frameCount));
                    break;
                case 5:
                    this.frameIndex = (short) MathUtils.random(frameCount - 1);
                    break;
                default:
                    this.frameIndex = (short) Math.min(frameCount - 1, index);
                    break;
            }
            result = this.frameMap[this.frameIndex];
        }
        return result;
    }

    /**
     * Modes 1 and 3 end at tick 0 and mode 2 at the last tick; mode 4 ends at tick 1 on the way
     * down, mode 5 never ends, and mode 0 and any other mode report true on every call.
     */
    public boolean isFinished() {
        switch (this.playMode) {
            case 1:
            case 3:
                if (this.frameIndex == 0) break;
                return false;
            case 2:
                if (this.frameMap.length - 1 == this.frameIndex) break;
                return false;
            case 4:
                if (this.frameIndex == 1 && this.lastFrameIndex > this.frameIndex)
                    break;
                return false;
            case 5:
                return false;
        }
        return true;
    }

    public boolean hasFrameChanged() {
        if (this.lastFrameIndex != this.frameIndex) {
            this.lastFrameIndex = this.frameIndex;
            return true;
        }
        return false;
    }
}
