/*
 * Static helpers that return scene2d actions, so sequences can be written as lists of steps; the
 * delayed form wraps its action with Actions.delay.
 */
package com.my.utils.steps;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Steps are scene2d actions; these build them with libGDX's Actions.
 */
public final class Steps {

    private Steps() {}

    public static Action action(Action action) {
        // Returned unchanged, so any action can stand as a step.
        return action;
    }

    /**
     * Runs the action after delay seconds.
     */
    public static Action action(float delay, Action action) {
        return Actions.delay(delay, action);
    }

    public static Action run(Runnable runnable) {
        return Actions.run(runnable);
    }
}
