/*
 * Jump menu component whose only behaviour here is selecting its renderer by type name.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import jp.co.Elbelio.soft.cjfcc.component.UIJumpMenu;

/**
 * 選択したものに対して、リンクに飛んで来るリンクリスト
 * <select>をリンクチェックにしたものを表す
 */
public class HtmlJumpMenu extends UIJumpMenu {
	public static final String SELECT_JUMP_RENDERER_TYPE = "JumpMenuRenderer";


	/**
	 * コンストラクタ
	 */
	public HtmlJumpMenu() {
		setRendererType(SELECT_JUMP_RENDERER_TYPE);
	}

}
