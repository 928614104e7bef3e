/*
 * Holds the switches that decide, per record type, whether ELogger writes a record, plus the
 * ID-escaping flag and one integer setting. ELogger keeps one shared static instance, merges any
 * settings passed to its constructors into it rather than replacing it, and registers it on the
 * platform MBean server so values can be changed at run time. ELogger consults it through
 * isLoggingEnabled(RecordType), and ELoggingIdEscaper reads the escaping flag. Each value sits in
 * its own final atomic holder, so writes on one thread are seen by reads on another without
 * locking.
 */
package com.zendanix.ssweb2.elogging;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Represents settings of MBean.
 *
 * Default values for MBean are defined in field initializers.
 */
@SuppressWarnings("PMD.TooManyFields")
public class ELoggingSettings implements ELoggingSettingsMBean {

    /**
     * Field initializers are the defaults: every flag starts on except the DB, analytics and
     * health flags, and the integer starts at 0. ELogger's constructors without settings merge a
     * fresh instance, which resets the shared one to these values.
     */
    private final AtomicBoolean webTpEnabled = new AtomicBoolean(true);
    private final AtomicBoolean servTpEnabled = new AtomicBoolean(true);
    private final AtomicBoolean wsXmlEnabled = new AtomicBoolean(true);
    private final AtomicBoolean wsEnabled = new AtomicBoolean(true);
    private final AtomicBoolean wsInEnabled = new AtomicBoolean(true);
    private final AtomicBoolean webFlowEnabled = new AtomicBoolean(true);
    private final AtomicBoolean webRenderEnabled = new AtomicBoolean(true);
    private final AtomicBoolean workflowActionEnabled = new AtomicBoolean(true);
    private final AtomicBoolean sabreCmdEnabled = new AtomicBoolean(true);
    private final AtomicBoolean httpEnabled = new AtomicBoolean(true);
    /**
     * While this is off, ELogger drops DB records.
     */
    private final AtomicBoolean dbEnabled = new AtomicBoolean(false);
    private final AtomicBoolean throttlingEnabled = new AtomicBoolean(true);
    private final AtomicBoolean multiPricingEnabled = new AtomicBoolean(true);
    private final AtomicBoolean customEnabled = new AtomicBoolean(true);
    private final AtomicBoolean analyticsEnabled = new AtomicBoolean(false);
    private final AtomicBoolean bookingFlowEnabled = new AtomicBoolean(true);
    private final AtomicBoolean healthEnabled = new AtomicBoolean(false);
    /**
     * Unlike the other fields this is an integer; this class only stores, copies and returns it
     * and gives its values no meaning.
     */
    private final AtomicInteger isBasketContainsMethod = new AtomicInteger(0);
    private final AtomicBoolean businessEnabled = new AtomicBoolean(true);
    private final AtomicBoolean idEscapingEnabled = new AtomicBoolean(true);
    private final AtomicBoolean quartzEnabled = new AtomicBoolean(true);

    /**
     * Merge other instance of settings
     *
     * @param settings other settings
     */
    public void merge(ELoggingSettingsMBean settings) {
        // Values are copied one by one, not as a single atomic step, so a concurrent reader can
        // see some old and some new flags. A null argument throws NullPointerException here. A new
        // setting needs its own line in this method, or merge leaves its current value in place.
        webTpEnabled.set(settings.isWebTpEnabled());
        servTpEnabled.set(settings.isServTpEnabled());
        wsXmlEnabled.set(settings.isWsXmlEnabled());
        wsEnabled.set(settings.isWsEnabled());
        // Read through getWsInEnabled rather than an is-method, because the interface names it
        // that way.
        wsInEnabled.set(settings.getWsInEnabled());
        webFlowEnabled.set(settings.isWebFlowEnabled());
        webRenderEnabled.set(settings.isWebRenderEnabled());
        workflowActionEnabled.set(settings.isWorkflowActionEnabled());
        sabreCmdEnabled.set(settings.isSabreCmdEnabled());
        httpEnabled.set(settings.isHttpEnabled());
        dbEnabled.set(settings.isDbEnabled());
        throttlingEnabled.set(settings.isThrottlingEnabled());
        multiPricingEnabled.set(settings.isMultiPricingEnabled());
        customEnabled.set(settings.isCustomEnabled());
        analyticsEnabled.set(settings.isAnalyticsEnabled());
        bookingFlowEnabled.set(settings.isBookingFlowEnabled());
        healthEnabled.set(settings.isHealthEnabled());
        isBasketContainsMethod.set(settings.getIsBasketContainsMethod());
        businessEnabled.set(settings.isBusinessEnabled());
        idEscapingEnabled.set(settings.isIdEscapingEnabled());
        quartzEnabled.set(settings.isQuartzEnabled());
    }

    /**
     * Each getter and setter touches one atomic value, so a change made through the MBean server
     * applies to the next ELogger check without a restart.
     */
    @Override
    public boolean isWebTpEnabled() {
        return webTpEnabled.get();
    }

    @Override
    public void setWebTpEnabled(boolean webTpEnabled) {
        this.webTpEnabled.set(webTpEnabled);
    }

    @Override
    public boolean isServTpEnabled() {
        return servTpEnabled.get();
    }

    @Override
    public void setServTpEnabled(boolean servTpEnabled) {
        this.servTpEnabled.set(servTpEnabled);
    }

