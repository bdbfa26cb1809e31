/*
 * Read-only pair of a music id and its display name; not Serializable, so ACache.put does not
 * accept it.
 */
package com.calsalio.clife.model.music;

/**
 * 收藏的音乐
 */
public class CollectModle {
    private String musicId;
    private String name;

    public String getMusicId() {
        return musicId;
    }

    public String getName() {
        return name;
    }
}
