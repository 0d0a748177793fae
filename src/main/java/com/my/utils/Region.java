/*
 * Extends a texture region with a preferred draw size, an optional preferred color and an
 * integer-metrics flag. Most constructors seed the preferred size from the region's pixel size.
 * Callers such as a fetcher can later overwrite it through setPrefSize.
 */
package com.my.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Region extends TextureRegion {

    private Color prefColor;
    private float prefWidth, prefHeight;
    private boolean usesIntMetrics;
    
    /**
     * The no-argument form leaves the preferred size at 0 by 0 and the color null.
     */
    public Region() {}
    
    public Region(Texture texture) {
        super(texture);
        if (texture != null) {
            prefWidth = texture.getWidth();
            prefHeight = texture.getHeight();
        }       
    }
    
    public Region(Texture texture, int width, int height) {
        super(texture, width, height);
        prefWidth = width;
        prefHeight = height;
    }
    
    public Region(Texture texture, int x, int y, int width, int height) {
        super(texture, x, y, width, height);
        prefWidth = width;
        prefHeight = height;
    }
    
    /**
     * Here the preferred size is the pixel extent the UVs cover. For example, u 0 to 0.5 on a
     * 256-wide texture gives a preferred width of 128.
     */
    public Region(Texture texture, float u, float v, float u2, float v2) {
        super(texture, u, v, u2, v2);
        if (texture != null) {
            prefWidth = getRegionWidth();
            prefHeight = getRegionHeight();
        }
    }

    /**
     * The preferred size starts as the source's pixel size. Any preferred size the source carries,
     * if it is itself a Region, is not copied.
     */
    public Region(TextureRegion region) {
        super(region);
        if (region != null) {
            prefWidth = getRegionWidth();
            prefHeight = getRegionHeight();
        }
    }
    
    /**
     * The coordinates are pixels relative to the source region's origin, and width and height also
     * become the preferred size.
     */
    public Region(TextureRegion region, int x, int y, int width, int height) {
        super(region, x, y, width, height);
        prefWidth = width;
        prefHeight = height;
    }
    
    public void setPrefWidth(float prefWidth) {
        this.prefWidth = prefWidth;
    }
    
    public float getPrefWidth() {
        return prefWidth;
    }
    
    public void setPrefHeight(float prefHeight) {
        this.prefHeight = prefHeight;
    }

    public float getPrefHeight() {
        return prefHeight;
    }

    public void setPrefSize(float prefWidth, float prefHeight) {
        this.prefWidth = prefWidth;
        this.prefHeight = prefHeight;
    }
    
    /**
     * Only stored here; nothing in this class reads it when sizing.
     */
    public void setUsesIntMetrics(boolean usesIntMetrics) {
        this.usesIntMetrics = usesIntMetrics;
    }
    
    public boolean getUsesIntMetrics() {
        return usesIntMetrics;
    }
    
    /**
     * Stored by reference; null means no color was chosen.
     */
    public void setPrefColor(Color prefColor) {
        this.prefColor = prefColor;
    }
    
    public Color getPrefColor() {
        return prefColor;
    }
    
}
