/*
 * Holds a list of PatientListItem entries as its content; unlike PatientDetailContent, this class
 * does not extend BaseResponse.
 */
package com.ixvevio.studymedicine.model;


import java.util.ArrayList;

public final class PatientListContent {
    private ArrayList<PatientListItem> content;

    public final ArrayList<PatientListItem> getContent() {
        return this.content;
    }

    public final void setContent(ArrayList<PatientListItem> content) {
        this.content = content;
    }

}
