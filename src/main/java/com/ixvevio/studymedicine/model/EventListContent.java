/*
 * Holds a list of Event entries as the content of a BaseResponse subclass; getContent returns the
 * stored list, which is null until set.
 */
package com.ixvevio.studymedicine.model;


import com.ixvevio.httpclient.modle.BaseResponse;

import java.util.ArrayList;

public final class EventListContent extends BaseResponse {

    private ArrayList<Event> content;

    public final ArrayList<Event> getContent() {
        return this.content;
    }

    public final void setContent(ArrayList<Event> content) {
        this.content = content;
    }

}
