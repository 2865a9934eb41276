/*
 * Pairs a file id and a local path with a total size for one picture.
 */
package com.ixvevio.studymedicine.model;


public final class EventPic {
    private String fileId;
    private String localPath;
    /**
     * A long, so sizes beyond the int range fit; it reads 0 until setTotalSize is called.
     */
    private long totalSize;

    public final String getFileId() {
        return this.fileId;
    }

    public final String getLocalPath() {
        return this.localPath;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

}
