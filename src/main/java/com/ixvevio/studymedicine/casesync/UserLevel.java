/*
 * Two user levels, easy and professional, mapped to codes 0 and 1 by getValue.
 */
package com.ixvevio.studymedicine.casesync;

public enum UserLevel {
    EASY(0),
    PROFESSIONAL(1);

    private final int value;

    public final int getValue() {
        return this.value;
    }

    UserLevel(int value) {
        this.value = value;
    }
}
