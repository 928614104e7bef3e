/*
 * Starts a real ELogger on a free port with console credentials, captures every log4j event
 * through the root logger, and checks the lines that reach the event, error, monitor and business
 * loggers, the JMX MBeans and the HTTP console. setUp attaches the capturing appender and sets the
 * system properties before each test calls start. tearDown destroys the ELogger, clears those
 * properties, the request ids and the transaction id, and detaches the appender, because all of
 * these outlive a single test and would carry into the next one. Record lines are compared as
 * strings, so field order and the AA and IPCC affixes of record types are part of what is tested.
 */
package com.zendanix.ssweb2.elogging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.travelocity.util.log.record.GenericBusinessRecord;
import com.zendanix.se.multitenancy.DefaultMultitenancyContextFactory;
import com.zendanix.se.multitenancy.RequestMultitenancyContextKey;
import com.zendanix.ssweb2.elogging.configuration.EloggingConfigurationFactory;

import java.lang.management.ManagementFactory;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Drives ELogger as a web application does and reads what its log4j loggers receive.
 */
public class ELoggerTest {

    /**
     * Sixteen digits, inside the 13-to-19 digit runs the masker matches; 16 - 4 = 12 digits become
     * X, which gives MASKED_CARD.
     */
    private static final String CARD = "4111111111111111";
    private static final String MASKED_CARD = "XXXXXXXXXXXX1111";
    /**
     * The platform server is shared by the whole JVM, so MBeans left registered by one test would
     * be counted by the next; the destroy in tearDown unregisters them.
     */
    private static final MBeanServer SERVER = ManagementFactory.getPlatformMBeanServer();

