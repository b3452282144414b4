package com.sohu.cyan.android.sdk.entity;

/**
 * An emoji: its name, as written in "[/name]", and the path of its image among the assets.
 */
public class ChatEmoji {
    private String name;
    private String path;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
