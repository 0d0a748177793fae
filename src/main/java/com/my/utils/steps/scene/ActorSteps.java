/*
 * Static shorthands that forward to libGDX's Actions for timed scale, alpha and colour changes,
 * each eased by the given Interpolation. alphaTo maps to Actions.alpha, which animates only the
 * alpha of the actor's colour.
 */
package com.my.utils.steps.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class ActorSteps {

    private ActorSteps() {}

    public static Action scaleTo(float x, float y, float duration, Interpolation interpolation) {
        return Actions.scaleTo(x, y, duration, interpolation);
    }

    public static Action alphaTo(float a, float duration, Interpolation interpolation) {
        return Actions.alpha(a, duration, interpolation);
    }

    public static Action colorTo(Color color, float duration, Interpolation interpolation) {
        return Actions.color(color, duration, interpolation);
    }
}
