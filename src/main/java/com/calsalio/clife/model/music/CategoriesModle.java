/*
 * Catalogue entry with an id, a name and a type string; the id only has meaning together with
 * type. Not Serializable, so ACache cannot store it.
 */
package com.calsalio.clife.model.music;

/**
 * 分类、专辑或音乐；type 为 category、album 或 music
 */
public class CategoriesModle {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
