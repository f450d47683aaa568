/*
 * Date input component whose only behaviour here is selecting its renderer by type name.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UIDate;

/**・
 * 日付を表す値のRenderer。
 * クライアント側では、DateFieldとして表示される(yyyy/mm/dd)。
 * その入力された型からjava.util.Dateの値に変換される。
 * デフォルトではアプリ作成時の日付のDateクラスとなる。
 */

public class HtmlDate extends UIDate {

    /**
     * Rendererのタイプが記述されている。
     */
    public static final String INPUTDATE_RENDERER_TYPE = "InputDateRenderer";

    /**
     * コンストラクタ
     */
    public HtmlDate() {
        // The renderer type string must match the name the renderer is registered under.
        setRendererType(INPUTDATE_RENDERER_TYPE);
    }

}
