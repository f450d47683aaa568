/*
 * Holds the type, JNDI name, user and password of one resource for distributed transaction
 * recovery. The constructor sets them once and the getters read them back.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.jta.distributedtx.RecoveryResourceInfo;

public class RecoveryResourceInfoImpl implements RecoveryResourceInfo {

    private static boolean debug
            = Boolean.getBoolean("ejbserver.jca.jca.debug") ||
              Boolean.getBoolean("ejbserver.jca.RecoveryResourceInfoImpl.debug");

    /**
     * Type codes for JDBC, JCA and JMS resources; the constructor stores any int without checking
     * it against these.
     */
    public static final int JTA_RECOVERY_JDBC = 0;
    public static final int JTA_RECOVERY_JCA = 1;
    public static final int JTA_RECOVERY_JMS = 2;

    private int type;
    private String jndiName = null;
    private String user = null;
    private String password = null;

    public RecoveryResourceInfoImpl(int type, String jndiName, String user, String password) {
        this.jndiName = jndiName;
        this.type = type;
        this.user = user;
        this.password = password;
    }

    public int getType() {
       return this.type;
    }
 
    /**
     * Returns the JNDI name given to the constructor.
     */
    public String getName() {
       return jndiName;
    }
 
    public String getUser() {
       return user;
    }

    public String getPassword() {
       return password;
    }
}
