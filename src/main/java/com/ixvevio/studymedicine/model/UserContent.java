/*
 * Carries a User as the content of a BaseResponse. Content stays null until setContent runs, so
 * readers must check it.
 */
package com.ixvevio.studymedicine.model;

import com.ixvevio.httpclient.modle.BaseResponse;

import java.io.Serializable;

/**
 * 用戶信息響應
 */
public final class UserContent extends BaseResponse implements Serializable {

    private User content;

    public final User getContent() {
        return this.content;
    }

    public final void setContent(User content) {
        this.content = content;
    }
}
