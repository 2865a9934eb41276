/*
 * Holds one event entry as five strings: article id, icon, publication time, static path and
 * title. Each is stored and returned as is, with no parsing, so the publication time stays in
 * whatever text form it was given.
 */
package com.ixvevio.studymedicine.model;


public final class Event {
    private String articleId;
    private String icon;
    /**
     * Kept as text, so any sorting or comparing by time needs the caller to parse it first.
     */
    private String publicationTime;
    private String staticPath;
    private String title;

    public final String getArticleId() {
        return this.articleId;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getPublicationTime() {
        return this.publicationTime;
    }

    public final String getStaticPath() {
        return this.staticPath;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setPublicationTime(String publicationTime) {
        this.publicationTime = publicationTime;
    }

    public final void setStaticPath(String staticPath) {
        this.staticPath = staticPath;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

}
