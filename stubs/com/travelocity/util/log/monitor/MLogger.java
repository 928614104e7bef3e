/*
 * Stand-in for Travelocity's monitor logger (com.travelocity.util.log.monitor), which no registry serves:
 * a plain standard MBean that ELogger registers beside its settings; it does nothing else.
 */
package com.travelocity.util.log.monitor;

public class MLogger implements MLoggerMBean {
}
