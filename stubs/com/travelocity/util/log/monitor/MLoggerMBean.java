/*
 * Stand-in for Travelocity's monitor logger MBean interface (com.travelocity.util.log.monitor), which no
 * registry serves: the management interface that makes MLogger a standard MBean. It exposes nothing here.
 */
package com.travelocity.util.log.monitor;

public interface MLoggerMBean {
}
