/*
 * Orders doctors by their sort letters, placing those whose letters start with "#" after all the
 * others. A list sorted with it therefore ends with the "#" group, and the rest follow plain
 * string order.
 */
package com.ixvevio.studymedicine.casesync;

import com.ixvevio.studymedicine.model.Doctor;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DoctorComparator implements Comparator<Doctor> {
    @Override
    public int compare(Doctor o1, Doctor o2) {
        Intrinsics.checkParameterIsNotNull(o1 , "o1");
        Intrinsics.checkParameterIsNotNull(o2 , "o2");

        // Only o2 starts with "#", so o1 comes first: "A" against "#" gives -1.
        if (StringsKt.startsWith(o2.getSortLetters() , "#" , false) && !StringsKt.startsWith(o1.getSortLetters() , "#" , false)) {
            return -1;
        } else if (StringsKt.startsWith(o1.getSortLetters() , "#" , false) && !StringsKt.startsWith(o2.getSortLetters() , "#" , false)) {
            return 1;
        } else {
            // Both or neither start with "#". The letters are compared as strings, and a null
            // value on either side throws a NullPointerException.
            String sortLetters = o1.getSortLetters();
            if (sortLetters == null) {
                Intrinsics.throwNpe();
            }
            String otherSortLetters = o2.getSortLetters();
            if (otherSortLetters == null) {
                Intrinsics.throwNpe();
            }

            return sortLetters.compareTo(otherSortLetters);
        }
    }
}
