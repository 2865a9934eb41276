package com.ixvevio.studymedicine.model;

import a.b_2;

import java.util.ArrayList;

/**
 * Unlike the other list wrappers here, does not extend BaseResponse.
 */
@b_2
public final class DoctorListContent {

    private ArrayList<Doctor> content;

    public final ArrayList<Doctor> getContent() {
        return this.content;
    }

    public final void setContent(ArrayList<Doctor> value) {
        this.content = value;
    }

}
