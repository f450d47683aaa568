/*
 * Reports whether the running JVM qualifies for method observation. Its vendor property must equal
 * VM_VENDOR, and its version string must contain "CDK" followed by a four-character code that is
 * not lower than the configured one, which defaults to "0205". If either condition fails, the
 * result is false.
 */
package com.elbelio.software.ejb.monitor;

/**
 * JDKのバージョンをチェックするクラスです。<br>
 */
public class JDKVersionCheck {

	/** バージョンチェック対象設定値のプロパティ名です。 */
	public static final String PROP_VM_CHK_VERSION	= "ejbserver.ext.method_observation.support.jvm.version";

	/** バージョンチェック対象対象設定値のデフォルト値です。 */
	public static final String DEF_VM_CHK_VERSION	= "0205";

	/** バージョンチェック対象設定値です。 */
	public static final String VM_CHK_VERSION	= System.getProperty(PROP_VM_CHK_VERSION, DEF_VM_CHK_VERSION);

	/** 比較するベンダー名 */
	public static final String VM_VERSION_NAME		= "java.vm.version";
	public static final String VM_VENDOR_NAME		= "java.vm.vendor";
	public static final String VM_VENDOR			= "Hitachi, Ltd.";
	/** Classiに付与される文字列 */
	public static final String CC_VM_NAME			= "CDK";

	/** 現在のベンダー情報 */
	public static final String CURRENT_VENDOR		= System.getProperty(VM_VENDOR_NAME);
	public static final String CURRENT_VM			= System.getProperty(VM_VERSION_NAME);

	/**
	 * Scannnerが動作可能なJDKのバージョンかどうかを調べます。<br>
	 * Classiのバージョンとしてmethod_observationが動作可能・不可能かを判断します。<br>
	 * 
	 * @return 動作可能なバージョンの場合true<br>
	 */
	public static boolean versionCheck() {

		// equals is called on the constant, so a missing vendor property gives false rather than
		// an exception.
		if( VM_VENDOR.equals(CURRENT_VENDOR) ) {
			int index = CURRENT_VM.indexOf(CC_VM_NAME);
			
			// "CDK"直後の4文字をバージョンとして比較 (ex."CDK0205s1u00")
			if(index >=0 && index+7 < CURRENT_VM.length()) {
				// The characters are compared one by one from the left. Against "0205", a code of
				// "0206" differs at the last position, where 6 > 5, so the result is true; "0204"
				// gives false, and an identical code leaves result at true.
				char[] vmVersion = CURRENT_VM.substring(index+3, index+7).toCharArray();
				char[] chkVersion = VM_CHK_VERSION.toCharArray();

				int chkLength = chkVersion.length;
				boolean result = true;

				for(int i = 0; i < chkLength; i++) {
					if(chkVersion[i] > vmVersion[i]) {
						// 対象バージョン > 'Java仮想マシン・バージョン'の場合
						result = false;
						break;
					} else if(chkVersion[i] < vmVersion[i]) {
						// 対象バージョン < 'Java仮想マシン・バージョン'の場合
						result = true;
						break;
					} else {
						// 対象バージョン = 'Java仮想マシン・バージョン'の場合
						continue;
					}
				}

				return result;
			}
		}
		// 日立製以外、またはバージョン情報を取得できない場合
		return false;
	}
}
