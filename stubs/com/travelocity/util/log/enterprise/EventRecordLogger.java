/*
 * Stand-in for Travelocity's event-record logger (com.travelocity.util.log), which no registry serves.
 * It builds each record, stamps it with the session information set, and writes it as one line to the
 * log4j logger that the logger mapping names for the record's class.
 */
package com.travelocity.util.log.enterprise;

import com.travelocity.util.log.record.CommunicationErrorEvent;
import com.travelocity.util.log.record.CommunicationEvent;
import com.travelocity.util.log.record.EventRecord;
import com.travelocity.util.log.record.MonitorEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public final class EventRecordLogger {

    private static final EventRecordLogger EVENT_LOGGER = new EventRecordLogger();

    private static volatile DefaultEventSessionInformationNew sessionInformation =
            new DefaultEventSessionInformationNew();

    /** Record class name to log4j logger name. */
    private final Map<String, String> loggerMapping = new ConcurrentHashMap<>();

    private EventRecordLogger() {
    }

    public static EventRecordLogger getEventLogger() {
        return EVENT_LOGGER;
    }

    public Map<String, String> getLoggerMapping() {
        return loggerMapping;
    }

    public static void setEventSessionInformation(DefaultEventSessionInformationNew information) {
        sessionInformation = information;
    }

    public static void logCommunicationEvent(String recordType, String requestType, String errorMessage,
            String eventType) {
        logCommunicationEvent(recordType, requestType, errorMessage, eventType, null, null, null);
    }

    public static void logCommunicationEvent(String recordType, String requestType, String errorMessage,
            String eventType, String host, Integer port, Integer timeout) {
        CommunicationEvent event = new CommunicationEvent();
        event.setRecordType(recordType);
        event.setRequestType(requestType);
        event.setErrorMessage(errorMessage);
        event.setEventType(eventType);
        event.setHost(host);
        event.setPort(port);
        event.setTimeout(timeout);
        logRecord(event);
    }

    public static void logCommunicationErrorEvent(String recordType, String requestType, String request,
            String errorMessage, String stackTrace) {
        CommunicationErrorEvent event = new CommunicationErrorEvent();
        event.setRecordType(recordType);
        event.setField("requestType", requestType);
        event.setField("request", request);
        event.setField("errorMessage", errorMessage);
        event.setField("stackTrace", stackTrace);
        logRecord(event);
    }

    public static void logMonitorEvent(String recordType, String requestType, String errorMessage, Date startTime,
            long duration, String eventType, String host, Integer port) {
        MonitorEvent event = new MonitorEvent();
        event.setRecordType(recordType);
        event.setField("requestType", requestType);
        event.setField("errorMessage", errorMessage);
        event.setField("startTime", startTime);
        event.setField("duration", duration);
        event.setField("eventType", eventType);
        event.setField("host", host);
        event.setField("port", port);
        logRecord(event);
    }

    /**
     * Writes the record to the log4j logger mapped to its class; a record whose class is not mapped is not written.
     */
    public static void logRecord(EventRecord record) {
        String loggerName = EVENT_LOGGER.loggerMapping.get(record.getClass().getName());
        if (loggerName == null) {
            return;
        }
        DefaultEventSessionInformationNew information = sessionInformation;
        record.setField("sid", information.getSid());
        record.setField("otherId", information.getOtherId());
        record.setField("transactionId", information.getTransactionId());
        record.setField("eventCounter", information.getEventCounter());
        Logger.getLogger(loggerName).info(record);
    }

    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return null;
        }
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }
}
