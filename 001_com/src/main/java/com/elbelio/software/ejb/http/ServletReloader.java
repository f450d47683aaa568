/*
 * Declares three reload operations, each driven by the settings in a DeployInfo.
 */
package com.elbelio.software.ejb.http;

public abstract interface ServletReloader {
	public abstract void prepareReloadWebComponents(DeployInfo deployinfo);
	public abstract void reloadPreparedWebComponents(DeployInfo deployinfo);
	public abstract boolean reloadWebComponents(DeployInfo deployinfo);
}
