package com.zendanix.ssweb2.elogging;

import com.zendanix.se.exception.util.ExceptionMessageUtils;
import com.zendanix.ssweb2.elogging.configuration.EloggingConfiguration;
import com.zendanix.ssweb2.elogging.configuration.EloggingConfigurationFactory;
import com.zendanix.ssweb2.shared.util.log.LogMessageMasker;
import com.sun.jdmk.comm.AuthInfo;
import com.sun.jdmk.comm.HtmlAdaptorServer;
import com.travelocity.util.log.enterprise.EventRecordLogger;
import com.travelocity.util.log.monitor.MLogger;
import com.travelocity.util.log.record.CommunicationEvent;
import com.travelocity.util.log.record.GenericBusinessRecord;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.PreDestroy;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * ELogger is used for e-logging.
 */
public class ELogger {

    private static final Logger log = Logger.getLogger(ELogger.class);

    private static final int TIMEOUT = 10000;

    /**
     * Shared by every ELogger and by the static log methods. It starts from the "unknown" context,
     * and each constructor merges its application's configuration into it.
     */
    private static final EloggingConfiguration eloggingConfiguration =
            new EloggingConfigurationFactory("unknown").createConfiguration();

    /**
     * The single settings object registered as the MBean. Constructors merge values into it
     * instead of replacing it, so the registered bean and the static checks stay the same object.
     */
    private static final ELoggingSettings eLoggingSettings = new ELoggingSettings();

    private static LogMessageMasker masker = LogMessageMasker.getInstance();
    /**
     * Set by each constructor, and the last one wins. An ELogger must be constructed before the
     * static log methods run with logging enabled, or formatting throws NullPointerException.
     */
    private static RecordTypeFormatter recordTypeFormatter;

    /**
     * Constructor.
     *
     * @param airlineCode airline code
     * @param ipcc IPCC
     * @param appName application name
     */
    protected ELogger(String airlineCode, String ipcc, String appName) {
        // A fresh ELoggingSettings carries the field defaults, so this resets every shared flag,
        // including ones changed over JMX.
        this(new DefaultRecordTypeFormatter(airlineCode, ipcc), appName, new ELoggingSettings());
    }

    /**
     * Constructor.
     *
     * @param airlineCode airlineCode
     * @param ipcc IPCC
     * @param appName application name
     * @param settings initial ELogging settings
     */
    protected ELogger(String airlineCode, String ipcc, String appName, ELoggingSettingsMBean settings) {
        this(new DefaultRecordTypeFormatter(airlineCode, ipcc), appName, settings);
    }

    /**
     * Constructor.
     *
     * @param formatter formatter of Record types, IPCC and airlineCode
     * @param appName application name
     * @param settings initial ELogging settings
     */
    protected ELogger(RecordTypeFormatter formatter, String appName, ELoggingSettingsMBean settings) {
        // All state touched here is static, so a second ELogger changes configuration, flags and
        // formatter for the whole class.
        eloggingConfiguration.merge(new EloggingConfigurationFactory(appName).createConfiguration());
        eLoggingSettings.merge(settings);
        recordTypeFormatter = formatter;
        // Must run after configuration and formatter are set, because it reads the merged enabled
        // flag, port and bean names.
        initialize();
    }

    /**
     * Constructor.
     *
     * @param formatter formatter of Record types, IPCC and airlineCode
     * @param appName application name
     */
    protected ELogger(RecordTypeFormatter formatter, String appName) {
        // Unlike the other constructors, this one leaves the shared flags as they are.
        eloggingConfiguration.merge(new EloggingConfigurationFactory(appName).createConfiguration());
        recordTypeFormatter = formatter;
        initialize();
    }

    /**
     * Destroy method unregister all Mbeans, is called by system.
     */
    @PreDestroy
    public void destroy() {
        // Nothing was registered while logging was off, so there is nothing to undo.
        if (!isLoggingEnabled()) {
            return;
        }

        // Turning the shared flag off first makes every static log method return early from here
        // on.
        setLoggingEnabled(false);

        try {

            MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();

            // Names are rebuilt from the current configuration, so beans are found only if the
            // port and mLoggerName are unchanged since registration.
            List<ObjectName> objectNames = Arrays.asList(
                    createHttpAdapterObjectName(),
                    createLoggerObjectName(),
                    createSettingsObjectName()
            );

            for (ObjectName objectName : objectNames) {
                if (mBeanServer.isRegistered(objectName)) {
                    // Each bean is unregistered on its own, so one failure does not keep the
                    // others registered.
                    try {
                        mBeanServer.unregisterMBean(objectName);
                    } catch (Exception e) {
                        log.warn(String.format("Couldn't unregister MBean : %s", objectName), e);
                    }
                }
            }
        } catch (Exception e) {
            // Reached, for example, when building an ObjectName fails.
            log.warn("Couldn't unregister ");
        }
    }