    @Override
    public boolean isWsXmlEnabled() {
        return wsXmlEnabled.get();
    }

    @Override
    public void setWsXmlEnabled(boolean wsXmlEnabled) {
        this.wsXmlEnabled.set(wsXmlEnabled);
    }

    /**
     * ELogger's WS_IN case calls this get-named reader; JMX still treats it as the read side of
     * the WsInEnabled attribute because it returns boolean.
     */
    @Override
    public boolean getWsInEnabled() {
        return wsInEnabled.get();
    }

    @Override
    public void setWsInEnabled(boolean wsInEnabled) {
        this.wsInEnabled.set(wsInEnabled);
    }

    @Override
    public boolean isWebFlowEnabled() {
        return webFlowEnabled.get();
    }

    @Override
    public void setWebFlowEnabled(boolean webFlowEnabled) {
        this.webFlowEnabled.set(webFlowEnabled);
    }

    @Override
    public boolean isWorkflowActionEnabled() {
        return workflowActionEnabled.get();
    }

    @Override
    public void setWorkflowActionEnabled(boolean workflowActionEnabled) {
        this.workflowActionEnabled.set(workflowActionEnabled);
    }

    @Override
    public boolean isSabreCmdEnabled() {
        return sabreCmdEnabled.get();
    }

    @Override
    public void setSabreCmdEnabled(boolean sabreCmdEnabled) {
        this.sabreCmdEnabled.set(sabreCmdEnabled);
    }

    @Override
    public boolean isHttpEnabled() {
        return httpEnabled.get();
    }

    @Override
    public void setHttpEnabled(boolean httpEnabled) {
        this.httpEnabled.set(httpEnabled);
    }

    @Override
    public boolean isDbEnabled() {
        return dbEnabled.get();
    }

    @Override
    public void setDbEnabled(boolean dbEnabled) {
        this.dbEnabled.set(dbEnabled);
    }

    @Override
    public boolean isWsEnabled() {
        return wsEnabled.get();
    }

    @Override
    public void setWsEnabled(boolean wsEnabled) {
        this.wsEnabled.set(wsEnabled);
    }

    /**
     * Any int, including a negative one, is stored as given.
     */
    @Override
    public int getIsBasketContainsMethod() {
        return isBasketContainsMethod.get();
    }

    @Override
    public void setIsBasketContainsMethod(int isBasketContainsMethod) {
        this.isBasketContainsMethod.set(isBasketContainsMethod);
    }

    @Override
    public boolean isThrottlingEnabled() {
        return throttlingEnabled.get();
    }

    @Override
    public void setThrottlingEnabled(boolean throttlingEnabled) {
        this.throttlingEnabled.set(throttlingEnabled);
    }

    @Override
    public boolean isWebRenderEnabled() {
        return webRenderEnabled.get();
    }

    @Override
    public void setWebRenderEnabled(boolean webRenderEnabled) {
        this.webRenderEnabled.set(webRenderEnabled);
    }

    @Override
    public boolean isMultiPricingEnabled() {
        return multiPricingEnabled.get();
    }

    @Override
    public void setMultiPricingEnabled(boolean multiPricingEnabled) {
        this.multiPricingEnabled.set(multiPricingEnabled);
    }

    @Override
    public boolean isCustomEnabled() {
        return customEnabled.get();
    }

    @Override
    public void setCustomEnabled(boolean customEnabled) {
        this.customEnabled.set(customEnabled);
    }

    /**
     * Off by default, so ANALYTICS records are dropped until this is set to true.
     */
    @Override
    public boolean isAnalyticsEnabled() {
        return analyticsEnabled.get();
    }

    @Override
    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled.set(analyticsEnabled);
    }

    @Override
    public boolean isBookingFlowEnabled() {
        return bookingFlowEnabled.get();
    }

    @Override
    public void setBookingFlowEnabled(boolean bookingFlowEnabled) {
        this.bookingFlowEnabled.set(bookingFlowEnabled);
    }

    /**
     * Off by default, so HEALTH records are dropped until this is set to true.
     */
    @Override
    public boolean isHealthEnabled() {
        return healthEnabled.get();
    }

    @Override
    public void setHealthEnabled(boolean healthEnabled) {
        this.healthEnabled.set(healthEnabled);
    }

    /**
     * Read on every escapeId call, so a change applies to the next ID escaped.
     */
    @Override
    public boolean isIdEscapingEnabled() {
        return idEscapingEnabled.get();
    }

    @Override
    public void setIdEscapingEnabled(boolean idEscapingEnabled) {
        this.idEscapingEnabled.set(idEscapingEnabled);
    }

    @Override
    public boolean isBusinessEnabled() {
        return businessEnabled.get();
    }

    @Override
    public void setBusinessEnabled(boolean businessEnabled) {
        this.businessEnabled.set(businessEnabled);
    }

    /**
     * The setter comes before the getter here with no effect: JMX pairs them by name as the
     * QuartzEnabled attribute, and ELogger reads the getter for QUARTZ records.
     */
    @Override
    public void setQuartzEnabled(boolean quartzEnabled) {
        this.quartzEnabled.set(quartzEnabled);
    }

    @Override
    public boolean isQuartzEnabled() {
        return quartzEnabled.get();
    }
}
