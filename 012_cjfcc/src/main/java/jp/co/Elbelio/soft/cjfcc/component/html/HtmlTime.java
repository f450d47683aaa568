/*
 * Time input component whose only behaviour here is selecting its renderer by type name.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UITime;

/**
 * ・時間を表す値のRenderer
 * クライアント側では、TimeFieldとして表示される(hh:mm:ss)。<br>
 * その入力された型からjava.util.Dateの値に変換される。
 * デフォルトではアプリ作成時の時間のDateクラスとなる。
 */
public class HtmlTime extends UITime
{

  /**
   * Rendererのタイプが記述されている。
   */
  public static final String
      TIME_RENDERER_TYPE = "InputTimeRenderer";

  /**
   * コンストラクタ
   */
  public HtmlTime()
  {
    // This string has to equal the name under which the time renderer is registered.
    setRendererType(TIME_RENDERER_TYPE);
  }

}
