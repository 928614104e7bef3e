package com.zendanix.ssweb2.elogging;

/**
 * Formats {@link RecordType} values, optionally combined with a subtype.
 */
public interface RecordTypeFormatter {
	/**
	 * Two forms: with a subtype and without one.
	 */
	String format(RecordType recordType, String subType);
	String format(RecordType recordType);
}
