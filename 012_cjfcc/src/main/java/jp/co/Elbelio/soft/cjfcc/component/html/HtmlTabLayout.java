/*
 * Tab layout component whose only behaviour here is choosing its renderer by type name.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UITabLayout;

public class HtmlTabLayout
    extends UITabLayout {
    public static final String TAB_LAYOUT_RENDERER_TYPE = "TabLayoutRenderer";
    /**
     * コンストラクタ
     */
    public HtmlTabLayout() {
        setRendererType(TAB_LAYOUT_RENDERER_TYPE);
    }
}
