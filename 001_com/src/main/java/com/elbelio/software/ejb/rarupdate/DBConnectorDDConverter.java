/*
 * Extends the generic resource adapter descriptor conversion with extra config-property rules.
 * After the superclass conversion reports a system change, it builds a map from property name to a
 * rule object and applies each rule to two descriptors. Ordinary adapters get four properties
 * pinned to fixed values, and a cluster pool root has two member-name properties removed. A rule
 * acts only when the property is missing from the descriptor it checks and present in the one it
 * edits, and each change is logged through maintenanceLog. Version comparison cuts a known
 * adapter-type suffix off both strings before the superclass compares them.
 */
package com.elbelio.software.ejb.rarupdate;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.tools.ResourceAdapterTypeChecker;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Both overridden methods run superclass logic and add their own handling: the conversion runs
 * after the superclass returns, and the version comparison runs before delegating.
 */
public class DBConnectorDDConverter extends ResourceAdapterDDConverter {
    /**
     * バージョン変換用接尾辞
     */
    private static final String[] SUFFIX_VERSION =
    {
	"-CP",
	"-XA",
	"_DABJ_CP",
	"_DABJ_XA",
	"_Oracle_CP",
	"_Oracle_XA",
	"_DB2_CP",
	"_SQLServer_CP",
	"_SQLServer2005_CP",
	"_HIRDB_TYPE4_CP",
	"_HIRDB_TYPE4_XA",
	"_DABJ_CP_Prirelia_RM",
	"_DABJ_XA_Prirelia_RM",
	"_Oracle_CP_Prirelia_RM",
	"_Oracle_XA_Prirelia_RM",
	"_HIRDB_TYPE4_CP_Prirelia_RM",
	"_HIRDB_TYPE4_XA_Prirelia_RM",
	"_CP_ClusterPool_Root",
	"_Oracle_CP_ClusterPool_Member"
    };
    private static final String TAG_CONFIG_PROPERTY_VALUE = "config-property-value";
    private static final String TAG_CONFIG_PROPERTY = "config-property";
    /**
     * True only when the system property ejbserver.rarupdate.debug is set to true; it is read once
     * at class load and only gates the extra lines written by printDebugMessage.
     */
    private static final boolean isDebug = Boolean.getBoolean("ejbserver.rarupdate.debug");

    /**
     * Returns the superclass result unchanged; the extra property rules run only when that result
     * is true, so a false result leaves the descriptors exactly as the superclass left them.
     */
    @Override
    public boolean convertResourceAdapterDD(boolean srcSystemChange, String moduleName, ConnectorDescriptor dstCd, ConnectorDescriptor srcCd, ConnectorDescriptor srcCdOld, ResourceDescriptor dstConf, ResourceDescriptor srcConf, Properties mergeManifestProperties, Properties srcManifestProperties) throws RarConvertException, Exception {
	boolean systemChange = super.convertResourceAdapterDD(srcSystemChange, moduleName, dstCd, srcCd, srcCdOld, dstConf, srcConf, mergeManifestProperties, srcManifestProperties);
	if (systemChange) {
	    // DB接続型リソースアダプタ固有のデプロイメント記述子の変換処理
	    Map rules = new HashMap();
	    // The branch depends on srcCdOld: a cluster pool root gets only the two removal rules, and
	    // every other adapter gets only the four fixed-value rules.
	    if (!ResourceAdapterTypeChecker.isClusterPoolRoot(srcCdOld)) {
                // DBリソースアダプタのconfig-property値の固定処理
		rules.put("loginTimeout", new RuleFix("0"));
		rules.put("PreparedStatementPoolSize", new RuleFix("0"));
		rules.put("CallableStatementPoolSize", new RuleFix("0"));
		rules.put("CancelStatement", new RuleFix("false"));
	    }else{
                // DBリソースアダプタ(クラスタプールのルート)のconfig-property削除処理
		rules.put("memberResourceAdapterName1", new RuleRemoveIfNotExistAtSrc());
		rules.put("memberResourceAdapterName2", new RuleRemoveIfNotExistAtSrc());
	    }
	    // dstCd is passed as the parameter named srcCd and srcCdOld as the one named dstCd, so
	    // each rule looks for the property in dstCd and edits or removes it in srcCdOld.
	    this.convertRarDD(dstCd, srcCdOld, rules);
	}
	return systemChange;
    }

