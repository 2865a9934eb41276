/*
 * Holds a list of Drug entries as the content of a BaseResponse subclass; getContent returns the
 * stored list, which is null until set.
 */
package com.ixvevio.studymedicine.model;


import com.ixvevio.httpclient.modle.BaseResponse;

import java.util.ArrayList;

public final class RecommendMedicationContent extends BaseResponse {

    private ArrayList<Drug> content;

    public final ArrayList<Drug> getContent() {
        return this.content;
    }

    public final void setContent(ArrayList<Drug> content) {
        this.content = content;
    }

}
