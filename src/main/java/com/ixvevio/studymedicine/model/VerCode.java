/*
 * Holds a verification code reply: the code, its codeNo and an interval, all stored as unvalidated
 * strings and delivered inside VerCodeContent.
 */
package com.ixvevio.studymedicine.model;

/**
 * 驗證碼信息
 */
public final class VerCode {

    private String code;
    private String codeNo;
    /**
     * Stored as a String, so any waiting logic must parse it first.
     */
    private String interval;

    public final String getCode() {
        return this.code;
    }

    public final String getCodeNo() {
        return this.codeNo;
    }

    public final String getInterval() {
        return this.interval;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public final void setInterval(String interval) {
        this.interval = interval;
    }
}
