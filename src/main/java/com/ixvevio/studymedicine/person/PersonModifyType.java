package com.ixvevio.studymedicine.person;

import android.text.TextUtils;

/**
 * Each value is the string sent as the modify-type extra to PersonMsgModifyActivity.
 */
@a.b_2
public enum PersonModifyType {
    MODIFY_ID("0"),
    MODIFY_NICK("1"),
    MODIFY_PHONE("2"),
    MODIFY_EMAIL("3");
    
    public static final Lookup lookup = new Lookup();
    private String value;

    @a.b_2
    public static final class Lookup {
        private Lookup() {
        }

        /**
         * Empty or unknown strings map to MODIFY_ID, so a bad extra falls back to ID editing.
         * Matching is by exact string.
         */
        public final PersonModifyType fromValue(String str) {
            a.d.b.c.b(str, "type");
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
                if (a.d.b.c.a((Object) ((PersonModifyType) obj2).getValue(), (Object) str)) {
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
        a.d.b.c.b(str, "value");
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
