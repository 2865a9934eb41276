/*
 * Holds a list of SymptomThink label and value pairs as the content of a BaseResponse subclass,
 * which is null until set.
 */
package com.ixvevio.studymedicine.model;


import com.ixvevio.httpclient.modle.BaseResponse;

import java.util.ArrayList;

public final class SymptomThinkContent extends BaseResponse {
    private ArrayList<SymptomThink> content;

    public final ArrayList<SymptomThink> getContent() {
        return this.content;
    }

    public final void setContent(ArrayList<SymptomThink> content) {
        this.content = content;
    }

}
