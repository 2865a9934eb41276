/*
 * Tracks one offline attachment: its identifiers, owning loginId, local path, status text and
 * transfer counters. The getters and setters store and return values without checks. progress,
 * totalSize and curSize start at -1 until a setter records a real value. errorCount is raised by
 * addErrorCount and reset through setErrorCount. getFileTotalSize differs from getTotalSize
 * because it asks the file system for the size of what is on disk at that moment.
 */
package com.ixvevio.studymedicine.model.offline;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件數據
 */
public final class FileData {

    private Long attachId;
    private String attachLocalPath;
    private String attachName;
    private Integer dbId;
    private String durationTime;
    /**
     * Volatile, so a read on one thread sees the latest value written on another.
     */
    private volatile int errorCount;
    private String linkId;
    private String linkType;
    private String loginId;
    private String status;
    /**
     * -1 marks progress, total size and current size as not yet known, so it stays distinct from a
     * real value of 0.
     */
    private int progress = -1;
    private long totalSize = -1L;
    private long curSize = -1L;

    public final void addErrorCount() {
        this.errorCount++;
    }

    public final Long getAttachId() {
        return this.attachId;
    }

    public final String getAttachLocalPath() {
        return this.attachLocalPath;
    }

    public final String getAttachName() {
        return this.attachName;
    }

    public final long getCurSize() {
        return this.curSize;
    }

    public final Integer getDbId() {
        return this.dbId;
    }

    public final String getDurationTime() {
        return this.durationTime;
    }

    public final int getErrorCount() {
        return this.errorCount;
    }

    /**
     * Measures the file at attachLocalPath instead of returning the stored totalSize.
     * File.length() gives 0 when the path points at no file, so a missing file yields 0, while a
     * null or empty path yields -1.
     */
    public final long getFileTotalSize() {
        if (!TextUtils.isEmpty(this.attachLocalPath)) {
            return new File(this.attachLocalPath).length();
        }
        return -1L;
    }

    public final String getLinkId() {
        return this.linkId;
    }

    public final String getLinkType() {
        return this.linkType;
    }

    public final String getLoginId() {
        return this.loginId;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final String getStatus() {
        return this.status;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final void setAttachId(Long attachId) {
        this.attachId = attachId;
    }

    public final void setAttachLocalPath(String attachLocalPath) {
        this.attachLocalPath = attachLocalPath;
    }

    public final void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public final void setCurSize(long curSize) {
        this.curSize = curSize;
    }

    public final void setDbId(Integer dbId) {
        this.dbId = dbId;
    }

    public final void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public final void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public final void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public final void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public final void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
