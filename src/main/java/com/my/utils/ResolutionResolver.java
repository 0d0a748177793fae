/*
 * Chooses the supported type closest to a screen size set through the chained setters; closeness
 * is the sum of the width and height differences.
 */
package com.my.utils;

/**
 * Picks, of the supported types, the one whose size is nearest to the screen's.
 */
public class ResolutionResolver {

    private int width;
    private int height;
    private ResolutionType[] supportedTypes = ResolutionType.LIST;

    public ResolutionResolver setWidth(int width) {
        this.width = width;
        return this;
    }

    public ResolutionResolver setHeight(int height) {
        this.height = height;
        return this;
    }

    public void setSupportedTypes(ResolutionType[] supportedTypes) {
        this.supportedTypes = supportedTypes;
    }

    public ResolutionType resolve() {
        ResolutionType best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (ResolutionType type : supportedTypes) {
            // Example: 720x1280 is 180 + 320 = 500 from Normal and 360 + 640 = 1000 from Large, so
            // Normal wins.
            int distance = Math.abs(type.width - width) + Math.abs(type.height - height);
            // Strict less-than keeps the earlier type on a tie; an empty list returns null.
            if (distance < bestDistance) {
                best = type;
                bestDistance = distance;
            }
        }
        return best;
    }
}
