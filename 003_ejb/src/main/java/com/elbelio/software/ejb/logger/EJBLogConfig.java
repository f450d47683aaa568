/*
 * Creates one LogConfig through LogConfigImpl.newLogConfigInstance on the first getConfig call and
 * returns that same instance on each later call.
 */
package com.elbelio.software.ejb.logger;

public class EJBLogConfig {

	private static final boolean DEBUGGING = false;

	LogConfig config = null;
	String filename = null;

	public EJBLogConfig () {
		filename = null;
	}

	public EJBLogConfig(String filename) {
		this.filename = filename;
	}

	private void initLogConfig() {
		if (config == null) {
			config = LogConfigImpl.newLogConfigInstance();
		}
	}

	public LogConfig getConfig() {
		initLogConfig();

		return config;
	}
}
