/*
 * Stand-in for a class of the maker's shared library (com.zendanix.se), which no registry serves:
 * hands out the one multitenancy context of the application.
 */
package com.zendanix.se.multitenancy;

public final class DefaultMultitenancyContextFactory {

    private static final MultitenancyContext<MultitenancyContextKey, String> CONTEXT = new MultitenancyContext<>();

    private DefaultMultitenancyContextFactory() {
    }

    public static MultitenancyContext<MultitenancyContextKey, String> getMultitenancyContext() {
        return CONTEXT;
    }
}
