package com.ixvevio.studymedicine.person;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each value is the string sent as the modify-type extra to PersonMsgModifyActivity.
 */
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
         * Empty or unknown strings map to MODIFY_ID, so a bad extra falls back to ID editing.
         * Matching is by exact string.
         */
        public final PersonModifyType fromValue(String str) {
            Intrinsics.checkParameterIsNotNull(str, "type");
            CharSequence charSequence = str;
            if (TextUtils.isEmpty(charSequence)) {
                return PersonModifyType.MODIFY_ID;
            }
            Object[] values = PersonModifyType.values();
            int length = values.length;
            Object obj = null;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                Object obj2 = values[i];
                if (Intrinsics.areEqual((Object) ((PersonModifyType) obj2).getValue(), (Object) str)) {
                    obj = obj2;
                    break;
                }
                i++;
            }
            PersonModifyType personModifyType = (PersonModifyType) obj;
            return personModifyType != null ? personModifyType : PersonModifyType.MODIFY_ID;
        }
    }

    private PersonModifyType(String str) {
        Intrinsics.checkParameterIsNotNull(str, "value");
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
