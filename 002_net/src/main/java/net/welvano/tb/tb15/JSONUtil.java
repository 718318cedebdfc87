/*
 * Tests whether a JSON value is an array whose first element equals the tag.
 */
package net.welvano.tb.tb15;

import org.json.JSONArray;

public class JSONUtil {
     public static boolean tagIs(Object valueFromArray, String tag) {
         return valueFromArray instanceof JSONArray && tag.equals(((JSONArray) valueFromArray).optString(0));
     }

}
