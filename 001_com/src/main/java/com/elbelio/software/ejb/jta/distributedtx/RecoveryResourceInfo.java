/*
 * Describes a recovery resource by type code, name, user and password; RecoveryLog names the type
 * codes.
 */
package com.elbelio.software.ejb.jta.distributedtx;

public interface RecoveryResourceInfo {

	static final int JTA_RECOVERY_JDBC = 1;
	static final int JTA_RECOVERY_JCA = 2;
	static final int JTA_RECOVERY_JMS = 3;

	public int	getType();
	
	public String getName();

	public String getUser();

	public String getPassword();
}
