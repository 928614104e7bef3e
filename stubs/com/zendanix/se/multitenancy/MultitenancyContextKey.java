/*
 * Stand-in for a type of the maker's shared library (com.zendanix.se), which no registry serves:
 * a key of the multitenancy context.
 */
package com.zendanix.se.multitenancy;

public interface MultitenancyContextKey {
}
