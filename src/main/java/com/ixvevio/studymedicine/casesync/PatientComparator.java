/*
 * Orders patient list items by their sort letters, placing those whose letters start with "#"
 * after all the others. A sorted list therefore ends with the "#" group, and the remaining items
 * follow plain string order.
 */
package com.ixvevio.studymedicine.casesync;

import com.ixvevio.studymedicine.model.PatientListItem;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PatientComparator implements Comparator<PatientListItem> {
    @Override
    public int compare(PatientListItem o1, PatientListItem o2) {
        Intrinsics.checkParameterIsNotNull(o1 , "o1");
        Intrinsics.checkParameterIsNotNull(o2 , "o2");

        // Only o2 starts with "#", so o1 sorts first: "B" against "#" gives -1.
        if (StringsKt.startsWith(o2.getSortLetters() , "#" , false) && !StringsKt.startsWith(o1.getSortLetters() , "#" , false)) {
            return -1;
        } else if (StringsKt.startsWith(o1.getSortLetters() , "#" , false) && !StringsKt.startsWith(o2.getSortLetters() , "#" , false)) {
            return 1;
        } else {
            // Both or neither start with "#". The letters are compared as strings, and a null on
            // either side throws a NullPointerException.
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
