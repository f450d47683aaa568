package com.elbelio.software.ejb.management.util.prop;

import java.util.Properties;

/**
 * A named setting with a default value, loaded from Properties and then read through getValue.
 */
public interface Property
{
  /**
   * キーを返します。
   * 
   * @return キー
   */
  public String getKey();

  /**
   * 既に読み込み済みかどうかを返します。
   * 
   * @return 既に読み込み済みの場合は true
   */
  public boolean isLoaded();

  /**
   * 指定したプロパティから値を読み込みます。
   * 
   * @param props プロパティ
   */
  public void load(Properties props);

  /**
   * Systemプロパティから値を読み込みます。
   */
  public void load();

  /**
   * 読み込み済みの値を返します。
   * 
   * @return 読み込み済みの値
   * @exception IllegalStateException 未だ読み込み済みでない場合。
   */
  public Object getValue();

  /**
   * デフォルト値を返します。
   * 
   * @return デフォルト値
   */
  public Object getDefault();
}
