/*
 * Sets up the transaction manager for an EJB client process on a given ORB. initialize first
 * requires that the OTS status directory property is set. It then forces the XA and in-process OTS
 * properties to true, builds and starts a J2EETransactionManagerOpt, installs it in the global
 * Switch, and finally runs recovery through its recovery manager.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.ejbclient.InitializeFailedException;
import com.sun.enterprise.J2EETransactionManager;
import com.sun.enterprise.Switch;

import org.omg.CORBA.ORB;

/**********************************************************************
 * Title              : EJBClientTMInitializer
 **********************************************************************/
public class EJBClientTMInitializer {

    // システムプロパティのプロパティ名：XAトランザクション・使用可否
    private static final String XA_TRANSACTION_PROP_NAME
        = "ejbserver.distributedtx.XATransaction.enabled";

    // XAトランザクション・使用可否:「使用する」
    private static final String XA_TRANSACTION_PROP_VALUE
        = "true";

    // システムプロパティのプロパティ名：OTS・インプロセス・モード・使用可否
    private static final String OTS_INPROCESS_MODE_PROP_NAME
        = "ejbserver.distributedtx.ots.InProcessMode.enabled";

    // OTS・インプロセス・モード・使用可否:「使用する」
    private static final String OTS_INPROCESS_MODE_PROP_VALUE
        = "true";

    // システムプロパティのプロパティ名：OTS・状態ファイル・ディレクトリ#1
    private static final String OTS_STATUS_DIRECTORY_1_PROP_NAME
        = "ejbserver.distributedtx.ots.status.directory1";

    public static
        void initialize(ORB orb)
        throws InitializeFailedException
    {
        // Fails before any system property is changed, so a missing status directory leaves the
        // process settings untouched.
        checkProperty();
        // Overwrites any value the caller already set for these two properties.
        System.setProperty(XA_TRANSACTION_PROP_NAME,
                           XA_TRANSACTION_PROP_VALUE);
        System.setProperty(OTS_INPROCESS_MODE_PROP_NAME,
                           OTS_INPROCESS_MODE_PROP_VALUE);

        J2EETransactionManager tm = new J2EETransactionManagerOpt(orb);
        tm.startService();
        // The manager is started and published before recovery runs, and recover is reached
        // through a cast to RecoveryManagerFactory, which the built manager must implement.
        Switch.getSwitch().setTransactionManager(tm);
        ((RecoveryManagerFactory)tm).getRecoveryManager().recover();
    }

    // プロパティが存在することのチェックを行う。存在しない場合は例外発行
    private static void checkProperty() throws InitializeFailedException {
        String tpbrokerHome_ = System.getProperty(OTS_STATUS_DIRECTORY_1_PROP_NAME);
        if (tpbrokerHome_ == null) {
            J2EETMLog.putMessage(0, J2EETMMessage.KDJE31027);
            throw new InitializeFailedException(J2EETMLog.getMsg(J2EETMMessage.KDJE31027));
        }
    }
}
