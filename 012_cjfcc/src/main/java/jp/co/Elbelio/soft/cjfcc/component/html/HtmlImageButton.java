/*
 * Image button component that selects its renderer by type name. It also holds an optional extra
 * image that the tree uses for an open or closed parent.
 */
package jp.co.Elbelio.soft.cjfcc.component.html;

import javax.faces.component.html.HtmlGraphicImage;

import jp.co.Elbelio.soft.cjfcc.component.UIImageButton;

/**
 * HtmlInputTextで定義のHtmlComponentを実装したクラス。<BR>
 * HTMLたての子供のコンポーネントの作成のために継承する
 * Treeの親となる場合には、その子供に対する折りたたみ用のボタンを持つ
 */
public class HtmlImageButton extends UIImageButton {
	private static final String IMGBUTTON_RENDERER_TYPE = "ImageButtonRenderer";


    /**
     * Image for the tree-parent toggle; it stays null unless set, and it is not added to the
     * children here.
     */
    private HtmlGraphicImage m_objSelTreeImage = null;

	/**
	 * コンストラクタ
	 */
	public HtmlImageButton() {
		setRendererType(IMGBUTTON_RENDERER_TYPE);
	}

    /**
     * ツリーの親の時のボタンを返す
     *
     * @return   開いてる場合と閉じてる場合
     */
    public HtmlGraphicImage getSelTreeImage()
    {
        return m_objSelTreeImage;
    }

    /**
     * ツリーの親の時のボタンを持たせる
     *
     * @param selTreeImage   開いてる場合と閉じてる場合
     */
    public void setSelTreeImage(HtmlGraphicImage selTreeImage)
    {
        // Only stores the reference; no child list is changed.
        m_objSelTreeImage = selTreeImage;
    }

}
