/*
 * Builds and holds one process-wide record of the EJB server environment: the version string and
 * product ID read from the cjversion file under the install root, and the server edition taken
 * from a forcing system property or, failing that, from the rank returned by
 * Common.getCosmiRank(). getInstance() creates the object once, and the constructor reads the
 * version first and the edition second. Version problems are only logged and leave the version
 * fields null. Any failure while deciding the edition is logged and ends construction with
 * ServerEnvException.
 */
package com.elbelio.software.ejb.server.deployment;

import com.prirelia.common.Common;
import com.prirelia.common.CosmiDataBrokenException;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.ErrorLogger;
import com.elbelio.software.ejb.server.MessageLogger;
import com.elbelio.software.ejb.server.ServerContext;
import com.elbelio.software.ejb.server.ServerContextImpl;
import com.elbelio.software.ejb.server.ServerVariableContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 *
 * EJBServer の環境情報を取得・保持するクラスです。
 *
 */
public final class ServerEnv implements java.io.Serializable {

    /**
     * The single instance. It is written only inside getInstance() under the class lock, and it
     * stays null if construction failed.
     */
    private static volatile ServerEnv serverEnv = null;
    
	/**
	 * Error logger obtained at the start of the constructor; readCJVersion() depends on it being
	 * set before it runs.
	 */
	private transient com.elbelio.software.ejb.logger.Logger errorlogger = null;

    /**
     * These version parts stay null when the install root property is unset or cjversion is
     * missing, unreadable or malformed. ccPatchVersion also stays null when the version string is
     * exactly four characters.
     */
    private String ccVersion = null;
    private String ccCanonicalVersion = null;
    private String ccMajorVersion = null;
    private String ccMinorVersion = null;
    private String ccPatchVersion = null;
    private String edition = null;
    
    /**
     * Edition flags derived from edition at the end of readEditionInfo(); once the constructor
     * succeeds, exactly one of them is true.
     */
    private boolean isEditionAdvanced = false;
    private boolean isEditionEnterprise = false;
    private boolean isEditionStandard = false;
    private boolean isEditionLight = false;
    private boolean isEditionSmart = false;

    /**
     * Selectors for getCCVersion(int); any other value falls back to the full version string.
     */
    public static final int CCVER        = 1;
    public static final int CCCANOVER    = 2;
    public static final int CCMAJOR      = 3;
    public static final int CCMINOR      = 4;
    public static final int CCPATCH      = 5;

    /**
     * Edition names are matched against the forcing property with equals, so the property value
     * must match exactly, case included.
     */
    public static final String EDITION_ADVANCED      = "Advanced";
    public static final String EDITION_ENTERPRISE    = "Enterprise";
    public static final String EDITION_STANDARD      = "Standard";
    public static final String EDITION_LIGHT         = "Light";
    public static final String EDITION_SMART         = "Smart"; 

    //KDJE10081 = cjversion に問題がある場合のエラーID
    private static final String KDJE10081 = "KDJE10081-E";
    /**
     * Messages passed as the single argument of the KDJE10081 log entry, one for each kind of
     * failure that readCJVersion() logs.
     */
    private static final String NOT_EXISTS ="cjversion dose not exist.";
    private static final String PERMISSION_PROBLEM ="cjversion has permission problems.";
    private static final String BAD_FORM ="cjversion is not written in the proper form.";

    /**
     * プロダクトID
     */
    private String productId;

    /**
     * ServerContextImpl のインスタンス
     */
    private ServerContextImpl sc = ServerContextImpl.getInstance();

    /**
     * Order matters: the logger must exist before readCJVersion() logs through it. readCJVersion()
     * never throws, so a bad cjversion does not stop construction. readEditionInfo() is wrapped so
     * that every Throwable, Errors included, becomes one log message, a stack trace entry and a
     * ServerEnvException.
     */
    private ServerEnv() throws ServerEnvException {
        errorlogger = EJBLog.getInstance("Error");
        readCJVersion();

        try {
            readEditionInfo();
        } catch (Throwable t) {
            String reason = null;
            // Maps the failure to the reason text. CosmiDataBrokenException or ServerEnvException
            // (for example from an unknown rank) gives an invalid environment,
            // UnsatisfiedLinkError gives a failed library load, and anything else gives an
            // unexpected error.
            if (t instanceof CosmiDataBrokenException || t instanceof ServerEnvException) {
                reason = "Environment is invalid";
            } else if(t instanceof UnsatisfiedLinkError) {
                reason = "Load library failed";
            } else {
                reason = "Unexpected error has occurred";
            }
            // 処理中断
            MessageLogger.logrb(1L, "KDJE30380-E", new Object[] {reason});
            // スタックトレースログを出力する
            ExceptionLog.putStackTraceLog(t);            
            // The new exception carries no message or cause; the original throwable is recorded
            // only through the stack trace log above.
            throw new ServerEnvException();
        }
    }


