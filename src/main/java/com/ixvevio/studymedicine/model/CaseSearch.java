/*
 * Holds a list of CaseSummary entries as the content of a BaseResponse subclass; the getter
 * returns the stored list itself, which is null until set.
 */
package com.ixvevio.studymedicine.model;


import com.ixvevio.httpclient.modle.BaseResponse;

import java.util.ArrayList;

public final class CaseSearch extends BaseResponse {

    private ArrayList<CaseSummary> content;

    public final ArrayList<CaseSummary> getContent() {
        return content;
    }

    public final void setContent(ArrayList<CaseSummary> content) {
        this.content = content;
    }

}
