/*
 * Keeps only the host of a URL parsed by java.net.URI; the host is null when parsing fails or the
 * address has none.
 */
package com.baijiayun.playback.util;

import java.net.URI;

public class LPBJUrl {
    private final String host;

    private LPBJUrl(String host) {
        this.host = host;
    }

    public static LPBJUrl parse(String url) {
        try {
            return new LPBJUrl(new URI(url).getHost());
        } catch (Exception e) {
            return new LPBJUrl(null);
        }
    }

    public String getHost() {
        return host;
    }
}