    /**
     * ServerEnvのインスタンスを取得します。
     */
    public static ServerEnv getInstance() throws ServerEnvException {
        // Double-checked locking on a volatile field; the inner check keeps two racing threads
        // from both constructing.
        if (serverEnv == null) {
            synchronized(ServerEnv.class) {
                if (serverEnv == null) {
                    // If the constructor throws, serverEnv is left null, so a later call tries to
                    // build the instance again.
                    serverEnv = new ServerEnv();
                }
            }
        }
        return serverEnv;
    }

    /**
     * cjversionの内容を取得します。
     */
    public String getCCVersion(int kind) {
        // Example: with a stored version of "120345", CCMAJOR returns "12", CCCANOVER returns
        // "12-03-45", and an unknown kind such as 0 returns "120345". Every branch returns null
        // when no version was read.
        switch(kind) {
        case CCVER:
            return getCCVersion();
        case CCCANOVER:
            return getCCCanonicalVersion();
        case CCMAJOR:
            return getCCMajorVersion();
        case CCMINOR:
            return getCCMinorVersion();
        case CCPATCH:
            return getCCPatchVersion();
        default:
            return getCCVersion();
        }    
    }

    /**
     * cjversionの内容を取得します。
     */
    public String getCCVersion() {
        return ccVersion;
    }

    /**
     * バージョンの情報を標準的な文字列形式で取得します。
     */
    public String getCCCanonicalVersion() {
        return ccCanonicalVersion;
    }

    /**
     * cjversionの内容のメジャーバージョンを取得します。
     */
    public String getCCMajorVersion() {
        return ccMajorVersion;
    }

    /**
     * cjversionの内容のマイナーバージョンと情報を取得します。
     */
    public String getCCMinorVersion() {
        return ccMinorVersion;
    }

    /**
     * cjversionの内容のパッチバージョンと情報を取得します。
     */
    public String getCCPatchVersion() {
        return ccPatchVersion;
    }


    /**
     * cjversionの内容を読み込み、ccVersionにセットします。
     * また、ccVesionを元にccMajorVersionとccMinorVersionとccPatchVersionを作成します。
     */
    private void readCJVersion()  {

        // Without the install root property the method returns at once without logging, leaving
        // every version field and productId null.
        String f = System.getProperty("ejbserver.install.root");
        if (f==null) return;

        // The resulting path is <install root>/server/bin/cjversion, joined with the platform
        // separator.
        f += File.separator + "server" + File.separator + "bin" + File.separator + "cjversion";

        File cjversion = new File(f);
        if ( !cjversion.exists() ) {
			//KDJE10081=cjversion dose not exist.
			errorlogger.logrb(1L, KDJE10081, new Object[]{NOT_EXISTS});
			return;
        }

        String tempCCVersion = null;
		BufferedReader reader = null;
		FileReader fr = null;
		try {
			fr = new FileReader(cjversion);

			reader = new BufferedReader(fr);

            String str = null;
			// lineNumber counts from zero, so the version comes from the second line and the
			// product ID from the fifth, and reading stops after the fifth line. A file with fewer
			// than five lines leaves productId null. productId keeps its value even if the version
			// is rejected below.
			int lineNumber = 0;
			while ( (str = reader.readLine()) != null) {
				if (lineNumber == 1) {
					tempCCVersion = str;
				} else if (lineNumber == 4) {
					productId = str;
					break;
				}
				lineNumber++;
			}
		} catch (IOException e) {
            //cjversion has permission problems.
			errorlogger.logrb(1L, KDJE10081, new Object[]{PERMISSION_PROBLEM});            
			// Any IOException from opening or reading the file is reported as a permission
			// problem. productId may already have been set before the failure.
			return;
		} finally {
			// Closing the BufferedReader also closes the FileReader it wraps; a failure while
			// closing is ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) { }
			}
		}
		
		// The accepted length is 4 to 6 characters: four digits for major and minor, plus an
		// optional patch part of up to two characters.
		if ( (tempCCVersion == null) || (tempCCVersion.length() < 4) || (tempCCVersion.length() > 6) ) {
			//KDJE10081 = cjversion is not written in the proper form.
			errorlogger.logrb(1L, KDJE10081, new Object[]{BAD_FORM});
			return;
		}
		
		//第1～4文字は数字であること
		for(int i=0; i<4; i++) {
			// Only the first four characters are checked; characters five and six may be anything,
			// such as letters.
			if ( (tempCCVersion.charAt(i) < '0') || (tempCCVersion.charAt(i) > '9') ) {
				//KDJE10081 = cjversion is not written in the proper form.
				errorlogger.logrb(1L, KDJE10081, new Object[]{BAD_FORM});
				return;
			}
		}
        
        // The fields are assigned only after every check passes, so a rejected file leaves them
        // all null.
        ccVersion = tempCCVersion;

