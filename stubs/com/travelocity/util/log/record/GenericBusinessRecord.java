/*
 * Stand-in for a class of Travelocity's event-record logging library (com.travelocity.util.log),
 * which no registry serves: a web application's own business record, its fields set with setField.
 */
package com.travelocity.util.log.record;

public class GenericBusinessRecord extends EventRecord {
}
