/*
 * Holds a list of Doctor entries as its content; this class does not extend BaseResponse.
 */
package com.ixvevio.studymedicine.model;


import java.util.ArrayList;

public final class DoctorListContent {

    private ArrayList<Doctor> content;

    public final ArrayList<Doctor> getContent() {
        return this.content;
    }

    public final void setContent(ArrayList<Doctor> value) {
        this.content = value;
    }

}
