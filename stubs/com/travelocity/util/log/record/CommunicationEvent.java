/*
 * Stand-in for a class of Travelocity's event-record logging library (com.travelocity.util.log),
 * which no registry serves: a call to or from another system.
 */
package com.travelocity.util.log.record;

public class CommunicationEvent extends EventRecord {

    public void setRequestType(String requestType) {
        setField("requestType", requestType);
    }

    public void setErrorMessage(String errorMessage) {
        setField("errorMessage", errorMessage);
    }

    public void setEventType(String eventType) {
        setField("eventType", eventType);
    }

    public void setHost(String host) {
        setField("host", host);
    }

    public void setPort(Integer port) {
        setField("port", port);
    }

    public void setTimeout(Integer timeout) {
        setField("timeout", timeout);
    }
}
