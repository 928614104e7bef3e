/*
 * Stand-in for a class of Travelocity's event-record logging library (com.travelocity.util.log),
 * which no registry serves: the session information stamped on each record, with defaults for
 * when nothing else is known.
 */
package com.travelocity.util.log.enterprise;

public class DefaultEventSessionInformationNew {

    /** What a field holds when nothing else is known. */
    private static final String UNKNOWN = "-";

    public String getSid() {
        return UNKNOWN;
    }

    public String getOtherId() {
        return UNKNOWN;
    }

    public String getTransactionId() {
        return UNKNOWN;
    }

    public Integer getEventCounter() {
        return null;
    }
}
