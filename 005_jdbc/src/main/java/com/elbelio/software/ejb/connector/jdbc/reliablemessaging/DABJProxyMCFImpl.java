package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.DABJManagedConnectionFactoryImpl;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.security.auth.Subject;

/**
 * Proxy managed connection factory for HiRDB that delegates its properties
 * to the inner DABJManagedConnectionFactoryImpl.
 */
public abstract class DABJProxyMCFImpl extends ProxyMCFImpl {

    /**
     * This is the only database name the factory accepts; setDatabaseName compares against it
     * ignoring case and falls back to it for any other value.
     */
    public static final String DATABASE_NAME_PROPERTY = "HIRDB";

    /**
     * Create a new managed connection based on the connection request.
     * @param subject security info
     * @param cxRequestInfo the ConnectionRequestInfo instance.
     * @return ManagedConnection
     * @exception ResourceException
     */
    @Override
    public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo cxRequestInfo) throws ResourceException {
        // The trace calls are guarded so that the argument array is not built when information
        // tracing is off.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(26, this, "createManagedConnection", 20, 100, new Object[] { "subject=", subject, "requestInfo=", cxRequestInfo });
        }
        // Subject and request info are only traced, never passed on, so every call yields a fresh
        // connection bound to this factory whatever the caller's credentials.
        DABJProxyManagedConnectionImpl result = new DABJProxyManagedConnectionImpl(this);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(31, this, "createManagedConnection", 20, 101, result);
        }
        return result;
    }

    /**
     * Get RDBMS product type code.
     *
     * @return the product type code
     */
    public int getDatabaseType() {
        // This is a fixed code for every instance of this class; it is not read from the inner
        // factory, and a subclass can override it since the method is not final.
        return 1;
    }

    /**
     * Set the block update flag.
     *
     * @param blockUpdate the block update flag
     * @see #getBlockUpdate()
     */
    public void setBlockUpdate(Boolean blockUpdate) {
        // Entry and exit traces bracket the delegation, so a failure inside the inner setter shows
        // an entry record without a matching exit record.
        if (logger.INFORMATION_ENABLED) {
            logger.trace(46, this, "setBlockUpdate", 20, 100, new Object[] { "blockUpdate=", blockUpdate });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setBlockUpdate(blockUpdate);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(51, this, "setBlockUpdate", 20, 101);
        }
    }

    /**
     * @return the block update flag
     * @see #setBlockUpdate(Boolean)
     */
    public Boolean getBlockUpdate() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(56, this, "getBlockUpdate", 20, 100);
        }
        // The getter returns whatever the inner factory holds, so a value set directly on the
        // inner factory is seen here too.
        Boolean result = ((DABJManagedConnectionFactoryImpl) innerMCF).getBlockUpdate();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(60, this, "getBlockUpdate", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the buffer pool size.
     *
     * @param bufferPoolSize the buffer pool size
     */
    public void setBufferPoolSize(Integer bufferPoolSize) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(65, this, "setBufferPoolSize", 20, 100, new Object[] { "bufferPoolSize=", bufferPoolSize });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setBufferPoolSize(bufferPoolSize);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(69, this, "setBufferPoolSize", 20, 101);
        }
    }

    /**
     * @return the buffer pool size
     */
    public Integer getBufferPoolSize() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(73, this, "getBufferPoolSize", 20, 100);
        }
        Integer result = ((DABJManagedConnectionFactoryImpl) innerMCF).getBufferPoolSize();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(77, this, "getBufferPoolSize", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the size of the communication buffer used when data is sent to or received from HiRDB.
     *
     * @param bufSize size of the communication buffer
     */
    public void setBufSize(Integer bufSize) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(82, this, "setBufSize", 20, 100, new Object[] { "bufSize=", bufSize });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setBufSize(bufSize);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(87, this, "setBufSize", 20, 101);
        }
    }

    /**
     * @return the size of the communication buffer
     */
    public Integer getBufSize() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(91, this, "getBufSize", 20, 100);
        }
        Integer result = ((DABJManagedConnectionFactoryImpl) innerMCF).getBufSize();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(95, this, "getBufSize", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the RDBMS name.
     * Any value other than HIRDB (case-insensitive) is replaced by HIRDB and a warning is logged.
     *
     * @param databaseName the name of the database
     */
    public void setDatabaseName(String databaseName) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(100, this, "setDatabaseName", 20, 100, new Object[] { "databaseName=", databaseName });
        }
        // equalsIgnoreCase returns false for null, so a null name is replaced by HIRDB just like
        // any other mismatch; "hirdb" or "HiRDB" pass through unchanged in the caller's casing.
        if (DABJProxyMCFImpl.DATABASE_NAME_PROPERTY.equalsIgnoreCase(databaseName) == false) {
            // The warning is written only when error logging is enabled, but the replacement below
            // happens either way, so the inner factory always ends up holding a HIRDB name.
            if (logger.ERROR_ENABLED) {
                logger.log(104, this, "setDatabaseName", 0, "KDJE50078-W");
            }
            ((DABJManagedConnectionFactoryImpl) innerMCF).setDatabaseName(DATABASE_NAME_PROPERTY);
        } else {
            ((DABJManagedConnectionFactoryImpl) innerMCF).setDatabaseName(databaseName);
        }
        if (logger.INFORMATION_ENABLED) {
            logger.trace(110, this, "setDatabaseName", 20, 101);
        }
    }

    /**
     * @return the name of the database
     */
    public String getDatabaseName() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(114, this, "getDatabaseName", 20, 100);
        }
        // May return the case-preserved form given to the setter, such as "hirdb", rather than the
        // constant itself.
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getDatabaseName();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(118, this, "getDatabaseName", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the connection environment name.
     *
     * @param dbEnv the connection environment name
     */
    public void setDBEnv(String dbEnv) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(123, this, "setDBEnv", 20, 100, new Object[] { "dbEnv=", dbEnv });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setDBEnv(dbEnv);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(128, this, "setDBEnv", 20, 101);
        }
    }

    /**
     * @return the connection environment name
     */
    public String getDBEnv() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(132, this, "getDBEnv", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getDBEnv();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(136, this, "getDBEnv", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the IP-Address or the host name of the machine where HiRDB runs.
     *
     * @param dbHostName the IP-Address or the host name of the machine where HiRDB runs
     */
    public void setDBHostName(String dbHostName) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(140, this, "setDBHostName", 20, 100, new Object[] { "dbHostName=", dbHostName });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setDBHostName(dbHostName);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(145, this, "setDBHostName", 20, 101);
        }
    }

    /**
     * @return the IP-Address or the host name of the machine where HiRDB runs
     */
    public String getDBHostName() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(149, this, "getDBHostName", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getDBHostName();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(153, this, "getDBHostName", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the description.
     *
     * @param description the description
     */
    public void setDescription(String description) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(158, this, "setDescription", 20, 100, new Object[] { "description=", description });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setDescription(description);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(163, this, "setDescription", 20, 101);
        }
    }

    /**
     * @return the description
     */
    public String getDescription() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(167, this, "getDescription", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getDescription();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(171, this, "getDescription", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the character encoding name.
     *
     * @param encodLang the character encoding name
     */
    public void setEncodLang(String encodLang) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(176, this, "setEncodLang", 20, 100, new Object[] { "encodLang=", encodLang });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setEncodLang(encodLang);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(181, this, "setEncodLang", 20, 101);
        }
    }

    /**
     * @see #setEncodLang(String)
     */
    public String getEncodLang() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(185, this, "getEncodLang", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getEncodLang();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(189, this, "getEncodLang", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the execute direct mode flag.
     *
     * @param executeDirectMode flag of direct execution
     */
    public void setExecuteDirectMode(Boolean executeDirectMode) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(195, this, "setExecuteDirectMode", 20, 100, new Object[] { "executeDirectMode=", executeDirectMode });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setExecuteDirectMode(executeDirectMode);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(200, this, "setExecuteDirectMode", 20, 101);
        }
    }

    /**
     * @see #setExecuteDirectMode(Boolean)
     */
    public Boolean getExecuteDirectMode() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(205, this, "getExecuteDirectMode", 20, 100);
        }
        Boolean result = ((DABJManagedConnectionFactoryImpl) innerMCF).getExecuteDirectMode();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(209, this, "getExecuteDirectMode", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the HiRDB cursor mode flag.
     *
     * @param hirdbCursorMode the HiRDB cursor mode flag
     */
    public void setHiRDBCursorMode(Boolean hirdbCursorMode) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(214, this, "setHiRDBCursorMode", 20, 100, new Object[] { "hirdbCursorMode=", hirdbCursorMode });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setHiRDBCursorMode(hirdbCursorMode);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(219, this, "setHiRDBCursorMode", 20, 101);
        }
    }

    /**
     * @return the HiRDB cursor mode flag
     */
    public Boolean getHiRDBCursorMode() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(223, this, "getHiRDBCursorMode", 20, 100);
        }
        Boolean result = ((DABJManagedConnectionFactoryImpl) innerMCF).getHiRDBCursorMode();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(227, this, "getHiRDBCursorMode", 20, 101, result);
        }
        return result;
    }

    /**
     * Set whether JDBC interface trace information is collected.
     *
     * @param jdbc_IF_TRC the JDBC interface trace flag
     */
    public void setJDBC_IF_TRC(Boolean jdbc_IF_TRC) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(232, this, "setJDBC_IF_TRC", 20, 100, new Object[] { "jdbcIfTrc=", jdbc_IF_TRC });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setJDBC_IF_TRC(jdbc_IF_TRC);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(237, this, "setJDBC_IF_TRC", 20, 101);
        }
    }

    /**
     * @return the JDBC interface trace flag
     */
    public Boolean getJDBC_IF_TRC() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(241, this, "getJDBC_IF_TRC", 20, 100);
        }
        Boolean result = ((DABJManagedConnectionFactoryImpl) innerMCF).getJDBC_IF_TRC();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(245, this, "getJDBC_IF_TRC", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the login timeout.
     *
     * @param loginTimeout the login timeout
     */
    public void setLoginTimeout(Integer loginTimeout) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(250, this, "setLoginTimeout", 20, 100, new Object[] { "loginTimeout=", loginTimeout });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setLoginTimeout(loginTimeout);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(255, this, "setLoginTimeout", 20, 101);
        }
    }

    /**
     * @return the login timeout
     */
    public Integer getLoginTimeout() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(260, this, "getLoginTimeout", 20, 100);
        }
        Integer result = ((DABJManagedConnectionFactoryImpl) innerMCF).getLoginTimeout();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(264, this, "getLoginTimeout", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the LONGVARBINARY access mode.
     *
     * @param longVarBinary_Access the LONGVARBINARY access mode
     */
    public void setLONGVARBINARY_Access(String longVarBinary_Access) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(269, this, "setLONGVARBINARY_Access", 20, 100, new Object[] { "longVarBinary_Access=", longVarBinary_Access });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setLONGVARBINARY_Access(longVarBinary_Access);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(274, this, "setLONGVARBINARY_Access", 20, 101);
        }
    }

    /**
     * @return the LONGVARBINARY access mode
     * @see #setLONGVARBINARY_Access(String)
     */
    public String getLONGVARBINARY_Access() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(279, this, "getLONGVARBINARY_Access", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getLONGVARBINARY_Access();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(283, this, "getLONGVARBINARY_Access", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the network protocol.
     *
     * @param networkProtocol the network protocol
     */
    public void setNetworkProtocol(String networkProtocol) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(288, this, "setNetworkProtocol", 20, 100, new Object[] { "networkProtocol=", networkProtocol });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setNetworkProtocol(networkProtocol);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(293, this, "setNetworkProtocol", 20, 101);
        }
    }

    /**
     * @see #setNetworkProtocol(String)
     * @return the network protocol
     */
    public String getNetworkProtocol() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(297, this, "getNetworkProtocol", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getNetworkProtocol();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(301, this, "getNetworkProtocol", 20, 101, result);
        }
        return result;
    }

    /**
     * @param osAuthorize <code>true</code> if an operating system (OS) authorization is used
     */
    public void setOSAuthorize(Boolean osAuthorize) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(306, this, "setOSAuthorize", 20, 100, new Object[] { "osAuthorize=", osAuthorize });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setOSAuthorize(osAuthorize);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(311, this, "setOSAuthorize", 20, 101);
        }
    }

    /**
     * @return <code>true</code> if an operating system (OS) authorization is used
     */
    public Boolean getOSAuthorize() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(316, this, "getOSAuthorize", 20, 100);
        }
        Boolean result = ((DABJManagedConnectionFactoryImpl) innerMCF).getOSAuthorize();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(320, this, "getOSAuthorize", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the port number of the connection target.
     *
     * @param portNumber the port number of the connection target
     */
    public void setPortNumber(Integer portNumber) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(325, this, "setPortNumber", 20, 100, new Object[] { "portNumber=", portNumber });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setPortNumber(portNumber);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(330, this, "setPortNumber", 20, 101);
        }
    }

    /**
     * @return the port number of the connection target
     */
    public Integer getPortNumber() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(335, this, "getPortNumber", 20, 100);
        }
        Integer result = ((DABJManagedConnectionFactoryImpl) innerMCF).getPortNumber();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(339, this, "getPortNumber", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the Resource manager identification number.
     *
     * @param rmid Resource manager identification number
     */
    public void setRMID(Integer rmid) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(344, this, "setRMID", 20, 100, new Object[] { "rmid=", rmid });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setRMID(rmid);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(349, this, "setRMID", 20, 101);
        }
    }

    /**
     * @return Resource manager identification number
     */
    public Integer getRMID() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(353, this, "getRMID", 20, 100);
        }
        Integer result = ((DABJManagedConnectionFactoryImpl) innerMCF).getRMID();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(357, this, "getRMID", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the row size.
     *
     * @param rowSize the row size
     */
    public void setRowSize(Integer rowSize) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(362, this, "setRowSize", 20, 100, new Object[] { "bufSize=", rowSize });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setRowSize(rowSize);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(367, this, "setRowSize", 20, 101);
        }
    }

    /**
     * @return the row size
     */
    public Integer getRowSize() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(371, this, "getRowSize", 20, 100);
        }
        Integer result = ((DABJManagedConnectionFactoryImpl) innerMCF).getRowSize();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(375, this, "getRowSize", 20, 101, result);
        }
        return result;
    }

    /**
     * Set HiRDB server name of connection target.
     *
     * @param serverName Server name
     */
    public void setServerName(String serverName) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(380, this, "setServerName", 20, 100, new Object[] { "serverName=", serverName });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setServerName(serverName);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(385, this, "setServerName", 20, 101);
        }
    }

    /**
     * @return Server name
     */
    public String getServerName() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(389, this, "getServerName", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getServerName();;
        if (logger.INFORMATION_ENABLED) {
            logger.trace(393, this, "getServerName", 20, 101, result);
        }
        return result;

    }

    /**
     * @param sqlWarningIgnore <code>true</code> if SQLWarning is ignored
     */
    public void setSQLWarningIgnore(Boolean sqlWarningIgnore) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(398, this, "setSQLWarningIgnore", 20, 100, new Object[] { "sqlWarningIgnore=", sqlWarningIgnore });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setSQLWarningIgnore(sqlWarningIgnore);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(403, this, "setSQLWarningIgnore", 20, 101);
        }
    }

    /**
     * @see #setSQLWarningIgnore(Boolean)
     * @return <code>true</code> if SQLWarning is ignored
     */
    public Boolean getSQLWarningIgnore() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(408, this, "getSQLWarningIgnore", 20, 100);
        }
        Boolean result = ((DABJManagedConnectionFactoryImpl) innerMCF).getSQLWarningIgnore();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(412, this, "getSQLWarningIgnore", 20, 101, result);
        }
        return result;
    }

    /**
     * Set whether server event trace information is collected.
     *
     * @param sv_EVENT_TRC the server event trace flag
     */
    public void setSV_EVENT_TRC(Boolean sv_EVENT_TRC) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(417, this, "setSV_EVENT_TRC", 20, 100, new Object[] { "svEventTrc=", sv_EVENT_TRC });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setSV_EVENT_TRC(sv_EVENT_TRC);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(422, this, "setSV_EVENT_TRC", 20, 101);
        }
    }

    /**
     * @return the server event trace flag
     */
    public Boolean getSV_EVENT_TRC() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(426, this, "getSV_EVENT_TRC", 20, 100);
        }
        Boolean result = ((DABJManagedConnectionFactoryImpl) innerMCF).getSV_EVENT_TRC();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(430, this, "getSV_EVENT_TRC", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the HiRDB trace number.
     *
     * @param trcNo the HiRDB trace number
     */
    public void setTRC_NO(Integer trcNo) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(435, this, "setTRC_NO", 20, 100, new Object[] { "trcNo=", trcNo });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setTRC_NO(trcNo);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(440, this, "setTRC_NO", 20, 101);
        }
    }

    /**
     * @return the HiRDB trace number
     */
    public Integer getTRC_NO() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(444, this, "getTRC_NO", 20, 100);
        }
        Integer result = ((DABJManagedConnectionFactoryImpl) innerMCF).getTRC_NO();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(448, this, "getTRC_NO", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the UAP name.
     *
     * @param uapName the UAP name
     */

    public void setUapName(String uapName) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(453, this, "setUapName", 20, 100, new Object[] { "uapName=", uapName });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setUapName(uapName);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(458, this, "setUapName", 20, 101);
        }
    }

    /**
     * @return the UAP name
     */
    public String getUapName() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(462, this, "getUapName", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getUapName();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(466, this, "getUapName", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the XA close string.
     *
     * @param xaCloseString the XA close string
     */
    public void setXACloseString(String xaCloseString) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(471, this, "setXACloseString", 20, 100, new Object[] { "xaCloseString=", xaCloseString });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setXACloseString(xaCloseString);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(476, this, "setXACloseString", 20, 101);
        }
    }

    /**
     * @return the XA close string
     */
    public String getXACloseString() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(480, this, "getXACloseString", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getXACloseString();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(484, this, "getXACloseString", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the XA local commit mode flag.
     *
     * @param xaLocalCommitMode the XA local commit mode flag
     */

    public void setXALocalCommitMode(Boolean xaLocalCommitMode) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(490, this, "setXALocalCommitMode", 20, 100, new Object[] { "xaLocalCommitMode=", xaLocalCommitMode });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setXALocalCommitMode(xaLocalCommitMode);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(495, this, "setXALocalCommitMode", 20, 101);
        }
    }

    /**
     * @return the XA local commit mode flag
     */

    public Boolean getXALocalCommitMode() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(499, this, "getXALocalCommitMode", 20, 100);
        }
        Boolean result = ((DABJManagedConnectionFactoryImpl) innerMCF).getXALocalCommitMode();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(503, this, "getXALocalCommitMode", 20, 101, result);
        }
        return result;
    }

    /**
     * Set the XA open string. The value is not written to the trace.
     *
     * @param xaOpenString the XA open string
     */
    public void setXAOpenString(String xaOpenString) {
        if (logger.INFORMATION_ENABLED) {
            // Unlike the other setters, the entry trace carries no argument, so the open string
            // value never appears in the trace output.
            logger.trace(508, this, "setXAOpenString", 20, 100);
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setXAOpenString(xaOpenString);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(512, this, "setXAOpenString", 20, 101);
        }
    }

    /**
     * @return the XA open string
     */
    public String getXAOpenString() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(516, this, "getXAOpenString", 20, 100);
        }
        String result = ((DABJManagedConnectionFactoryImpl) innerMCF).getXAOpenString();
        if (logger.INFORMATION_ENABLED) {
            // The exit trace leaves out the result for the same reason as the setter, keeping the
            // open string out of the trace.
            logger.trace(520, this, "getXAOpenString", 20, 101);
        }
        return result;
    }

    /**
     * Set the XA thread mode flag.
     *
     * @param xaThreadMode the XA thread mode flag
     */
    public void setXAThreadMode(Boolean xaThreadMode) {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(525, this, "setXAThreadMode", 20, 100, new Object[] { "xaThreadMode=", xaThreadMode });
        }
        ((DABJManagedConnectionFactoryImpl) innerMCF).setXAThreadMode(xaThreadMode);
        if (logger.INFORMATION_ENABLED) {
            logger.trace(530, this, "setXAThreadMode", 20, 101);
        }
    }

    /**
     * @return the XA thread mode flag
     */
    public Boolean getXAThreadMode() {
        if (logger.INFORMATION_ENABLED) {
            logger.trace(534, this, "getXAThreadMode", 20, 100);
        }
        Boolean result = ((DABJManagedConnectionFactoryImpl) innerMCF).getXAThreadMode();
        if (logger.INFORMATION_ENABLED) {
            logger.trace(538, this, "getXAThreadMode", 20, 101, result);
        }
        return result;
    }

}
