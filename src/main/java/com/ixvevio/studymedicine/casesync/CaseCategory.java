/*
 * Enumerates three case categories: symptom, patient and medical.
 */
package com.ixvevio.studymedicine.casesync;

public enum CaseCategory {
    SYMPTOM,
    PATIENT,
    MEDICAL
    ;

    CaseCategory() {
    }
}
