/*
 * Music area of the cloud stand-in: a small catalogue of categories, albums and music, and each
 * account's collected music (v1/app/csleep/media/getAlbumsList, collect, getCollect). It also plays
 * the outside music service that CategoriesApi.getCategories and getAlumMusic reach by a given URL:
 * music/categories (uni: parent id) and music/tracks (uni: album id, page, per_page, is_asc).
 */
package cloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicArea {
    /** A catalogue entry; type category, album or music; parentId "0" for a top category. */
    public static class Item {
        public String id, name, type;
        transient String parentId;

        Item(String id, String name, String type, String parentId) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.parentId = parentId;
        }
    }

    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Set<String>> collects = new LinkedHashMap<>();

    public MusicArea(CloudServer s) {
        for (Item i : new Item[]{new Item("1", "助眠", "category", "0"), new Item("2", "轻音乐", "category", "0"),
                new Item("11", "自然之声", "album", "1"), new Item("21", "钢琴", "album", "2"),
                new Item("111", "雨声", "music", "11"), new Item("112", "海浪", "music", "11"), new Item("211", "月光", "music", "21")}) {
            items.put(i.id, i);
        }
        s.route("v1/app/csleep/media/getAlbumsList", true, r -> children(r.need("categoryId")));
        s.route("v1/app/csleep/media/collect", true, r -> {
            Item i = items.get(r.need("musicId"));
            if (i == null || !i.type.equals("music")) {
                throw new CloudServer.Fail("音乐不存在");
            }
            collects.computeIfAbsent(r.userId, k -> new LinkedHashSet<>()).add(i.id);
            return null;
        });
        s.route("v1/app/csleep/media/getCollect", true, r -> {
            List<Object> list = new ArrayList<>();
            for (String id : collects.getOrDefault(r.userId, new LinkedHashSet<>())) {
                list.add(CloudServer.map("musicId", id, "name", items.get(id).name));
            }
            return page(list, Integer.parseInt(r.need("pageIndex")), Integer.parseInt(r.need("pageRows")));
        });
        s.route("music/categories", false, r -> children(r.need("uni")));
        s.route("music/tracks", false, r -> {
            List<Item> list = children(r.need("uni"));
            if ("false".equals(r.get("is_asc"))) {
                Collections.reverse(list);
            }
            return page(list, Integer.parseInt(r.need("page")), Integer.parseInt(r.need("per_page")));
        });
    }

    private List<Item> children(String parentId) {
        List<Item> list = new ArrayList<>();
        for (Item i : items.values()) {
            if (i.parentId.equals(parentId)) {
                list.add(i);
            }
        }
        return list;
    }

    /** Page from 1 of rows entries. */
    private static <E> List<E> page(List<E> list, int index, int rows) {
        int from = Math.min(list.size(), Math.max(0, (index - 1) * rows));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + rows)));
    }
}
