/*
 * Holds the eLogging settings in one mutable object whose fields each sit in an atomic wrapper, so
 * single values can be read and replaced from different threads without locks. The factory builds
 * an instance, and merge later copies another instance's values into this one, so code holding
 * this reference sees the new settings. Each field is updated on its own, not as one atomic step.
 */
package com.zendanix.ssweb2.elogging.configuration;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the eLogging configuration.
 */
public class EloggingConfiguration {

	public static final int DEFAULT_SABRE_COMMAND_LEN = 15;

	private final AtomicReference<String> contextName = new AtomicReference<String>();
	private final AtomicReference<String> boxName = new AtomicReference<String>();
	private final AtomicBoolean loggingEnabled = new AtomicBoolean();
	private final AtomicReference<String> ipAddress = new AtomicReference<String>();
	private final AtomicReference<String> mLoggerName = new AtomicReference<String>();
	private final AtomicReference<Integer> port = new AtomicReference<Integer>();
	/**
	 * The default here lasts only until the constructor runs, which stores whatever value it is
	 * given, null included.
	 */
	private final AtomicReference<Integer> sabreCommandLen = new AtomicReference<Integer>(DEFAULT_SABRE_COMMAND_LEN);

	private final AtomicBoolean ccMaskingEnabled = new AtomicBoolean(true);
	private final AtomicReference<String> consoleUser = new AtomicReference<String>();
	private final AtomicReference<String> consolePassword = new AtomicReference<String>();

	/**
	 * Stores every argument as given with no checks; the object-typed settings may be null.
	 */
	public EloggingConfiguration(String contextName, String boxName, boolean loggingEnabled, String ipAddress,
			String mLoggerName, Integer port, Integer sabreCommandLen, boolean ccMaskingEnabled, String consoleUser,
			String consolePassword) {
		this.contextName.set(contextName);
		this.boxName.set(boxName);
		this.loggingEnabled.set(loggingEnabled);
		this.ipAddress.set(ipAddress);
		this.mLoggerName.set(mLoggerName);
		this.port.set(port);
		this.sabreCommandLen.set(sabreCommandLen);
		this.ccMaskingEnabled.set(ccMaskingEnabled);
		this.consoleUser.set(consoleUser);
		this.consolePassword.set(consolePassword);
	}

	/**
	 * Copies all ten fields, nulls included, from the given instance, which must not be null or a
	 * NullPointerException is thrown on the first field. Console user and password can change only
	 * here or in the constructor, as they have no setters.
	 */
	public void merge(EloggingConfiguration configuration) {
		this.contextName.set(configuration.contextName.get());
		this.boxName.set(configuration.boxName.get());
		this.loggingEnabled.set(configuration.loggingEnabled.get());
		this.ipAddress.set(configuration.ipAddress.get());
		this.mLoggerName.set(configuration.mLoggerName.get());
		this.port.set(configuration.port.get());
		this.sabreCommandLen.set(configuration.sabreCommandLen.get());
		this.ccMaskingEnabled.set(configuration.ccMaskingEnabled.get());
		this.consoleUser.set(configuration.consoleUser.get());
		this.consolePassword.set(configuration.consolePassword.get());
	}

	public String getContextName() {
		return contextName.get();
	}

	public void setContextName(String contextName) {
		this.contextName.set(contextName);
	}

	public String getBoxName() {
		return boxName.get();
	}

	public void setBoxName(String boxName) {
		this.boxName.set(boxName);
	}

	public boolean isLoggingEnabled() {
		return loggingEnabled.get();
	}

	public void setLoggingEnabled(boolean enabled) {
		loggingEnabled.set(enabled);
	}

	public String getIpAddress() {
		return ipAddress.get();
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress.set(ipAddress);
	}

	public String getmLoggerName() {
		return mLoggerName.get();
	}

	public void setmLoggerName(String mLoggerName) {
		this.mLoggerName.set(mLoggerName);
	}

	/**
	 * Null when the factory found logging disabled, since it parses the port only when logging is
	 * enabled.
	 */
	public Integer getPort() {
		return port.get();
	}

	public void setPort(Integer port) {
		this.port.set(port);
	}

	/**
	 * Can be null if the constructor or a setter was given null.
	 */
	public Integer getSabreCommandLen() {
		return sabreCommandLen.get();
	}

	public void setSabreCommandLen(Integer sabreCommandLen) {
		this.sabreCommandLen.set(sabreCommandLen);
	}

	public boolean isCcMaskingEnabled() {
		return ccMaskingEnabled.get();
	}

	public void setCcMaskingEnabled(boolean enabled) {
		this.ccMaskingEnabled.set(enabled);
	}

	public String getConsoleUser() {
		return consoleUser.get();
	}

	public String getConsolePassword() {
		return consolePassword.get();
	}

}
