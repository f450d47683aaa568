/*
 * Horizontal rule component that only selects its renderer by type name.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UIHLine;

/**
 * ポップアップに使用する、HTMLの水平線を表す<hr>
 *
 *
 * @todo 未実装。styleなどの属性の実装
 */
public class HtmlHLine extends UIHLine {

	private static final String HLINE_RENDERER_TYPE = "HLineRenderer";


	/**
	 * コンストラクタ
	 */

	public HtmlHLine() {
		setRendererType(HLINE_RENDERER_TYPE);
	}
}