    private void initialize() {
        // When off, nothing is registered and neither session information nor logger mappings are
        // set.
        if (isLoggingEnabled()) {
            EventRecordLogger.setEventSessionInformation(new SessionInformation());
            configureLoggerMappings();
            MBeanServer mBeanServer = ManagementFactory.getPlatformMBeanServer();
            MLogger mbeanLogger = new MLogger();
            try {
                ObjectName objectName = createSettingsObjectName();

                // The isRegistered guards keep a second ELogger from failing with
                // InstanceAlreadyExistsException on beans the first one registered.
                if (!mBeanServer.isRegistered(objectName)) {
                    mBeanServer.registerMBean(eLoggingSettings, objectName);
                }

                ObjectName mLoggerNameObj = createLoggerObjectName();
                if (!mBeanServer.isRegistered(mLoggerNameObj)) {
                    mBeanServer.registerMBean(mbeanLogger, mLoggerNameObj);
                }

                ObjectName adapterName = createHttpAdapterObjectName();
                // The console starts only when both credentials are set; without them, logging
                // still stays on.
                if (eloggingConfiguration.getConsoleUser() == null || eloggingConfiguration.getConsolePassword() == null) {
                    log.warn("elogging.consoleUser or elogging.consolePassword is not set, the HTML console is not started");
                } else if (!mBeanServer.isRegistered(adapterName)) {
                    HtmlAdaptorServer adapter = new HtmlAdaptorServer();
                    adapter.setPort(eloggingConfiguration.getPort());
                    adapter.addUserAuthenticationInfo(new AuthInfo(eloggingConfiguration.getConsoleUser(),
                            eloggingConfiguration.getConsolePassword()));
                    mBeanServer.registerMBean(adapter, adapterName);
                    adapter.start();
                }
            } catch (Exception e) {
                // Any registration or console failure switches e-logging off for the whole class,
                // not just this instance.
                setLoggingEnabled(false);
                log.error(e);
            }
        }
        // Checked again because the catch above may have turned logging off.
        if (isLoggingEnabled()) {
            log.info("e-logging is turned on for " + eloggingConfiguration.getContextName());
        } else {
            log.info("e-logging is turned off for " + eloggingConfiguration.getContextName());
        }
    }

    /**
     * Logs a Communication Event.
     *
     * @param recordType record type
     * @param request request
     * @param errorMessage error message
     * @param eventType event type
     */
    public static void logCommunicationEvent(RecordType recordType, String request, String errorMessage,
            String eventType) {
        logCommunicationEvent(null, recordType, request, errorMessage, eventType);
    }


    /**
     * Logs a Communication Event.
     *
     * @param subType sub type
     * @param recordType record type
     * @param request request
     * @param errorMessage error message
     * @param eventType event type
     */
    public static void logCommunicationEvent(String subType, RecordType recordType, String request, String errorMessage,
            String eventType) {
        if (!isLoggingEnabled(recordType)) {
            return;
        }
        EventRecordLogger
                .logCommunicationEvent(recordTypeFormatter.format(recordType, subType), maskCreditCardNumbers(
                                request)
                        , maskCreditCardNumbers(errorMessage), eventType);
    }

    /**
     * Logs a Communication Event.
     *
     * @param recordType record type
     * @param request request
     * @param errorMessage error message
     * @param eventType event type
     * @param host host
     */
    public static void logCommunicationEvent(RecordType recordType, String request, String errorMessage,
            String eventType, String host) {
        if (!isLoggingEnabled(recordType)) {
            return;
        }
        // This overload also masks eventType and passes the host; the other overloads leave
        // eventType as given.
        EventRecordLogger
                .logCommunicationEvent(recordTypeFormatter.format(recordType), maskCreditCardNumbers(request),
                        maskCreditCardNumbers(errorMessage), maskCreditCardNumbers(eventType),
                        host, 0, TIMEOUT);
    }

