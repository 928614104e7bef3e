package com.zendanix.ssweb2.elogging;

/**
 * Formats {@link RecordType} values, optionally combined with a label.
 */
public interface RecordTypeFormatter {
	String format(RecordType recordType, String label);
	String format(RecordType recordType);
}
