/*
 * Holds a list of Attribute entries as the content of a BaseResponse subclass; the getter returns
 * the stored list itself, which is null until set.
 */
package com.ixvevio.studymedicine.model;


import com.ixvevio.httpclient.modle.BaseResponse;

import java.util.ArrayList;

public final class AttributeContent extends BaseResponse {

    private ArrayList<Attribute> content;

    public final ArrayList<Attribute> getContent() {
        return content;
    }

    public final void setContent(ArrayList<Attribute> content) {
        this.content = content;
    }
}
