/*
 * Each model carries a fixed int code. getValue returns that code, not the ordinal, so reordering
 * the constants keeps the codes.
 */
package com.cv.imageapi.model;

/**
 * Model a native handle is created for; the value is what initHandle and releaseHandle receive.
 */
public enum ModelType {
    GALLERY(0),
    IQA(1),
    SA(2);

    private final int value;

    ModelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
