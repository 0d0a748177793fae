/*
 * An actor that draws one region with its own transform and sizes itself from that region, so
 * layout code can read getWidth and getHeight.
 */
package com.my.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a Region with the actor's colour, position, origin, scale and rotation. setRegion sizes
 * the actor to the region's pref size times sizeScale.
 */
public class SpriteActor extends Actor {

    protected float sizeScale = 1;
    private Region region;

    public void setRegion(Region region) {
        this.region = region;
        if (region != null) {
            // Overwrites any size set before; a null region leaves the size as it was.
            setSize(region.getPrefWidth() * sizeScale, region.getPrefHeight() * sizeScale);
        }
    }

    public Region getRegion() {
        return region;
    }

    public void setSizeScale(float sizeScale) {
        this.sizeScale = sizeScale;
        // Reapplies the size through setRegion, so the new scale takes effect at once.
        setRegion(region);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) return;
        Color color = getColor();
        // The tint includes parentAlpha, so a fade on any parent group also fades the sprite.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
