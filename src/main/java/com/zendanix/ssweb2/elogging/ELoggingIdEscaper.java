package com.zendanix.ssweb2.elogging;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Tool used for escaping IDs during e-logging */
public class ELoggingIdEscaper {

    /**
     * Escape ids in e-logging.<br>
     * If escaping is enabled for eLog, following algorithm is used: <br>
     * - encode string using URLEncoder with "UTF-8" charset <br>
     * - all "%" are then replaced for "@"<br>
     * see {@code ELoggingSettings#isIdEscapingEnabled()}
     *
     * @param unescapedId id to be escaped
     * @return escaped id that can be saved to eLog
     */
    public String escapeId(String unescapedId) {
        // The flag is read on every call, so switching it over JMX applies immediately.
        if (!ELogger.getSettings().isIdEscapingEnabled()) {
            return unescapedId;
        }
        try {
            // For example, "a b/c" encodes to "a+b%2Fc" and is stored as "a+b@2Fc".
            return URLEncoder.encode(unescapedId, "UTF-8").replaceAll("%", "@");
        } catch (UnsupportedEncodingException e) {
            // Not reached in practice, since every Java platform must support UTF-8.
            return unescapedId;
        }
    }
}