    /**
     * Logs a Communication Error Event.
     *
     * @param recordType record type
     * @param subType sub type
     * @param request request
     * @param t exception
     */
    public static void logCommunicationErrorEvent(RecordType recordType, String subType, String request,
            Throwable t) {
        if (!isLoggingEnabled(recordType)) {
            return;
        }
        String errorMessage;
        // A null throwable logs a null error message.
        if (t == null) {
            errorMessage = null;
        } else {
            // Falls back to the exception's simple class name when the fixed message is null or
            // empty.
            errorMessage = StringUtils.defaultIfEmpty(ExceptionMessageUtils.getFixedMessage(t), t.getClass()
                    .getSimpleName());
        }

        EventRecordLogger
                .logCommunicationErrorEvent(recordTypeFormatter.format(recordType, subType), maskCreditCardNumbers(
                                request), maskCreditCardNumbers(request),
                        maskCreditCardNumbers(errorMessage), maskCreditCardNumbers(EventRecordLogger.getStackTrace(t)));
    }

    /**
     * Logs a Communication Error Event.
     *
     * @param recordType record type
     * @param request request
     * @param t exception
     */
    public static void logCommunicationErrorEvent(RecordType recordType, String request, Throwable t) {
        logCommunicationErrorEvent(recordType, null, request, t);
    }

    public static void logMonitorEvent(RecordType recordType, String request, String errorMessage,
            long start, long duration) {
        if (!isLoggingEnabled(recordType)) {
            return;
        }
        // start is read as epoch milliseconds for the Date; duration passes through unchanged.
        EventRecordLogger
                .logMonitorEvent(recordTypeFormatter.format(recordType), maskCreditCardNumbers(request),
                        maskCreditCardNumbers(errorMessage), new Date
                                (start),
                        duration, "", eloggingConfiguration.getBoxName(), null);
    }

    /**
     * Log custom e-log events.
     *
     * @param record record to be logged
     */
    public static void logCustomEvent(GenericBusinessRecord record) {
        // Unlike the other log methods, this neither checks the enabled flags nor masks anything;
        // the record is passed on as built.
        EventRecordLogger.logRecord(record);
    }

    /**
     * Logs record to e-logging queue
     *
     * @param recordType Sabre record type
     * @param subType Record subtype (optional, may be null)
     * @param request Request type field
     * @param errorMessage Error message field
     * @param eventType Event type field
     */
    public static void logRecord(RecordType recordType, String subType, String request, String errorMessage, String eventType) {
        if (!isLoggingEnabled(recordType)) {
            return;
        }

        // Host and port come from configuration, not from the caller; eventType is not masked
        // here.
        CommunicationEvent communicationEvent = new CommunicationEvent();
        communicationEvent.setRecordType(recordTypeFormatter.format(recordType, subType));
        communicationEvent.setRequestType(maskCreditCardNumbers(request));
        communicationEvent.setErrorMessage(maskCreditCardNumbers(errorMessage));
        communicationEvent.setEventType(eventType);
        communicationEvent.setHost(eloggingConfiguration.getBoxName());
        communicationEvent.setPort(eloggingConfiguration.getPort());
        communicationEvent.setTimeout(TIMEOUT);

        EventRecordLogger.logRecord(communicationEvent);
    }

    /**
     * Checks whether logging is enabled in properties
     *
     * @return boolean if logging is enabled
     */
    public static boolean isLoggingEnabled() {
        return eloggingConfiguration.isLoggingEnabled();
    }