    /**
     * A copy-on-write list accepts appends from any thread while messages iterates over it,
     * without a ConcurrentModificationException.
     */
    private final List<LoggingEvent> events = new CopyOnWriteArrayList<>();
    /**
     * Keeps each event instead of writing it; one appender on the root logger sees every logger
     * under test, and messages later filters by logger name.
     */
    private final AppenderSkeleton capture = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            events.add(event);
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            // No layout is needed because the tests read the rendered message, which log4j builds
            // from the logged object.
            return false;
        }
    };
    private int port;
    private ELogger eLogger;

    @Before
    public void setUp() throws Exception {
        Logger.getRootLogger().addAppender(capture);
        // Port 0 asks the system for a free port; the socket is closed at the end of the block so
        // that ELogger can bind that port for its console.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // These must be set before start, since construction reads the configuration; the console
        // test logs in with this user and password.
        System.setProperty("elogging.port", String.valueOf(port));
        System.setProperty("elogging.consoleUser", "operator");
        System.setProperty("elogging.consolePassword", "console secret");
    }

    @After
    public void tearDown() {
        // Null when a test never built one; destroy unregisters the MBeans and turns logging off,
        // which the next test's MBean count depends on.
        if (eLogger != null) {
            eLogger.destroy();
        }
        // Tests set some of these, and as system properties they would change the configuration of
        // every later test.
        for (String property : new String[] {"elogging.port", "elogging.enabled", "elogging.ccMaskEnabled",
                "elogging.sabreCmdLen", "elogging.consoleUser", "elogging.consolePassword"}) {
            System.clearProperty(property);
        }
        Logger.getRootLogger().removeAppender(capture);
        // The session test stores request ids and a transaction id; clearing them keeps them off
        // records written by later tests.
        DefaultMultitenancyContextFactory.getMultitenancyContext().set(RequestMultitenancyContextKey.CONVERSATION_ID, null);
        DefaultMultitenancyContextFactory.getMultitenancyContext().set(RequestMultitenancyContextKey.MESSAGE_ID, null);
        ELoggingTransactionIdManager.clearTransactionId();
    }

    private void start() {
        // An anonymous subclass is enough here; the arguments show up as the AA prefix and IPCC
        // suffix of each record type and as shop in the startup message.
        eLogger = new ELogger("AA", "IPCC", "shop") { };
    }

    /**
     * Rendered messages of one logger, in the order they were logged.
     */
    private List<String> messages(String loggerName) {
        List<String> messages = new ArrayList<>();
        for (LoggingEvent event : events) {
            if (event.getLoggerName().equals(loggerName)) {
                messages.add(event.getRenderedMessage());
            }
        }
        return messages;
    }

    /**
     * Both domains are queried because the expected count of 3 spans them; after destroy their
     * union must be empty.
     */
    private static Set<ObjectName> eLoggingMBeans() throws Exception {
        Set<ObjectName> names = new HashSet<>(SERVER.queryNames(new ObjectName("com.travelocity.util.log.monitor:*"), null));
        names.addAll(SERVER.queryNames(new ObjectName("com.zendanix.ssweb2.elogging:*"), null));
        return names;
    }

    @Test
    public void startTurnsLoggingOnWithItsMBeans() throws Exception {
        start();

        assertTrue(ELogger.isLoggingEnabled());
        assertTrue(messages(ELogger.class.getName()).contains("e-logging is turned on for shop"));
        assertEquals(3, eLoggingMBeans().size());
    }

    @Test
    public void communicationEventsGoToEventLoggerWithCardNumbersMasked() {
        start();

        ELogger.logCommunicationEvent(RecordType.HTTP, "pay " + CARD, "declined " + CARD, "REQUEST");
        // The extra first argument is a subtype placed after the record type, giving
        // AA_HTTP_PAY_IPCC.
        ELogger.logCommunicationEvent("PAY", RecordType.HTTP, "pay", null, "RESPONSE");
        // With a host given, the line also carries port=0 and timeout=10000.
        ELogger.logCommunicationEvent(RecordType.WS, "search", null, "REQUEST", "ws.host");
        // logRecord takes the subtype as its second argument and fills host with the box name and
        // port with the configured elogging.port.
        ELogger.logRecord(RecordType.WSXML, "SHOP", "shop " + CARD, null, "RESPONSE");

        List<String> lines = messages("event-logger");
        // Four calls give four lines in call order, so index i checks call i.
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).startsWith("CommunicationEvent|recordType=AA_HTTP_IPCC|requestType=pay " + MASKED_CARD
                + "|errorMessage=declined " + MASKED_CARD + "|eventType=REQUEST|"));
        assertTrue(lines.get(1).startsWith("CommunicationEvent|recordType=AA_HTTP_PAY_IPCC|requestType=pay|"));
        assertTrue(lines.get(2).contains("|recordType=AA_WS_IPCC|requestType=search|errorMessage=null"
                + "|eventType=REQUEST|host=ws.host|port=0|timeout=10000|"));
        assertTrue(lines.get(3).contains("|recordType=AA_WSXML_SHOP_IPCC|requestType=shop " + MASKED_CARD
                + "|errorMessage=null|eventType=RESPONSE|host=" + ELogger.getBoxName() + "|port=" + port + "|"));
    }

    @Test
    public void communicationErrorEventsCarryFixedMessageOrClassNameAndStackTrace() {
        start();

        // The newline in the message comes out as a single space in both errorMessage and the
        // first line of the stack trace, whose first frame is this test class.
        ELogger.logCommunicationErrorEvent(RecordType.WS, "search", new IllegalStateException("no seats\nleft"));
        // An exception without a message gets its simple class name as errorMessage.
        ELogger.logCommunicationErrorEvent(RecordType.WS, "PRICE", "price", new IllegalArgumentException());

        List<String> lines = messages("event-error-logger");
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("CommunicationErrorEvent|recordType=AA_WS_IPCC|requestType=search"
                + "|request=search|errorMessage=no seats left|stackTrace=java.lang.IllegalStateException: no seats left"
                + " at " + getClass().getName()));
        assertTrue(lines.get(1).contains("|recordType=AA_WS_PRICE_IPCC|requestType=price|request=price"
                + "|errorMessage=IllegalArgumentException|stackTrace=java.lang.IllegalArgumentException at "));
    }

    @Test
    public void monitorEventCarriesStartDurationAndBoxName() {
        start();
        // startTime lies 250 ms in the past to match the 250 ms duration; the line prints it as
        // Date.toString gives it.
        long startTime = System.currentTimeMillis() - 250;

        // Both strings contain the card and both come out masked; eventType stays empty and host
        // is the box name.
        ELogger.logMonitorEvent(RecordType.WEB_FLOW, "checkout " + CARD, "declined " + CARD, startTime, 250);

        assertTrue(messages("event-monitor-logger").get(0).startsWith("MonitorEvent|recordType=AA_WEB_FLOW_IPCC"
                + "|requestType=checkout " + MASKED_CARD + "|errorMessage=declined " + MASKED_CARD + "|startTime="
                + new Date(startTime) + "|duration=250"
                + "|eventType=|host=" + ELogger.getBoxName() + "|"));
    }

    @Test
    public void customEventGoesToBusinessRecordLogger() {
        start();
        GenericBusinessRecord order = new GenericBusinessRecord();
        // formatRecord builds the affixed type AA_BUSINESS_ORDER_IPCC for a record the application
        // fills itself.
        order.setRecordType(ELogger.formatRecord(RecordType.BUSINESS, "ORDER"));
        order.setField("orderId", "42");

        ELogger.logCustomEvent(order);

        assertTrue(messages("business-record-logger").get(0)
                .startsWith("GenericBusinessRecord|recordType=AA_BUSINESS_ORDER_IPCC|orderId=42|"));
    }

    @Test
    public void operatorSwitchesRecordTypeOffOnTheConsoleOnceLoggedIn() throws Exception {
        start();
        // The first name found in the ELogger domain is taken as the settings MBean whose
        // attribute the console changes.
        ObjectName settings = SERVER.queryNames(new ObjectName("com.zendanix.ssweb2.elogging:*"), null).iterator().next();
        // The SetForm URL carries the encoded object name; %2B encodes the plus that joins the
        // attribute name HttpEnabled to its type boolean.
        String switchHttpOff = "http://localhost:" + port + "/SetForm//" + URLEncoder.encode(settings.toString(), "UTF-8")
                + "?HttpEnabled%2Bboolean=false";

        // Without credentials the console answers 401 and HTTP records stay enabled.
        assertEquals(401, get(switchHttpOff, null));
        assertTrue(ELogger.isLoggingEnabled(RecordType.HTTP));
        // With the configured user and password the change goes through.
        assertEquals(200, get(switchHttpOff, "operator:console secret"));
        ELogger.logCommunicationEvent(RecordType.HTTP, "pay", null, "REQUEST");
        // The DB record is not written either, so the WS record is the only line.
        ELogger.logCommunicationEvent(RecordType.DB, "select", null, "REQUEST");
        ELogger.logCommunicationEvent(RecordType.WS, "search", null, "REQUEST");

        List<String> lines = messages("event-logger");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("|recordType=AA_WS_IPCC|"));
    }

    /** GET on the console, which the adaptor opens a moment after it is started, as user:password when given. */
    private static int get(String url, String userAndPassword) throws Exception {
        // Retries only on ConnectException, 50 attempts 100 ms apart, about five seconds in all;
        // any other failure is thrown at once.
        for (int attempt = 1; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (userAndPassword != null) {
                    // Basic authentication: user:password encoded as UTF-8, then Base64.
                    connection.setRequestProperty("Authorization",
                            "Basic " + Base64.getEncoder().encodeToString(userAndPassword.getBytes("UTF-8")));
                }
                // A 401 comes back here as a status code rather than an exception, so both
                // outcomes can be asserted.
                return connection.getResponseCode();
            } catch (ConnectException e) {
                if (attempt == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void sessionDataIsStampedOnEachRecordWithIdsEscapedWhileEscapingIsOn() {
        start();
        DefaultMultitenancyContextFactory.getMultitenancyContext()
                .set(RequestMultitenancyContextKey.CONVERSATION_ID, "conversation 1/A");
        DefaultMultitenancyContextFactory.getMultitenancyContext().set(RequestMultitenancyContextKey.MESSAGE_ID, "message-7");
        MockHttpSession session = new MockHttpSession();
        // Two transactions on one session; the first record then carries eventCounter=1.
        ELoggingTransactionIdManager.newTransaction(session);
        ELoggingTransactionIdManager.newTransaction(session);

        ELogger.logCommunicationEvent(RecordType.WS, "search", null, "REQUEST");
        // Escaping is switched off and the transaction id cleared before the second record is
        // written.
        ELogger.getSettings().setIdEscapingEnabled(false);
        ELoggingTransactionIdManager.clearTransactionId();
        ELogger.logCommunicationEvent(RecordType.WS, "search", null, "REQUEST");

        List<String> lines = messages("event-logger");
        // sid joins the conversation id and the box name with a dot; in otherId the space becomes
        // + and the slash becomes @2F, so conversation 1/A reads conversation+1@2FA; transactionId
        // is the message id.
        assertTrue(lines.get(0).endsWith("|sid=conversation 1/A." + ELogger.getBoxName()
                + "|otherId=conversation+1@2FA|transactionId=message-7|eventCounter=1"));
        // otherId is now unescaped, and without a transaction the counter prints as null.
        assertTrue(lines.get(1).endsWith("|otherId=conversation 1/A|transactionId=message-7|eventCounter=null"));
    }

    @Test
    public void stopUnregistersMBeansAndTurnsLoggingOff() throws Exception {
        start();

        // Because destroy runs here, tearDown calls destroy a second time on the same instance.
        eLogger.destroy();
        // A record logged after destroy must not be written.
        ELogger.logCommunicationEvent(RecordType.WS, "search", null, "REQUEST");

        assertFalse(ELogger.isLoggingEnabled());
        assertTrue(eLoggingMBeans().isEmpty());
        assertTrue(messages("event-logger").isEmpty());
    }

    @Test
    public void enabledWithoutPortStaysOff() throws Exception {
        ClassLoader original = Thread.currentThread().getContextClassLoader();
        // A loader with no URLs and no parent finds no classpath resources, so any configuration
        // looked up through the context class loader finds nothing.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[0], null));
        // Enabled but with no port set, ELogger must stay off and log why.
        System.clearProperty("elogging.port");
        System.setProperty("elogging.enabled", "true");
        try {
            start();
        } finally {
            // Restored in finally so that a failing start does not leave later tests with the
            // empty loader.
            Thread.currentThread().setContextClassLoader(original);
        }

        assertFalse(ELogger.isLoggingEnabled());
        assertTrue(messages(EloggingConfigurationFactory.class.getName()).contains("elogging.port is not set"));
        assertTrue(eLoggingMBeans().isEmpty());
    }

    @Test
    public void systemPropertiesWinOverPropertiesFileAndMaskingOffKeepsCardNumbers() {
        // System properties set before start win over the properties file: masking is off and the
        // command length is 40.
        System.setProperty("elogging.ccMaskEnabled", "false");
        System.setProperty("elogging.sabreCmdLen", "40");
        start();

        ELogger.logCommunicationEvent(RecordType.WS, "pay " + CARD, null, "REQUEST");

        assertEquals(40, ELogger.getSabreReqLen());
        assertTrue(messages("event-logger").get(0).contains("|requestType=pay " + CARD + "|"));
    }

    @Test
    public void settingsHandedToConstructorAreMergedBusinessIncluded() {
        ELoggingSettings settings = new ELoggingSettings();
        settings.setBusinessEnabled(false);
        settings.setDbEnabled(true);

        // Settings passed to the constructor take effect, the business switch included.
        eLogger = new ELogger("AA", "IPCC", "shop", settings) { };

        assertFalse(ELogger.isLoggingEnabled(RecordType.BUSINESS));
        assertTrue(ELogger.isLoggingEnabled(RecordType.DB));
    }
}
