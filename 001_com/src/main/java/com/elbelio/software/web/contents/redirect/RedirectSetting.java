package com.elbelio.software.web.contents.redirect;

/**
 * 設定値を保持するためのクラスです。
 * 
 * 
 */
class RedirectSetting {
	/** ステータスコード */
	public int status;
	
	/** リダイレクトURI */
	public String redirectURL;
	
	/** ファイルパス */
	public String file;
	
	/** Content-Type */
	public String contentType;
	
	/** 絶対指定かどうか */
	public boolean isAbsolute;
}
