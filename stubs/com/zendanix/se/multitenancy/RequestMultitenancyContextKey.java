/*
 * Stand-in for a type of the maker's shared library (com.zendanix.se), which no registry serves:
 * the keys that a web application's request handling sets.
 */
package com.zendanix.se.multitenancy;

public enum RequestMultitenancyContextKey implements MultitenancyContextKey {
    CONVERSATION_ID,
    MESSAGE_ID
}
