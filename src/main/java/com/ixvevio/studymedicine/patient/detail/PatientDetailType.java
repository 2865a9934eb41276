/*
 * Maps the string codes "0", "1" and "2" to the add, update and detail patient modes. fromValue
 * checks each constant for an exact code match and falls back to PATIENT_ADD whenever the input is
 * null, empty or unknown.
 */
package com.ixvevio.studymedicine.patient.detail;

import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum PatientDetailType {
    PATIENT_ADD("0"),          // 添加类型
    PATIENT_UPDATE("1"),       // 编辑类型
    PATIENT_DETAIL("2");      // 详情类型

    private String value;

    PatientDetailType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    // The form Kotlin callers use.
    public static PatientDetailType fromValue(String type) {
        return Companion.fromValue(type);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its marker argument and only calls the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final PatientDetailType fromValue(String type) {
            PatientDetailType patientDetailType;
            // TextUtils.isEmpty is true for both null and "", so neither value reaches the scan.
            if (!TextUtils.isEmpty(type)) {
                PatientDetailType[] values = PatientDetailType.values();
                int length = values.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        patientDetailType = null;
                        break;
                    }
                    PatientDetailType candidate = values[i];
                    if (Intrinsics.areEqual(candidate.getValue(), type)) {
                        patientDetailType = candidate;
                        break;
                    }
                    i++;
                }
                // An unmatched code such as "5" leaves patientDetailType null and is mapped to
                // PATIENT_ADD, so this method never returns null.
                if (patientDetailType == null) {
                    return PatientDetailType.PATIENT_ADD;
                }
                return patientDetailType;
            }
            return PatientDetailType.PATIENT_ADD;
        }
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
}