        // Example: "120345" gives major "12", minor "03" and patch "45". "1203" gives no patch
        // part, so ccPatchVersion stays null.
        ccMajorVersion = ccVersion.substring(0, 2);
        ccMinorVersion = ccVersion.substring(2, 4);
        if ( ccVersion.length() > 4)
            ccPatchVersion = ccVersion.substring(4);

		// A capacity of 8 fits the longest result: two digits, a dash, two digits, a dash and two
		// characters, as in "12-03-45".
		StringBuffer temp = new StringBuffer(8);
		temp.append( ccMajorVersion );
		temp.append( '-' );
		temp.append( ccMinorVersion );

        // Without a patch part the canonical form is just major-minor, for example "12-03".
        if ( ccPatchVersion != null ) {
			temp.append( '-' );
			temp.append( ccPatchVersion );
		}
		ccCanonicalVersion = temp.toString();

        return;
    }


    // ServerVariableContext に関する定義

    /**
     * ServerContext を取得します。
     *
     */
    public ServerContext getServerContext() {
        // getServerContext() and getServerVariableContext() return the same sc object, seen
        // through two interfaces.
        return sc;
    }

    /**
     * ServerVariableContext を取得します。
     *
     */
    public ServerVariableContext getServerVariableContext() {
        return sc;
    }

    /**
     * ServerEditionがEnterpriseかどうかを返します。
     */
    public boolean isEditionEnterprise() {
        return isEditionEnterprise;
    }

    /**
     * ServerEditionがStandardかどうかを返します。
     */
    public boolean isEditionStandard() {
        return isEditionStandard;
    }

    /**
     * ServerEditionがAdvancedかどうかを返します。
     */
    public boolean isEditionAdvanced() {
        return isEditionAdvanced;
    }

    /**
     * ServerEditionがLightかどうかを返します。
     */
    public boolean isEditionLight() {
        return isEditionLight;
    }

    /**
     * ServerEditionがSmartかどうかを返します。
     */
    public boolean isEditionSmart() {
        return isEditionSmart;
    }

    /**
     * After a successful constructor this is always one of the five EDITION_ names.
     */
    public String getEditionInfo() {
        return edition;
    }

    /**
     * プロダクトIDを取得します。
     * cjversion の5行目の内容を返します。
     */
    public String getProductId() {
        return productId;
    }

    /**
     * The forcing property wins only when it names an edition exactly; otherwise the rank decides.
     * Example: a forced value of "enterprise" in lower case is not accepted. Rank 40 then gives
     * "Enterprise", and a warning records the property name, the rejected value and the edition
     * used.
     */
    private void readEditionInfo() throws java.lang.Exception {

        // サーバエディションの設定
        // 1) サーバエディションの強制変更が設定されていないか問い合わせる。
        edition = System.getProperty("ejbserver.server.edition.settingforce");


        // 2) 強制変更が正しく設定されていなければ、ランク情報から判断する。
        // 3) ランク情報が不正であれば ServerEnvException とする。
        if (!(EDITION_STANDARD.equals(edition)
           || EDITION_ENTERPRISE.equals(edition)
           || EDITION_ADVANCED.equals(edition)
           || EDITION_LIGHT.equals(edition)
           || EDITION_SMART.equals(edition))) {

            int cosmiRank = -1;
            String force_edition = edition;
            // edition is cleared so that only the rank switch decides it, and force_edition keeps
            // the rejected value for the warning.
            edition = null;

            cosmiRank = Common.getCosmiRank();

            // Rank 10 gives Smart, 20 gives Standard, 30 gives Advanced, and 40 or 50 gives
            // Enterprise. Light can come only from the forcing property. Any other rank, such as
            // -1, throws ServerEnvException, which the constructor logs as an invalid environment.
            switch(cosmiRank) {
            case 10:
                edition = EDITION_SMART;
                break;
            case 20:
                edition = EDITION_STANDARD;
                break;
            case 30:
                edition = EDITION_ADVANCED;
                break;
            case 40:
            case 50:
                edition = EDITION_ENTERPRISE;
                break;
            default:
                throw new ServerEnvException();
            } // switch(cosmiRank)

            // There is no warning when the property was simply not set, only when it held an
            // unrecognised value.
            if (force_edition != null) {
                // 不正な強制変更設定
                ErrorLogger.logrb(1L, "KDJE10380-W",
                        new Object[] {"ejbserver.server.edition.settingforce",
                                      force_edition, edition});
            }
        }

        isEditionEnterprise = EDITION_ENTERPRISE.equals(edition);
        isEditionStandard   = EDITION_STANDARD.equals(edition);
        isEditionAdvanced   = EDITION_ADVANCED.equals(edition);
        isEditionLight      = EDITION_LIGHT.equals(edition);
        isEditionSmart      = EDITION_SMART.equals(edition);
        return;
    } // readEditionInfo

}
