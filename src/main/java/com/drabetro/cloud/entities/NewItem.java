/*
 * Plain serializable data for one news entry, filled through setters and read by the news view
 * holders. title heads the item, thumb is its single image, thumbs feed the gallery, and source
 * and publishTime fill the bottom bar.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a news list. style picks the layout (0 gallery, 2 big picture, 4 platform, anything
 * else right picture) and tag the label beside the title.
 */
public class NewItem implements Serializable {
    private String title;
    /**
     * Left unset this is 0, the gallery style.
     */
    private int style;
    private int tag;
    private String thumb;
    /**
     * Read only by the gallery style, which uses at most its first three entries; it stays null
     * unless set.
     */
    private List<String> thumbs;
    private String source;
    private String publishTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
