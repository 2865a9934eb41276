/*
 * Three medicine types, each carrying a fixed int code from 0 to 2, read with getValue.
 */
package com.ixvevio.studymedicine.casesync;

public enum MedicineType {
    CHINESE_MEDICINE(0) ,
    CHINESE_PATENT_MEDICINE(1) ,
    WESTERN_MEDICINE(2)    ;

    private final int value;

    public final int getValue() {
        return this.value;
    }

    MedicineType(int value) {
        this.value = value;
    }
}
