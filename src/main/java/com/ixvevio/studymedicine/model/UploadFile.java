/*
 * Holds one int attId, which reads 0 until setAttId is called.
 */
package com.ixvevio.studymedicine.model;


public final class UploadFile {
    private int attId;

    public final int getAttId() {
        return this.attId;
    }

    public final void setAttId(int value) {
        this.attId = value;
    }

}
