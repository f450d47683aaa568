/*
 * Lazily created process-wide singleton that builds one SFOServerInfo on first request and returns
 * that same object on every later call. The info pairs this JVM's server name, read from the
 * ejbserver.serverName system property, and the local host address with four fixed function names
 * and an empty second array. Both values are read only once, so later changes to the property or
 * the host address are not reflected.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.SFOServerInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * SFOServerInfoを提供するファクトリです。
 * Singletonです。
 * 生成されるSFOServerInfoは環境に設定された情報を基に生成されます。
 * 生成される機能は以下の4種類です。
 * 　FUNC_GSESSION_CONTROL_HTTP_COOKIE
 * 　FUNC_GSESSION_CONTROL_URL_REWRITING
 * 　FUNC_GSINFO_TYPE_SERIALIZABLE_ENABLE
 * 　FUNC_ALL_ATTRIBUTE_GSINFOKEY
 */
public final class SFOServerInfoFactory {
    
    /** プロパティ名 */
    private static final String PROP_J2EE_SERVER_NAME = "ejbserver.serverName";
    
    /** インスタンス */
    private static SFOServerInfoFactory instance = null;
    
    /** SFOServerInfo */
    private SFOServerInfo sfoServerInfo = null;
 
    private static Logger logger = Logger.getLogger("FailOver");    

    /**
     * コンストラクタ
     */
    private SFOServerInfoFactory() {
        createSFOServerInfo();
    }
    /**
     * SFOServerInfoを生成します。
     */
    private void createSFOServerInfo() {
        // If the property is unset, getProperty yields null, and that null is passed into
        // J2EEServerInfo.
        String j2eeServerName = 
                System.getProperty(PROP_J2EE_SERVER_NAME );
        String ipAddress = null;
        try {
            ipAddress = InetAddress.getLocalHost()
                                     .getHostAddress();            
        } catch(UnknownHostException e) {
            // When the local host cannot be resolved, the error is logged, ipAddress stays null,
            // and construction still completes.
            logger.log(1L, "KDJE80504-E", e);
        }
        J2EEServerInfo j2eeServerInfo = 
                new J2EEServerInfo(null, ipAddress, j2eeServerName);

        sfoServerInfo = new SFOServerInfo(
            new String[] { "FUNC_GSESSION_CONTROL_HTTP_COOKIE",
                           "FUNC_GSESSION_CONTROL_URL_REWRITING",
                           "FUNC_GSINFO_TYPE_SERIALIZABLE_ENABLE",
                           "FUNC_ALL_ATTRIBUTE_GSINFOKEY"    },
            j2eeServerInfo,
            new String[] {            
                          }
        );
    }
 
    /** 
     * インスタンスを返却します。
     * @return SFOServerInfoFactory
     */
    public static synchronized SFOServerInfoFactory getInstance() {
        // Being static synchronized makes the null check and the creation atomic, so concurrent
        // first callers all receive one instance.
        if (instance == null ) {
            instance = new SFOServerInfoFactory();
        }
        return instance;
    }  
    
    /**
     * SFOServerInfoを返却します。
     * @return SFOServerInfo
     */
    public SFOServerInfo getSFOServerInfo() {
        return sfoServerInfo;
    }   
}
