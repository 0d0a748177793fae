/*
 * A scene2d input listener that stores the latest pointer position and forwards touch down, drag
 * and up to three no-op hooks meant to be overridden. The position is stored before each hook
 * runs, so a hook can read it.
 */
package com.my.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Turns touch down, drag and up into touched, dragged and untouched. getX and getY give the
 * latest pointer position in the listened actor's coordinates.
 */
public class TouchListener extends InputListener {

    /**
     * Shared by all pointers: a second finger overwrites the first finger's position.
     */
    private float x, y;

    public void touched() {}

    public void dragged() {}

    public void untouched() {}

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.x = x;
        this.y = y;
        touched();
        // Returning true takes the touch, which scene2d requires before it sends touchDragged and
        // touchUp for that touch.
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        this.x = x;
        this.y = y;
        dragged();
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.x = x;
        this.y = y;
        untouched();
    }
}
