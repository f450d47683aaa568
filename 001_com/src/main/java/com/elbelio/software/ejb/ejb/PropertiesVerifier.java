/*
 * Checks and corrects server startup system properties before deployment goes on.
 * verifyStartingServerConfiguration runs the EJB home reconnect check and then the audit trail
 * check. Each check reads JVM system properties and may rewrite them with System.setProperty, so
 * later readers see the corrected value. A check stops startup by throwing
 * LocalDeploymentException. The no-ORB mode, the full JTA mode and the logger level flags are all
 * read once when the class loads, so changing them later has no effect here.
 */
package com.elbelio.software.ejb.ejb;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.LocalDeploymentException;

public final class PropertiesVerifier
{
    private static final boolean isNoORBMODE = CORBAUtil.isNoORBMode();
    /**
     * Boolean.getBoolean is true only when the property equals "true", ignoring case; unset or any
     * other text gives false.
     */
    private static final boolean useFullJTA = Boolean.getBoolean("ejbserver.useFullJTA");

    private static final Logger logger = EJBLog.getInstance("Error");
    /**
     * The level flags are sampled once at class initialization, so a later change to the logger
     * level does not change which ErrorLogger calls run.
     */
    private static final boolean ON_ERROR = logger.isErrorEnabled();
    private static final boolean ON_WARNING = logger.isWarningEnabled();
    private static final boolean ON_INFORMATION = logger.isInformationEnabled();
    private static final boolean ON_DEBUG = logger.isDebugEnabled();

    private static final String HDB_CONNECTION_CLASS = "JP.co.Elbelio.soft.HiRDB.JDBC.PrdbConnection";
    private static final String HDB_AUDIT_METHOD = "setHiRDB_System_Audit_info";

    /**
     * HiRDB Type 4 JDBC ドライバを表す定数
     */
    private static final String HIRDB = "HiRDB";

    /**
     * If the reconnect check throws, the audit trail check is never reached.
     */
    public static final void verifyStartingServerConfiguration() throws LocalDeploymentException
    {
        checkEJBHomeReconnectProperty();
        checkAuditTrailProperty();
    }

    private static final void checkEJBHomeReconnectProperty() throws LocalDeploymentException
    {
        if (isNoORBMODE)
        {
            return;
        }

        // Without full JTA, reconnect is forced to "false" whatever the user set, and no warning
        // is logged.
        if (!useFullJTA)
        {
            System.setProperty("ejbserver.container.ejbhome.sessionbean.reconnect.enabled", "false");
        }
        else
        {
            // An invalid value is reset to "false", so only an explicit "true" (any case) needs
            // the fixed port check.
            if (verifyBooleanValueIgnore("ejbserver.container.ejbhome.sessionbean.reconnect.enabled", "false"))
            {
                String port = System.getProperty("ejbserver.orb.fixed.ejb.server.port");
                // 再接続を有効にするには固定ポートの指定が必要 ("0" は自動割り当て)
                if (port == null || port.length() == 0 || port.equals("0"))
                {
                    // The error reports this listener property name, not the property read above;
                    // the port insert may be null.
                    final String propertyName = "vbroker.se.iiop_tp.scm.iiop_tp.listener.port";
                    outputErrorMessage(propertyName, port);
                    throw new LocalDeploymentException("KDJE43166-E", new String[] {propertyName, port});
                }
            }
        }
    }

