/*
 * Lists the two screen sizes the game is drawn for, with Large exactly twice Normal on each axis
 * and a scale to match.
 */
package com.my.utils;

/**
 * A screen size the art is made for. scale multiplies the art's pref sizes: the same atlas serves
 * every type.
 */
public enum ResolutionType {

    Normal(540, 960, 1f), Large(1080, 1920, 2f);

    public static final ResolutionType[] LIST = { Normal, Large };

    public final int width;
    public final int height;
    public final float scale;

    private ResolutionType(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
