package com.elbelio.software.web.contents.errcustom;

/**
 * 設定値を保持するためのクラスです。
 * 
 * 
 */
class ErrorCustomSetting {
  
  /** エラーを表すステータス */
  public int status;
  
  /** レスポンスステータスからリダイレクトさせる URL */
  public String redirectURL;
  
  /** レスポンスステータスに対応するファイル */
  public String file;
  
  /** Content-Type */
  public String contentType;
}
