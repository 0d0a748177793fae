/*
 * Builds Region copies of named atlas entries and multiplies their preferred size by a scale,
 * truncating to whole numbers when integer metrics are on. The atlas must be set, through a
 * constructor or setAtlas, before fetch is called.
 */
package com.my.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class RegionFetcher {

    /**
     * A multiplier of 1 keeps the atlas pixel size.
     */
    private float scale = 1;
    private boolean usesIntMetrics;
    private TextureAtlas atlas;
    
    public RegionFetcher() {}
    
    public RegionFetcher(float scale) {
        this.scale = scale;
    }
    
    public RegionFetcher(TextureAtlas atlas) {
        this.atlas = atlas;
    }
    
    public RegionFetcher(TextureAtlas atlas, float scale) {
        this.atlas = atlas;
        this.scale = scale;
    }
    
    public void setUsesIntMetrics(boolean usesIntMetrics) {
        this.usesIntMetrics = usesIntMetrics;
    }
    
    public boolean getUsesIntMetrics() {
        return usesIntMetrics;
    }
    
    public void setAtlas(TextureAtlas atlas) {
        this.atlas = atlas;
    }
    
    public TextureAtlas getAtlas() {
        return atlas;
    }
    
    public void setScale(float scale) {
        this.scale = scale;
    }
    
    public float getScale() {
        return scale;
    }
    
    public Region fetch(String name) {
        return fetch(name, scale);
    }
    
    public Region fetch(String name, float scale) {
        // Each call wraps the entry in a new Region, so changing the returned preferred size does
        // not affect the atlas entry.
        Region region = new Region(atlas.findRegion(name));
        region.setUsesIntMetrics(usesIntMetrics);
        // Truncation example: a 45-pixel entry at scale 1.5 gives 67.5, which is stored as 67.
        // Without the flag it stays 67.5.
        if (usesIntMetrics) region.setPrefSize((int) (region.getPrefWidth() * scale), (int) (region.getPrefHeight() * scale));
        else region.setPrefSize(region.getPrefWidth() * scale, region.getPrefHeight() * scale);
        return region;
    }
    
}
