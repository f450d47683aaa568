/*
 * Detects at run time whether the CTM classes are available by trying to create a CTMRequestInfo,
 * and records the result in the public static isCTMExists flag. checkCTMClient runs this probe,
 * and setCTMOK sets the flag directly.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.ctm.CTMRequestInfo;
import com.elbelio.software.ejb.logger.ExceptionLog;

public class CTMChecker {

    private static CTMChecker instance = new CTMChecker();
    /**
     * Boolean.getBoolean is true only when the property equals "true", ignoring case.
     */
    private static final boolean CTM_LOG = Boolean.getBoolean("ejbserver.server.ctm.logmessage.enabled");

    static public boolean isCTMExists = false;

    public static CTMChecker getInstance() {
        return instance;
    }

    public static void setCTMOK() {
        isCTMExists = true;
    }

    public void checkCTMClient(){
        try {
            // ==============================================================
            // NoClassDefFoundError is thrown here if CTM is unavailable
            // ==============================================================
            CTMCheckerInternal.loadCTM();
            isCTMExists = true;
        } catch (NoClassDefFoundError ncdfe) {
            // When CTM is missing, the flag keeps its previous value. The error is logged only if
            // CTM logging is enabled.
            if (CTM_LOG) {
                ExceptionLog.putCatchTrace("NoClassDefFoundError",
                                            ncdfe,
                                            "com.elbelio.software.ejb.server.CTMChecker.checkCTMClient",
                                            "com/elbelio/software/ejb/server/CTMChecker.java", 53);
                if (LogOutput.onMaintenanceWarning()) {
                    LogOutput.maintenanceLogWarning("KDJE91002-W");
                }
            }
        }
    }

    // CTMの有無を調べるために別クラスとして作成
    static class CTMCheckerInternal {

        /**
         * Keeping the CTMRequestInfo reference in this nested class lets checkCTMClient catch the
         * NoClassDefFoundError raised when the CTM class is missing.
         */
        public static void loadCTM() {
            // トレーサビリティ（CTM）Classをロードするのみ
            new CTMRequestInfo();
        }

    }

}