    /**
     * Returns the property as a boolean. A null, empty or non-boolean value is overwritten in the
     * system properties with defaultValue and a KDJE43165-W warning is logged. Example: "yes" with
     * default "false" is stored as "false" and gives false, while "TRUE" is kept and gives true.
     */
    private static final boolean verifyBooleanValueIgnore(String key, String defaultValue) 
    {
        String value = System.getProperty(key);
        if (value == null || value.length() == 0 || (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")))
        {
            System.setProperty(key, defaultValue);
            outputWarningMessage(key, value, defaultValue);
            value = defaultValue;
        }
        return Boolean.valueOf(value).booleanValue();
    }

    private static final void outputWarningMessage(String key, String value, String defaultValue)
    {
        Object[] inserts = new Object[3];
        inserts[0] = key;
        inserts[1] = value;
        inserts[2] = defaultValue;        
        LogOutput.messageLogError("KDJE43165-W", inserts);
    }

    private static final void outputErrorMessage(String key, String value)
    {
        Object[] inserts = new Object[2];
        inserts[0] = key;
        inserts[1] = value;
        LogOutput.messageLogError("KDJE43166-E", inserts);
    }
    
    /**
     * ejbserver.container.audit_trail.enabled プロパティが有効な値
     * (true または false) でない場合は、警告を出力する。
     * ejbserver.container.audit_trail.enabled プロパティが true の場合は、
     * オーディットトレイルを利用することができる ResourceAdapter
     * のアーキテクチャになっていることを確認する。
     * @throws LocalDeploymentException
     */
    private static final void checkAuditTrailProperty() throws LocalDeploymentException {
        // Any Throwable raised inside, including one from the driver probe or from logging,
        // becomes LocalDeploymentException KDJE54003-E and stops startup.
        try {
            if (useFullJTA) { //FullJTAモードのときだけ見る
                String key = "ejbserver.container.audit_trail.enabled";
                String value = System.getProperty(key);
                //正しく設定されていなかった場合は警告出力
                if (value == null || value.length() == 0 || (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))) {
                    // Unlike verifyBooleanValueIgnore, the invalid value is not rewritten here;
                    // only the warning is logged, with "false" as the value assumed.
                    LogOutput.messageLogError("KDJE54002-W",
                        new Object[] {key, value, "false"});
                    if (ON_ERROR) {
                        ErrorLogger.logrb(1L, "KDJE92601-W", new Object[] {value, "false"});
                    }
                }
                else {
                    boolean isUseAuditTrail = Boolean.valueOf(value).booleanValue();
                    if(ON_INFORMATION) {
                        ErrorLogger.logrb(4L, "KDJE92600-I", new Object[] {Boolean.valueOf(isUseAuditTrail)});
                    }
                    /* ejbserver.container.audit_trail.enabled=true のときには以下が必要
                     * - HiRDB標準JDBC Type4ドライバ内のクラス JP.co.Elbelio.soft.HiRDB.JDBC.PrdbConnection の
                     *   void setHiRDB_System_Audit_info(int level, String audit_info); メソッドが呼び出せる(リフレクションを使う)
                     */
                    if (isUseAuditTrail == true && checkHiRDBType4JDBCDriver() == false) {
                        LogOutput.messageLogError("KDJE54001-W");
                        System.setProperty(key, "false");
                    }
                }
            }
        }
        catch(Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th,
                "com.elbelio.software.ejb.ejb.PropertiesVerifier.checkAuditTrailProperty",
                "com/elbelio/software/ejb/ejb/PropertiesVerifier.java", 205);
            LogOutput.messageLogError("KDJE54003-E",
                new Object[] {th.toString()});
            throw new LocalDeploymentException("KDJE54003-E", new String[] {th.toString()});
        }
    }

    /**
     * オーディットトレイル取得フラグを設定するメソッド (void setHiRDB_System_Audit_info(int, String))
     * が存在するかをリフレクションを使って確認する。
     * @return boolean PrdbConnection クラスとそのメソッドがあれば true
     */
    private static final boolean checkHiRDBType4JDBCDriver() {
        // Stays false unless both the class load and the method lookup succeed.
        boolean result = false;
        try {
            // Class.forName loads and initializes the class through this class's loader, so the
            // driver must be visible to it.
            Class javelClass = Class.forName(HDB_CONNECTION_CLASS);
            // getMethod finds only public methods, inherited ones included; the result is
            // discarded because only existence matters.
            javelClass.getMethod(HDB_AUDIT_METHOD, new Class[] {int.class, String.class});
            LogOutput.messageLogError("KDJE54000-I", new Object[] {HIRDB});
            if(ON_INFORMATION) {
                ErrorLogger.logrb(1L, "KDJE92604-I", new Object[] {HIRDB});
            }
            result = true;
        }
        catch(ClassNotFoundException e) {
            ExceptionLog.putCatchTrace("ClassNotFoundException", e,
                "com.elbelio.software.ejb.ejb.PropertiesVerifier.checkHiRDBType4JDBCDriver",
                "com/elbelio/software/ejb/ejb/PropertiesVerifier.java", 225);
            if(ON_ERROR) {
                ErrorLogger.logrb(1L, "KDJE92602-E", new Object[] {HIRDB, HDB_CONNECTION_CLASS});
            }
        }
        catch(NoSuchMethodException e) {
            ExceptionLog.putCatchTrace("NoSuchMethodException", e,
                "com.elbelio.software.ejb.ejb.PropertiesVerifier.checkHiRDBType4JDBCDriver",
                "com/elbelio/software/ejb/ejb/PropertiesVerifier.java", 229);
            if(ON_ERROR) {
                ErrorLogger.logrb(1L, "KDJE92603-E", new Object[] {HIRDB, HDB_AUDIT_METHOD});
            }
        }
        // Other failures, such as SecurityException or LinkageError, are not caught here and reach
        // the Throwable handler in checkAuditTrailProperty.
        return result;
    }
}
