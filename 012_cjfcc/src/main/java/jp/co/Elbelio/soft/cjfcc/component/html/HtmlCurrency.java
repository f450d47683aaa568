/*
 * Currency input component tied to its renderer by a renderer type name. setChildComponents builds
 * the text input inside it, so each call adds another input.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import javax.faces.component.html.HtmlInputText;

import jp.co.Elbelio.soft.cjfcc.component.UICurrency;

/**
 * HtmlInputTextで定義のHtmlComponentを実装したクラス。<BR>
 * HTMLたての子供のコンポーネントの作成のために継承する
 */
public class HtmlCurrency extends UICurrency {
	/**
	 * Renderer type key that links this component to its renderer.
	 */
	private static final String INPUTCURRENCY_RENDERER_TYPE = "InputCurrencyRenderer";

	/**
	 * コンストラクタ
	 */
	public HtmlCurrency() {
		setRendererType(INPUTCURRENCY_RENDERER_TYPE);
	}

	/**
	 * このコンポーネントに入力テキストの子供を作成する。<BR>
	 * @param f_objCurrency 子供をつけるBean
	 */
	public static void setChildComponents(UICurrency f_objCurrency) {
		// The same input is both handed to the currency component as its field and added to its
		// children, so it is encoded with it.
		HtmlInputText l_objHtmlText = new HtmlInputText();
		f_objCurrency.setInputCurrency(l_objHtmlText);
		f_objCurrency.getChildren().add(l_objHtmlText);
	}
}
