/*
 * Mutable holder for one media entry, built either empty or with all eight values at once. Most
 * fields have a getter and a setter, but path has only getPath and fileName has no accessor, so
 * both can be set only through the eight-argument constructor. An item made with the empty
 * constructor keeps them null.
 */
package com.draberex.runninghome.auth;

public class MediaItem {
    private String id;
    private String title;
    private String thumbUrl;
    private String url;
    private String fileName;
    private String mimeType;
    /**
     * Primitive long, so getSize returns 0 rather than null when no size was given.
     */
    private long size;
    public String getPath() {
        return path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMimeType() {
        return mimeType;
    }

    private String path;
    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public MediaItem(){}

    public MediaItem(
            String id, 
            String title,
            String thumbUrl, 
            String url, 
            String fileName,
            String mimeType,
            long size,
            String path) {
        this.id = id;
        this.title = title; 
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.size = size;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }
}
