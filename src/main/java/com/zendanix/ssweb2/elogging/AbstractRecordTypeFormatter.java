/*
 * Builds e-logging record-type labels by joining airline code, record type, optional subtype and
 * IPCC with underscores; subclasses supply both codes.
 */
package com.zendanix.ssweb2.elogging;

public abstract class AbstractRecordTypeFormatter implements RecordTypeFormatter {

    private static final char RECORD_TYPE_SEPARATOR = '_';

    public static final String UNKNOWN_IPCC = "IPCC";
    public static final String UNKNOWN_AIRLINE = "99";

    /**
     * Returns airline code
     *
     * @return airline code
     */
    protected abstract String getAirlineCode();

    /**
     * Returns IPCC code
     *
     * @return IPCC code
     */
    protected abstract String getIpcc();

    /**
     * A null subtype drops its separator too: airline AB, a type printing HTTP, subtype S and IPCC
     * X1 give AB_HTTP_S_X1, or AB_HTTP_X1 with no subtype.
     */
    @Override
    public String format(RecordType recordType, String subType) {
        StringBuilder result = new StringBuilder();
        result.append(getAirlineCode()).append(RECORD_TYPE_SEPARATOR).append(recordType.toString());
        if (subType != null) {
            result.append(RECORD_TYPE_SEPARATOR).append(subType);
        }
        result.append(RECORD_TYPE_SEPARATOR).append(getIpcc());

        return result.toString();
    }

    @Override
    public String format(RecordType recordType) {
        return format(recordType, null);
    }

}
