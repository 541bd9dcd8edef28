/*
 * Builds a fixed set of 25 sample items once, when the class is first loaded. It exposes them both
 * as an ordered list and as a map from key to item.
 */
package app.profile.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRepository {
    public static final List<Item> ITEMS = new ArrayList<>();

    public static final Map<String, Item> ITEM_MAP = new HashMap<>();

    static {
        int COUNT = 25;
        for (int i = 1; i <= COUNT; i++) {
            StringBuilder details = new StringBuilder();
            details.append("Details about Item: ").append(i);
            // Item i gets i extra lines, so item 3's text is the heading plus three more lines.
            for (int j = 0; j < i; j++) {
                details.append("\nMore details information here.");
            }
            Item item = new Item(String.valueOf(i),  "Item " + i ,  details.toString());
            ITEMS.add(item);
            // Keys run from "1" to "25", so each key is unique and ITEM_MAP ends up with all 25
            // items.
            ITEM_MAP.put(item.key, item);
        }
    }


    public static class Item {
        public final String key;
        public final String title;


        public Item(String key, String title, String details) {
            this.key = key;
            this.title = title;

        }

        @Override
        public String toString() {
            // Any list or adapter that displays items through toString shows the title.
            return title;
        }
    }
}
