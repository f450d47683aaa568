/*
 * Tab component whose only behaviour here is selecting its renderer by type name.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UITab;

/**
 * タブを表す
 */

public class HtmlTab extends UITab {
	public static final String TAB_RENDERER_TYPE = "TabRenderer";


	/**
	 * コンストラクタ
	 */
	public HtmlTab() {
		setRendererType(TAB_RENDERER_TYPE);
	}

}
