/*
 * Stand-in for a class of Travelocity's event-record logging library (com.travelocity.util.log),
 * which no registry serves: a failed call to another system.
 */
package com.travelocity.util.log.record;

public class CommunicationErrorEvent extends EventRecord {
}
