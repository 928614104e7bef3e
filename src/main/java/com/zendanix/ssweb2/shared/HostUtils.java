/*
 * Resolves the local host's box name and IP address once, when the class loads, and serves the
 * cached values afterwards.
 */
package com.zendanix.ssweb2.shared;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class HostUtils {
    private static final Logger LOG = Logger.getLogger(HostUtils.class);
    /**
     * LOG is declared above these fields so it is set before the retrieve methods may log.
     */
    private static final String BOX_NAME = retrieveBoxName();
    private static final String IP_ADDRESS = retrieveIpAddress();

    private HostUtils(){
    }

    public static String getBoxName() {
        return BOX_NAME;
    }

    public static String getIpAddress() {
        return IP_ADDRESS;
    }



    private static String retrieveBoxName() {
        String hostName = null;
        try {
            hostName = InetAddress.getLocalHost().getHostName();
            // Strips everything before the last letter that is followed by digits, so hostx01
            // becomes x01; a name with no such pair is kept whole.
            return hostName.replaceFirst(".*(?=[a-zA-Z]\\d+)", "");
        } catch (UnknownHostException e) {
            LOG.warn("Could not initialize BoxName",e);
        }
        return hostName;
    }

    private static String retrieveIpAddress() {
        String ip = null;
        try {
            ip = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            LOG.warn("Could not initialize host address");
        }
        return ip;
    }
}
