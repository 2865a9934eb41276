/*
 * Holds one RecommendSymptomList, not a plain list, as the content of a BaseResponse subclass; the
 * getter returns null until set.
 */
package com.ixvevio.studymedicine.model;


import com.ixvevio.httpclient.modle.BaseResponse;

public final class RecommendSymptomContent extends BaseResponse {

    private RecommendSymptomList content;

    public final RecommendSymptomList getContent() {
        return this.content;
    }

    public final void setContent(RecommendSymptomList content) {
        this.content = content;
    }

}