    /**
     * Checks whether logging is enabled based on properties and record type
     *
     * @param recordType type of record
     * @return boolean if logging is enabled
     */
    public static boolean isLoggingEnabled(RecordType recordType) {
        // The global switch overrides every per-type flag.
        if (!isLoggingEnabled()) {
            return false;
        }
        // A null recordType throws NullPointerException here; types without a case below are
        // always logged.
        switch (recordType) {
            case HTTP:
                return eLoggingSettings.isHttpEnabled();
            case DB:
                return eLoggingSettings.isDbEnabled();
            case WSXML_SABRE_CMD:
                return eLoggingSettings.isSabreCmdEnabled();
            case SERV_TP:
                return eLoggingSettings.isServTpEnabled();
            case WORKFLOW_ACTION:
                return eLoggingSettings.isWorkflowActionEnabled();
            case WEB_FLOW:
                return eLoggingSettings.isWebFlowEnabled();
            case WEB_RENDER:
                return eLoggingSettings.isWebRenderEnabled();
            case WEB_TP:
                return eLoggingSettings.isWebTpEnabled();
            case ANALYTICS:
                return eLoggingSettings.isAnalyticsEnabled();
            case WS:
                return eLoggingSettings.isWsEnabled();
            case WSXML:
                return eLoggingSettings.isWsXmlEnabled();
            case WS_IN:
                return eLoggingSettings.getWsInEnabled();
            case THROTTLE:
                return eLoggingSettings.isThrottlingEnabled();
            case MULTIPRICING:
                return eLoggingSettings.isMultiPricingEnabled();
            case CUSTOM:
                return eLoggingSettings.isCustomEnabled();
            case BOOKING_FLOW:
                return eLoggingSettings.isBookingFlowEnabled();
            case HEALTH:
                return eLoggingSettings.isHealthEnabled();
            case BUSINESS:
                return eLoggingSettings.isBusinessEnabled();
            case QUARTZ:
                return eLoggingSettings.isQuartzEnabled();
            default:
                break;
        }
        return true;
    }

    /**
     * Get e-logging machine IP.
     *
     * @return machine IP
     */
    public static String getIp() {
        return eloggingConfiguration.getIpAddress();
    }

    /**
     * Maximum length of Sabre command
     *
     * @return maximum length of Sabre command
     */
    public static int getSabreReqLen() {
        return eloggingConfiguration.getSabreCommandLen();
    }

    public static ELoggingSettingsMBean getSettings() {
        // Returns the live shared instance, so changes take effect on the next log call.
        return eLoggingSettings;
    }

    /**
     * Return box name
     *
     * @return box name
     */
    public static String getBoxName() {
        return eloggingConfiguration.getBoxName();
    }

    /**
     * Formats recordType and subType to record type in e-logging format.
     *
     * @param recordType record type
     * @param subType subtype of record type (can be null)
     * @return airline code, record type, optional subtype and IPCC joined by '_'
     */
    public static String formatRecord(RecordType recordType, String subType) {
        return recordTypeFormatter.format(recordType, subType);
    }

    /**
     * Sets value of logging enabled,
     *
     * @param value boolean result
     */
    private static void setLoggingEnabled(boolean value) {
        eloggingConfiguration.setLoggingEnabled(value);
    }

    /**
     * Masks credit card numbers in text when masking is enabled
     *
     * @param text text to mask
     * @return masked message
     */
    private static String maskCreditCardNumbers(String text) {
        // Masking applies only when configured; otherwise the text passes through unchanged.
        return eloggingConfiguration.isCcMaskingEnabled() ? masker.mask(text) : text;
    }

    /**
     * Configures logger mapping of logging events, this method maps event record classes to their
     * corresponding Log4j logger names.
     */
    private static void configureLoggerMappings() {
        // Maps event record class names to Log4j logger names, and both error event classes share
        // one logger. A later ELogger running this again only overwrites the same keys.
        Map loggerMapping = EventRecordLogger.getEventLogger().getLoggerMapping();
        loggerMapping.put("com.travelocity.util.log.record.CommunicationEvent", "event-logger");
        loggerMapping.put("com.travelocity.util.log.record.CommunicationErrorEvent", "event-error-logger");
        loggerMapping.put("com.travelocity.util.log.record.ApplicationErrorEvent", "event-error-logger");
        loggerMapping.put("com.travelocity.util.log.record.MonitorEvent", "event-monitor-logger");
        loggerMapping.put("com.travelocity.util.log.record.RequestEvent", "event-request-logger");
        loggerMapping.put("com.travelocity.util.log.record.GenericBusinessRecord", "business-record-logger");
    }

    private ObjectName createHttpAdapterObjectName() throws MalformedObjectNameException {
        // The port is part of the name, so adapters on different ports get distinct names.
        return new ObjectName(
                "com.travelocity.util.log.monitor:name=htmladapter,port=" + eloggingConfiguration.getPort());
    }

    private ObjectName createLoggerObjectName() throws MalformedObjectNameException {
        // The logger and settings beans share mLoggerName under different domains, so both names
        // change together.
        return new ObjectName("com.travelocity.util.log.monitor:type=" + eloggingConfiguration.getmLoggerName());
    }

    private ObjectName createSettingsObjectName() throws MalformedObjectNameException {
        return new ObjectName("com.zendanix.ssweb2.elogging:type=" + eloggingConfiguration.getmLoggerName());
    }

}
