/*
 * Plain mutable holder for one article, where each field is set and read through its own setter
 * and getter, with no checks or shared state. The text field starts as an empty string and the
 * loaded, favorite and selected flags start false, so a new Article reads as blank, unloaded and
 * unmarked until its setters run.
 */
package com.draberex.runninghome.auth;

import java.util.Date;

public class Article {
    private String title;
    private String author;
    private String source;
    /**
     * Boxed Long, so getCreatedAt returns null until setCreatedAt is called, and unboxing that
     * result into a long would throw.
     */
    private Long createdAt;
    private String url;
    private int count;
    private String text = "";
    private String imageUrl;
    private int index = 0;
    private boolean loaded = false;
    private boolean favorite = false;
    private boolean selected = false;
    private Date date = null;

    public String getAuthor() {
        return this.author;
    }

    public String getSource() {
        return this.source;
    }

    public Long getCreatedAt() {
        return this.createdAt;
    }

    public String getUrl() {
        return this.url;
    }

    public int getCount() {
        return this.count;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Loaded only changes through setLoaded; neither setText nor setImageUrl sets it.
     */
    public boolean isLoaded() {
        return this.loaded;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    /**
     * title can be set here but has no getter in this class; selected marks a contact invited this month.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }
}
