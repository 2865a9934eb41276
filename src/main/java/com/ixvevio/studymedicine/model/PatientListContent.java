package com.ixvevio.studymedicine.model;

import a.b_2;

import java.util.ArrayList;

/**
 * Does not extend BaseResponse, unlike PatientDetailContent.
 */
@b_2
public final class PatientListContent {
    private ArrayList<PatientListItem> content;

    public final ArrayList<PatientListItem> getContent() {
        return this.content;
    }

    public final void setContent(ArrayList<PatientListItem> content) {
        this.content = content;
    }

}
