/*
 * Carries the common reply envelope from BaseResponse plus one string payload in content.
 */
package com.ixvevio.studymedicine.model;

import com.ixvevio.httpclient.modle.BaseResponse;

/**
 * Reply of api/article/add: content is the new article's id.
 */
public final class PostObjectContent extends BaseResponse {
    private String content;

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String value) {
        this.content = value;
    }
}
