package net.welvano.tb.tb16;

import org.json.JSONArray;

/**
 * A JSON array written as its elements: new JSON("talkTo", "text2gui") is ["talkTo","text2gui"],
 * and new JSON("exit") is ["exit"].
 */
public class JSON extends JSONArray {
    public JSON(Object... elements) {
        for (Object element : elements)
            put(element);
    }
}
