/*
 * Carries a VerCode as the content of a BaseResponse, like UserContent but not declared
 * Serializable.
 */
package com.ixvevio.studymedicine.model;

import com.ixvevio.httpclient.modle.BaseResponse;

/**
 * 驗證碼響應內容
 */
public final class VerCodeContent extends BaseResponse {

    private VerCode content;

    public final VerCode getContent() {
        return this.content;
    }

    public final void setContent(VerCode content) {
        this.content = content;
    }
}
