/*
 * Holds a single Patient as the content of a BaseResponse subclass; the getter returns null until
 * set.
 */
package com.ixvevio.studymedicine.model;


import com.ixvevio.httpclient.modle.BaseResponse;

public final class PatientDetailContent extends BaseResponse {
    private Patient content;

    public final Patient getContent() {
        return this.content;
    }

    public final void setContent(Patient content) {
        this.content = content;
    }

}
