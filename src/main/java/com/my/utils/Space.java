/*
 * Turns a percentage into a length: with reference size 960, decispace(3) is 28.8, and before
 * setReferenceSize it returns 0 for any finite n.
 */
package com.my.utils;

/**
 * Spacing that scales with a reference size: decispace(n) is n hundredths of it.
 */
public class Space {

    private float referenceSize;

    public void setReferenceSize(float referenceSize) {
        this.referenceSize = referenceSize;
    }

    public float decispace(float n) {
        return referenceSize * n / 100f;
    }
}
