/*
 * Lists the profile fields an edit screen can change, each carried as a short string value in an
 * intent extra, with a lookup that maps a string back to its constant.
 */
package com.ixvevio.studymedicine.person;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

public enum PersonModifyType {
    MODIFY_ID("0"),
    MODIFY_NICK("1"),
    MODIFY_PHONE("2"),
    MODIFY_EMAIL("3");
    
    public static final Lookup lookup = new Lookup();
    private String value;

    public static final class Lookup {
        private Lookup() {
        }

        /**
         * Scans the constants in declaration order and returns the first one whose value equals
         * type. Empty or unmatched input falls back to MODIFY_ID: for example, "2" gives
         * MODIFY_PHONE and "7" gives MODIFY_ID. A null type throws before the empty check.
         */
        public final PersonModifyType fromValue(String type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            if (TextUtils.isEmpty(type)) {
                return PersonModifyType.MODIFY_ID;
            }
            PersonModifyType[] values = PersonModifyType.values();
            int length = values.length;
            PersonModifyType found = null;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                PersonModifyType candidate = values[i];
                if (Intrinsics.areEqual(candidate.getValue(), type)) {
                    found = candidate;
                    break;
                }
                i++;
            }
            return found != null ? found : PersonModifyType.MODIFY_ID;
        }
    }

    private PersonModifyType(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
