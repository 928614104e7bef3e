/*
 * Builds an EloggingConfiguration by reading eLogging.properties, where a JVM system property with
 * the same key overrides any file value. The file is looked up on the context class loader's
 * classpath first and then as a path relative to the working directory; if neither can be read,
 * only system properties apply. Box name and IP address come from HostUtils.
 */
package com.zendanix.ssweb2.elogging.configuration;

import com.zendanix.ssweb2.shared.HostUtils;

import java.io.InputStream;
import java.util.PropertyResourceBundle;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class EloggingConfigurationFactory {

	private static final Logger LOG = Logger.getLogger(EloggingConfigurationFactory.class);

	private static final String PROPERTIES_FILE = "eLogging.properties";
	private static final String M_LOGGER_NAME = "elogging.loggername";
	private static final String PORT = "elogging.port";
	private static final String ENABLE = "elogging.enabled";
	private static final String CCMASKENABLE = "elogging.ccMaskEnabled";
	private static final String SABRE_CMD_REQ_LEN = "elogging.sabreCmdLen";
	private static final String CONSOLE_USER = "elogging.consoleUser";
	private static final String CONSOLE_PASSWORD = "elogging.consolePassword";

	private final String contextName;

	public EloggingConfigurationFactory(String contextName) {
		this.contextName = contextName;
	}

	public EloggingConfiguration createConfiguration() {
		Integer port = null;
		Integer sabreCommandLen = EloggingConfiguration.DEFAULT_SABRE_COMMAND_LEN;

		PropertyResourceBundle prop = getResourceBundle(PROPERTIES_FILE);
		String mLoggerSuffix = getProperty(prop, M_LOGGER_NAME);
		String portStr = getProperty(prop, PORT);
		String loggingEnabledStr = getProperty(prop, ENABLE);
		String ccMaskingEnabledStr = getProperty(prop, CCMASKENABLE);
		String sabreReqLenStr = getProperty(prop, SABRE_CMD_REQ_LEN);

		// parseBoolean is true only for "true" in any letter case, so a missing key leaves logging
		// and masking off.
		boolean loggingEnabled = Boolean.parseBoolean(loggingEnabledStr);
		boolean ccMaskingEnabled = Boolean.parseBoolean(ccMaskingEnabledStr);
		if (sabreReqLenStr != null) {
			// A non-numeric value throws NumberFormatException out of createConfiguration.
			sabreCommandLen = Integer.parseInt(sabreReqLenStr);
		}

		// With context app and suffix .elog the logger name is app.elog; with no suffix it is just
		// app.
		String mLoggerName = contextName;
		if (mLoggerSuffix != null) {
			mLoggerName += mLoggerSuffix;
		}
		if (loggingEnabled) {
			// Enabled logging without a port is turned off with a warning, and port stays null.
			if (portStr == null) {
				LOG.warn(PORT + " is not set");
				loggingEnabled = false;
			} else {
				port = Integer.parseInt(portStr);
			}
		}
		String boxName = HostUtils.getBoxName();
		String ipAddress = HostUtils.getIpAddress();
		return new EloggingConfiguration(contextName, boxName, loggingEnabled, ipAddress, mLoggerName, port,
				sabreCommandLen, ccMaskingEnabled, getProperty(prop, CONSOLE_USER), getProperty(prop, CONSOLE_PASSWORD));
	}

	private String getProperty(PropertyResourceBundle prop, String name) {
		String value = System.getProperty(name);
		if (value == null && prop != null) {
			// handleGetObject reads only this bundle's own entries and yields null for an absent
			// key.
			value = (String) prop.handleGetObject(name);
		}
		return value;
	}

	private static PropertyResourceBundle getResourceBundle(String resourceName) {
		try {
			Resource resource = new ClassPathResource(resourceName, Thread.currentThread().getContextClassLoader());
			if (!resource.exists()) {
				resource = new FileSystemResource(resourceName);
			}
			InputStream stream = resource.getInputStream();
			try {
				return new PropertyResourceBundle(stream);
			} finally {
				stream.close();
			}
		} catch (Exception ignored) {
		}
		// Reached when any failure to find, open or parse the file is swallowed above, giving a
		// null bundle.
		return null;
	}

}
