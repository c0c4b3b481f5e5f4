package com.renvozo.libmtsns.net.core;

public class UrlUtils {

    /**
     * The raw value of name in the URL's query or fragment, or null. A name may carry its
     * separator, as "#access_token" does; otherwise it must follow '?', '&' or '#'.
     */
    public static String getParameter(String url, String name) {
        if (url == null || name == null || name.length() == 0) {
            return null;
        }
        String key = name + "=";
        for (int i = url.indexOf(key); i >= 0; i = url.indexOf(key, i + 1)) {
            if ("?&#".indexOf(name.charAt(0)) >= 0 || (i > 0 && "?&#".indexOf(url.charAt(i - 1)) >= 0)) {
                int start = i + key.length();
                int end = start;
                while (end < url.length() && "&#".indexOf(url.charAt(end)) < 0) {
                    end++;
                }
                return url.substring(start, end);
            }
        }
        return null;
    }
}
