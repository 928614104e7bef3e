package com.zendanix.ssweb2.shared.util.log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Masks card numbers in log messages.
 */
public final class LogMessageMasker {

    private static final LogMessageMasker INSTANCE = new LogMessageMasker();

    /** A card number: a run of 13 to 19 digits. */
    private static final Pattern CARD_NUMBER = Pattern.compile("(?<!\\d)\\d{13,19}(?!\\d)");

    private static final int VISIBLE_DIGITS = 4;

    private LogMessageMasker() {
    }

    public static LogMessageMasker getInstance() {
        return INSTANCE;
    }

    /**
     * Masks each card number in the message: its last four digits stay, the others become X.
     *
     * @param message message, may be null
     * @return masked message, null for null
     */
    public String mask(String message) {
        if (message == null) {
            return null;
        }
        Matcher matcher = CARD_NUMBER.matcher(message);
        StringBuffer masked = new StringBuffer();
        while (matcher.find()) {
            int hidden = matcher.group().length() - VISIBLE_DIGITS;
            matcher.appendReplacement(masked, StringUtils.repeat('X', hidden) + matcher.group().substring(hidden));
        }
        matcher.appendTail(masked);
        return masked.toString();
    }
}