    /**
     * config-property の変換処理です。
     *
     * @param srcCd
     * @param dstCd
     * @param rules
     *
     * @throws RarConvertException
     */
    private void convertRarDD(ConnectorDescriptor srcCd, ConnectorDescriptor dstCd, Map rules) throws RarConvertException {
	// Applies every rule once; HashMap gives no iteration order, which does not matter because
	// each rule reads and writes only the property named by its own key.
	for (Iterator i = rules.entrySet().iterator(); i.hasNext();) {
	    Map.Entry entry = (Map.Entry) i.next();

	    String propName = (String) entry.getKey();
	    RuleBase pluginRule = (RuleBase) entry.getValue();
	    pluginRule.convert(propName, dstCd, srcCd);
	}
    }

    /**
     * config-property の EnvironmentPropertyを取得します。
     *
     * @param cd
     * @param propName
     * @return 該当する EnvironmentProperty。存在しない場合は null
     */
    private EnvironmentProperty getConfigProperty(ConnectorDescriptor cd, String propName) {
	// Linear search that returns the first config property whose name equals propName, or null
	// when none does; a null property name never matches, while a null propName would throw
	// NullPointerException.
	for (Iterator i = cd.getConfigProperties().iterator(); i.hasNext();) {
	    EnvironmentProperty ep = (EnvironmentProperty) i.next();
	    if (propName.equals(ep.getName())) {
		return ep;
	    }
	}
	return null;
    }

    /**
     * バージョン比較です。 リソースアダプタタイプに応じたバージョン比較を行います。
     *
     * @param rarFilePath
     *            RARファイルパス
     * @param srcVersion
     *            古いバージョン
     * @param dstVersion
     *            新しいバージョン
     */
    public int compareResourceAdapterVersion(String rarFilePath, String srcVersion, String dstVersion) {

	// バージョン文字列からリソースアダプタ固有の接尾辞を除去する
	srcVersion = formatVersion(srcVersion);
	// Example: "1.0_Oracle_XA" becomes "1.0" here, so the superclass sees only the part before the
	// adapter-type suffix.
	dstVersion = formatVersion(dstVersion);

	return super.compareResourceAdapterVersion(rarFilePath, srcVersion, dstVersion);
    }

    /**
     * バージョン文字列変換処理です。
     *
     * @param target
     *            変換対象のバージョン文字列
     * @return 接尾辞を除去したバージョン文字列
     */
    private String formatVersion(String target) {
	// バージョン文字列からリソースアダプタ固有の接尾辞を除去する
	String rtn = target;
	// The first suffix in array order that occurs anywhere in the string wins, and everything from
	// it onward is cut. "_DABJ_CP" is listed before "_DABJ_CP_Prirelia_RM", so both reduce to
	// the same base. A null target throws NullPointerException.
	for (int i = 0; i < SUFFIX_VERSION.length; i++) {
	    // Example: for "1.0-CP" the first entry "-CP" matches at index 3 and the result is "1.0";
	    // a string containing no listed suffix is returned as it is.
	    int point = rtn.indexOf(SUFFIX_VERSION[i]);
	    // 接尾辞以降の文字を削除
	    if (point >= 0) {
		rtn = rtn.substring(0, point);
		break;
	    }
	}
	return rtn;
    }

    /**
     * Writes "propName:msg" at level 1 to maintenanceLog; every caller invokes it only when
     * isDebug is true.
     */
    private void printDebugMessage(String propName, String msg) {
	StringBuffer sb = new StringBuffer().append(propName);
	sb.append(":");
	sb.append(msg);
	maintenanceLog.log(1L, sb.toString());
    }

