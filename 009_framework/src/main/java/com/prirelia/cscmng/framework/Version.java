/*
 * Reports the product title, version and vendor from the package's manifest specification
 * attributes. Each getter reads one attribute and returns null when it is absent, and main prints
 * them.
 */
package com.prirelia.cscmng.framework;

/**
 * 製品名、バージョン、ベンダを与えるクラスです。
 * 
 */
public class Version {
	
	/* パッケージ情報を取得する */
	private static Package pkg = Version.class.getPackage();
	
	private Version() {
	}
	
	/**
	 * 製品名を与えるメソッドです。
	 * 
	 * @return 製品名
	 */
	public static String getTitle() {
		String	title;
		
		title = pkg.getSpecificationTitle();
		return title;
	}
	
	/**
	 * バージョンを与えるメソッドです。
	 * 
	 * @return バージョン
	 */
	public static String getVersion() {
		String	version;
		
		version = pkg.getSpecificationVersion();
		return version;
	}
	
	
	/**
	 * ベンダを与えるメソッドです。
	 * 
	 * @return ベンダ
	 */
	public static String getVendor() {
		String	vendor;
		
		vendor = pkg.getSpecificationVendor();
		return vendor;
	}
	
	/**
	 * パッケージ情報を参照してバージョン情報を表示します。
	 * 
	 * @param	args	引数は不要です
	 */
	public static void main(String[] args) {
		String	title;
		String	version;
		String	vendor;
		String	fileVersion;
		
		title = pkg.getSpecificationTitle();
		version = pkg.getSpecificationVersion();
		vendor = pkg.getSpecificationVendor();
		fileVersion = pkg.getImplementationVersion();
		// Prints title, version and implementation version as "title version(fileVersion)" on one
		// line and the vendor on the next; absent attributes print as null.
		System.out.println(title+" "+version+"("+fileVersion+")");
		System.out.println(vendor);
	}
}
