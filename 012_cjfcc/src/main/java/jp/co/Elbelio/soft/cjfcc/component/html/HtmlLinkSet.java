/*
 * Link set component whose only behaviour here is choosing its renderer by type name.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UILinkSet;

/**
 * ・選択したものに対して、リンクに飛んで来るリンクリスト
 * <select>をリンクチェックにしたものを表す
 */
public class HtmlLinkSet extends UILinkSet {
    public static final String SELECT_LINK_RENDERER_TYPE = "LinkSetRenderer";

    /**
     * コンストラクタ
     */
    public HtmlLinkSet() {
        setRendererType(SELECT_LINK_RENDERER_TYPE);
    }

}