    /**
     * ルールIFです。
     */
    private abstract class RuleBase {
	/**
	 * コンバート処理です。
	 *
	 * @param propName
	 * @param dstCd
	 * @param srcCd
	 */
	protected abstract void convert(String propName, ConnectorDescriptor dstCd, ConnectorDescriptor srcCd);
    }

    /**
     * 移行元に存在しない場合、移行先のEnvironmentPropertyの値を固定値にするルール実装です。
     *
     */
    private class RuleFix extends RuleBase {
	/**
	 * The value forced into the edited descriptor; it is compared with equals, so it has to be
	 * non-null.
	 */
	private String propValue;

	private RuleFix(String propValue) {
	    this.propValue = propValue;
	}

	/**
	 * When the property exists in srcCd nothing changes. When it is absent there but present in
	 * dstCd with a different value, an info message with the old and new values is logged and the
	 * value is replaced. All other cases change nothing and only leave a debug line.
	 */
	protected void convert(String propName, ConnectorDescriptor dstCd, ConnectorDescriptor srcCd) {
	    if (getConfigProperty(srcCd, propName) == null) {
		// 移行先の値を固定値にする。
		EnvironmentProperty dstEp = getConfigProperty(dstCd, propName);
		if (dstEp != null) {
		    String orgVal = dstEp.getValue();
		    // orgVal may be null, which counts as different; a destination value of "30" against
		    // propValue "0" is logged and overwritten, while "0" against "0" is left alone.
		    if (!propValue.equals(orgVal)) {
			message_KDJE22176_I(TAG_CONFIG_PROPERTY_VALUE, propName, orgVal, propValue);
			dstEp.setValue(propValue);
		    } else {
			if (isDebug) {
			    printDebugMessage(propName, "The source value is the same as the dest value. value=" + propValue);
			}
		    }
		} else {
		    if (isDebug) {
			printDebugMessage(propName, "The dest value does not exist.");
		    }
		}
	    } else {
		if (isDebug) {
		    printDebugMessage(propName, "The source value exists.");
		}
	    }
	}
    }

    /**
     * 移行元に存在しないEnvironmentPropertyを移行先から除去するルール実装です。
     *
     */
    private class RuleRemoveIfNotExistAtSrc extends RuleBase {
	/**
	 * Removes the property from dstCd only when srcCd lacks it and dstCd has it; the message, with
	 * tag name config-property, is logged before the removal.
	 */
	protected void convert(String propName, ConnectorDescriptor dstCd, ConnectorDescriptor srcCd) {
	    if (getConfigProperty(srcCd, propName) == null) {
		// 移行先から除去する。
		EnvironmentProperty dstEp = getConfigProperty(dstCd, propName);
		if (dstEp != null) {
		    message_KDJE14003_I(TAG_CONFIG_PROPERTY, propName);
		    dstCd.removeConfigProperty(dstEp);
		} else {
		    if (isDebug) {
			printDebugMessage(propName, "The dest value does not exist.");
		    }
		}
	    } else {
		if (isDebug) {
		    printDebugMessage(propName, "The source value exists.");
		}
	    }
	}
    }

    // メッセージ出力用定数定義
    private static final String MESSAGE_KDJE14003_I_ID = "KDJE14003-I";

    /**
     * {0} receives the tag name and {1} the property name, in the order message_KDJE14003_I passes
     * them.
     */
    private static final String MESSAGE_KDJE14003_I_TEXT = "The tag was removed. Tag name = {0}, Property name = {1}";

    /**
     * タグを削除したことをメッセージ KDJE14003-I で出力します。
     *
     * @param tagName
     * @param propertyName
     */
    private void message_KDJE14003_I(String tagName, String propertyName) {
	maintenanceLog.log(1L, MESSAGE_KDJE14003_I_ID, MESSAGE_KDJE14003_I_TEXT, new String[] { tagName, propertyName });
    }

}
