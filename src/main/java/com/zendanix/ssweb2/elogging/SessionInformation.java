/*
 * Supplies the eLogging session identifiers, preferring values from the shared multitenancy
 * context and falling back to the parent class's own values when the context lacks a key. The
 * event counter comes from the thread-local set by ELoggingTransactionIdManager.newTransaction.
 */
package com.zendanix.ssweb2.elogging;

import com.zendanix.se.multitenancy.DefaultMultitenancyContextFactory;
import com.zendanix.se.multitenancy.MultitenancyContext;
import com.zendanix.se.multitenancy.MultitenancyContextKey;
import com.zendanix.se.multitenancy.RequestMultitenancyContextKey;
import com.travelocity.util.log.enterprise.DefaultEventSessionInformationNew;

/**
 * ELogging session information.
 */
public class SessionInformation extends DefaultEventSessionInformationNew {
    private static final MultitenancyContext<MultitenancyContextKey, String> multitenancyContext = DefaultMultitenancyContextFactory
            .getMultitenancyContext();
    private static final ELoggingIdEscaper idEscaper = new ELoggingIdEscaper();

    @Override
    public String getSid() {
        // With a conversation id of abc and a box name of b1 the result is abc.b1; without a
        // conversation id, the parent's sid takes its place.
        String globalSession = multitenancyContext.getIfSetElseDefault(RequestMultitenancyContextKey.CONVERSATION_ID,
                super.getSid());
        return globalSession + "." + ELogger.getBoxName();
    }

    @Override
    public String getOtherId() {
        return idEscaper.escapeId(multitenancyContext.getIfSetElseDefault(RequestMultitenancyContextKey.CONVERSATION_ID,
                super.getOtherId()));
    }

    public Integer getEventCounter() {
        // Null unless newTransaction ran on this thread and clearTransactionId has not run since.
        return ELoggingTransactionIdManager.getId();
    }

    @Override
    public String getTransactionId() {
        return multitenancyContext.getIfSetElseDefault(RequestMultitenancyContextKey.MESSAGE_ID, super.getTransactionId());
    }
}
