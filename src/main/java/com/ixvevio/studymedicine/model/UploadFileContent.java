/*
 * Holds a single UploadFile as the content of a BaseResponse subclass; getContent returns null
 * until set.
 */
package com.ixvevio.studymedicine.model;


import com.ixvevio.httpclient.modle.BaseResponse;

public final class UploadFileContent extends BaseResponse {
    private UploadFile content;

    public final UploadFile getContent() {
        return this.content;
    }

    public final void setContent(UploadFile value) {
        this.content = value;
    }

}
