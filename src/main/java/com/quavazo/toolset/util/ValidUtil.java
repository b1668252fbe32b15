/*
 * A string counts as empty only when it is null or has length zero; whitespace counts as content.
 */
package com.quavazo.toolset.util;

public class ValidUtil {

    public static boolean checkStringNull(String str) {
        return str == null || str.length() == 0;
    }
}
