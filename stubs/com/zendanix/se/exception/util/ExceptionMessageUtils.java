/*
 * Stand-in for a class of the maker's shared library (com.zendanix.se), which no registry serves:
 * makes an exception's message fit for one log field.
 */
package com.zendanix.se.exception.util;

public final class ExceptionMessageUtils {

    private ExceptionMessageUtils() {
    }

    /**
     * @param t exception
     * @return its message with line breaks made spaces and trimmed, or null when it has none
     */
    public static String getFixedMessage(Throwable t) {
        String message = t.getMessage();
        return message == null ? null : message.replaceAll("[\\r\\n]+", " ").trim();
    }
}
