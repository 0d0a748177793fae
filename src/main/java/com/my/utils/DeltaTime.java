/*
 * Keeps a ring buffer of the last frames' deltas, each measured from TimeUtils.nanoTime between
 * update calls. get averages the filled slots, and reset restarts both the buffer and the clock;
 * update must run once a frame for get to mean a frame time.
 */
package com.my.utils;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Measures frame time itself and smooths it: get is the mean of the last frames deltas.
 */
public class DeltaTime {

    private final float[] deltas;
    private int count;
    private int next;
    private long lastTime = -1;

    public DeltaTime(int frames) {
        deltas = new float[frames];
    }

    public void update() {
        long now = TimeUtils.nanoTime();
        // The first update after construction or reset stores 0, which lowers the mean: with
        // frames 3 and updates 16 ms apart, get gives about 0.0107 after three updates.
        float delta = lastTime < 0 ? 0 : (now - lastTime) / 1000000000f;
        lastTime = now;

        deltas[next] = delta;
        next = (next + 1) % deltas.length;
        if (count < deltas.length) count++;
    }

    public float get() {
        if (count == 0) return 0;
        float sum = 0;
        for (int i = 0; i < count; i++) {
            sum += deltas[i];
        }
        return sum / count;
    }

    /**
     * Forgets the past, so the next update measures a zero delta instead of the gap since the
     * last one.
     */
    public void reset() {
        count = 0;
        next = 0;
        lastTime = -1;
    }
}
