/*
 * Random select component whose only behaviour here is choosing its renderer by type name.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UIRandomSelect;

/**
 * ランダムな選択を行うコンポーネント
 */
public class HtmlRandomSelect extends UIRandomSelect {
    public static final String RANDOM_RENDERER_TYPE = "RandomSelectRenderer";

    /**
     * コンストラクタ
     */
    public HtmlRandomSelect() {
        setRendererType(RANDOM_RENDERER_TYPE);
    }
}
