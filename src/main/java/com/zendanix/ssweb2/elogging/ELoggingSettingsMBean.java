/*
 * Declares the read and write accessors of the e-logging settings; because ELoggingSettings
 * implements an interface named after itself plus MBean, JMX exposes each accessor pair as one
 * attribute, such as HttpEnabled from isHttpEnabled and setHttpEnabled.
 */
package com.zendanix.ssweb2.elogging;

/**
 * getWsInEnabled uses get for a boolean; renaming it would change the attribute's accessor and
 * stop ELogger and ELoggingSettings.merge, which call it by this name, from compiling.
 */
@SuppressWarnings("PMD.BooleanGetMethodName")
public interface ELoggingSettingsMBean {

    boolean isWebTpEnabled();

    void setWebTpEnabled(boolean webTpEnabled);

    boolean isServTpEnabled();

    void setServTpEnabled(boolean servTpEnabled);

    boolean isWsXmlEnabled();

    void setWsXmlEnabled(boolean wsXmlEnabled);

    boolean isWsEnabled();

    boolean getWsInEnabled();

    void setWsInEnabled(boolean wsInEnabled);

    void setWsEnabled(boolean wsEnabled);

    boolean isWebFlowEnabled();

    void setWebFlowEnabled(boolean webFlowEnabled);

    boolean isWorkflowActionEnabled();

    void setWorkflowActionEnabled(boolean workflowActionEnabled);

    boolean isSabreCmdEnabled();

    void setSabreCmdEnabled(boolean sabreCmdEnabled);

    boolean isHttpEnabled();

    void setHttpEnabled(boolean httpEnabled);

    boolean isDbEnabled();

    void setDbEnabled(boolean dbEnabled);

    /**
     * The only attribute that is not boolean; the interface puts no range on its int value.
     */
    int getIsBasketContainsMethod();

    void setIsBasketContainsMethod(int isBasketContainsMethod);

    boolean isThrottlingEnabled();

    void setThrottlingEnabled(boolean throttlingEnabled);

    boolean isWebRenderEnabled();

    void setWebRenderEnabled(boolean webRenderEnabled);

    boolean isMultiPricingEnabled();

    void setMultiPricingEnabled(boolean multiPricingEnabled);

    boolean isCustomEnabled();

    void setCustomEnabled(boolean customEnabled);

    boolean isAnalyticsEnabled();

    void setAnalyticsEnabled(boolean analyticsEnabled);

    boolean isBookingFlowEnabled();

    void setBookingFlowEnabled(boolean bookingFlowEnabled);

    boolean isHealthEnabled();

    void setHealthEnabled(boolean healthEnabled);

    boolean isIdEscapingEnabled();

    void setIdEscapingEnabled(boolean idEscapingEnabled);

    void setBusinessEnabled(boolean businessEnabled);

    boolean isBusinessEnabled();

    /**
     * Each boolean here has a setter, so it is read-write in a JMX console; dropping a setter
     * would make that attribute read-only.
     */
    void setQuartzEnabled(boolean quartzEnabled);

    boolean isQuartzEnabled();
}
