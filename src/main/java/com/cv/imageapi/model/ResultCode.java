/*
 * Names the single status value 0 as OK. No other code has a constant here.
 */
package com.cv.imageapi.model;

/**
 * Status the native calls write into their one-slot result array.
 */
public enum ResultCode {
    OK(0);

    private final int value;

    ResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
