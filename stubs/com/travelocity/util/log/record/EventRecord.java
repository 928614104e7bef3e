/*
 * Stand-in for a class of Travelocity's event-record logging library (com.travelocity.util.log),
 * which no registry serves: the base of the records that EventRecordLogger.logRecord writes.
 */
package com.travelocity.util.log.record;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An e-logging record: named fields, written as one line of name=value pairs.
 */
public abstract class EventRecord {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setRecordType(String recordType) {
        setField("recordType", recordType);
    }

    public void setField(String name, Object value) {
        fields.put(name, value);
    }

    @Override
    public String toString() {
        StringBuilder line = new StringBuilder(getClass().getSimpleName());
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            line.append('|').append(field.getKey()).append('=')
                    .append(String.valueOf(field.getValue()).replaceAll("\\s*[\\r\\n]+\\s*", " "));
        }
        return line.toString();
    }
}
