package com.zendanix.ssweb2.elogging;

/**
 * The codes are fixed at construction and never checked, so a null code shows as "null" in every
 * record type.
 */
public class DefaultRecordTypeFormatter extends AbstractRecordTypeFormatter {

    private final String airlineCode;
    private final String ipcc;

    /**
     * Constructor. Initializes IPCC and airline code.
     *
     * @param airlineCode airline code
     * @param ipcc IPCC code
     */
    public DefaultRecordTypeFormatter(String airlineCode, String ipcc) {
        this.airlineCode = airlineCode;
        this.ipcc = ipcc;
    }

    @Override
    protected String getAirlineCode() {
        return airlineCode;
    }

    @Override
    protected String getIpcc() {
        return ipcc;
    }


}
