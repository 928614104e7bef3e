package com.zendanix.ssweb2.elogging;

import javax.servlet.http.HttpSession;

/**
 * Manages the eLogging transaction id.
 * <p/>
 * It stores an {@link Integer} internally on a {@link ThreadLocal}.
 */
public class ELoggingTransactionIdManager {
    private static final String TRANSACTION_ID = "eloggingTransactionId";
    private static final ThreadLocal<Integer> tLocal = new ThreadLocal<>();

    private ELoggingTransactionIdManager() {
    }

    public static void setId(Integer i) {
        tLocal.set(i);
    }

    public static Integer getId() {
        return tLocal.get();
    }

    /**
     * Starts a new transaction. Sets the ELoggingTransactionId in the
     * ThreadLocal.
     * <p/>
     * Invoke this method when a web request hits the server.
     */
    public static void newTransaction(HttpSession session) {
        Integer tId = (Integer) session.getAttribute(TRANSACTION_ID);
        if (tId == null) {
            tId = 0;
        }
        // The request gets the stored value and the session keeps the next one: the first call
        // yields 0 and stores 1, the next yields 1 and stores 2.
        setId(tId);
        session.setAttribute(TRANSACTION_ID, tId + 1);
    }

    /**
     * Clears the ThreadLocal. Invoke this method after the width of the logging
     * is over (usually when the response is generated).
     */
    public static void clearTransactionId() {
        // Without this, a pooled thread would carry the id into the next request it serves.
        setId(null);
    }
}
