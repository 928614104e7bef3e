/*
 * Stand-in for a class of Travelocity's event-record logging library (com.travelocity.util.log),
 * which no registry serves: the timing of a piece of work.
 */
package com.travelocity.util.log.record;

public class MonitorEvent extends EventRecord {
}
