/*
 * Runs ELogger end to end in one process with log4j printing to the console. Request ids are set
 * and a transaction is begun before any record is written, so the records carry them. The HTTP
 * switch is changed through the platform MBean server rather than the console. The process blocks
 * for input so the console can be visited, and destroy at the end unregisters the MBeans.
 */
package com.zendanix.ssweb2.elogging.example;

import com.travelocity.util.log.record.GenericBusinessRecord;
import com.zendanix.se.multitenancy.DefaultMultitenancyContextFactory;
import com.zendanix.se.multitenancy.MultitenancyContext;
import com.zendanix.se.multitenancy.MultitenancyContextKey;
import com.zendanix.se.multitenancy.RequestMultitenancyContextKey;
import com.zendanix.ssweb2.elogging.ELogger;
import com.zendanix.ssweb2.elogging.ELoggingTransactionIdManager;
import com.zendanix.ssweb2.elogging.RecordType;

import java.io.IOException;
import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.BasicConfigurator;
import org.springframework.mock.web.MockHttpSession;

/**
 * Does a web application's part: subclasses ELogger, handles one request that logs each kind of record,
 * switches HTTP records off through JMX, and stops when Enter is pressed.
 */
public class ExampleWebApplication extends ELogger {

    public ExampleWebApplication() {
        // These arguments become the AA prefix and IPCC1 suffix of every record type.
        super("AA", "IPCC1", "shop");
    }

    public static void main(String[] args) throws IOException, JMException {
        // Sends log4j output, the records included, to the console.
        BasicConfigurator.configure();
        ExampleWebApplication application = new ExampleWebApplication();

        MultitenancyContext<MultitenancyContextKey, String> context =
                DefaultMultitenancyContextFactory.getMultitenancyContext();
        context.set(RequestMultitenancyContextKey.CONVERSATION_ID, "conversation 1/A");
        context.set(RequestMultitenancyContextKey.MESSAGE_ID, "message-1");
        // Starts the transaction whose id and counter later records carry.
        ELoggingTransactionIdManager.newTransaction(new MockHttpSession());

        // The card number appears masked in the record while masking is on.
        ELogger.logCommunicationEvent(RecordType.HTTP, "pay with card 4111111111111111", null, "REQUEST");
        ELogger.logCommunicationEvent("PAY", RecordType.HTTP, "payment", null, "RESPONSE");
        ELogger.logCommunicationEvent(RecordType.WS, "search", null, "REQUEST", "ws.example.test");
        ELogger.logRecord(RecordType.WSXML, "SHOP", "shop", null, "RESPONSE");
        ELogger.logCommunicationErrorEvent(RecordType.WS, "search", new IllegalStateException("no seats"));
        ELogger.logCommunicationErrorEvent(RecordType.WS, "PRICE", "price", new IllegalArgumentException());
        ELogger.logMonitorEvent(RecordType.WEB_FLOW, "checkout", null, System.currentTimeMillis() - 250, 250);
        GenericBusinessRecord order = new GenericBusinessRecord();
        order.setRecordType(ELogger.formatRecord(RecordType.BUSINESS, "ORDER"));
        order.setField("orderId", "42");
        ELogger.logCustomEvent(order);

        MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
        // Sets HttpEnabled to false on each MBean in the ELogger domain; the next HTTP record is
        // then dropped.
        for (ObjectName settings : mBeanServer.queryNames(new ObjectName("com.zendanix.ssweb2.elogging:*"), null)) {
            mBeanServer.setAttribute(settings, new Attribute("HttpEnabled", false));
        }
        ELogger.logCommunicationEvent(RecordType.HTTP, "not written: HTTP is switched off", null, "REQUEST");
        // Clears the transaction id before waiting.
        ELoggingTransactionIdManager.clearTransactionId();

        // Falls back to 8082 for the printed URL when elogging.port is not a system property.
        System.out.println("e-logging console: http://localhost:" + System.getProperty("elogging.port", "8082")
                + "/ (press Enter to stop)");
        // Blocks until input arrives, keeping the console reachable.
        System.in.read();
        application.destroy();
    }
}
