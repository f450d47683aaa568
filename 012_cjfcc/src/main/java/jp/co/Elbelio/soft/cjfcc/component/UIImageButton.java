/*
 * A link-based output component for a button drawn from an image. It holds the image path, its alt
 * text, a caption shown over the image, and its own style and style class. It returns its own
 * family for renderer lookup and claims the rendering of its children. The five strings are saved
 * after the parent's state in a six-slot array and read back by index in the same order.
 */
package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.context.FacesContext;

/**
 * 画像付きボタン（jfcc）を表すクラスです。<br>
 * 
 */
public class UIImageButton extends UICosminOutputLink
{
    //==================================================
    // 定数(static final)
    //==================================================
    /**
     * 画像付きボタンであることを表すファミリーです。<br>
     */
    public final static String IMAGE_BUTTON_FAMILY = "ImageButtonFamily";

    //==================================================
    // 変数(メンバフィールド)
    //==================================================
    /**
     * 画像のパス
     */
    private String m_strImageUrl = null;
    /**
     * ALT属性
     */
    private String m_strImageAlt = null;
    /**
     * 画像ボタン上に表示する文字です。<br>
     */
    private String m_strCaption = null;
    /**
     * ボタンのスタイル
     */
    private String m_strStyle = null;
    /**
     * ボタンのスタイルクラス
     */
    private String m_strStyleClass = null;

    //==================================================
    // 処理(public)
    //==================================================

    /**
     * コンポーネントファミリーを取得します。<br>
     * 
     * @return 画像付きボタンファミリー
     */
    public String getFamily()
    {
        // This family string, paired with a renderer type, selects the renderer that draws the
        // image button.
        return IMAGE_BUTTON_FAMILY;
    }

    /**
     * このコンポーネントが子コンポーネントを描画するかを返します。<br>
     * @return true(固定)
     */
    public boolean getRendersChildren()
    {
        // Returning true hands the encoding of child components to the renderer.
        return true;
    }

    // -----
    /**
     * 画像へのパスを取得します。<br>
     * 
     * @return 画像へのパス
     */
    public String getImageUrl()
    {
        return m_strImageUrl;
    }

    /**
     * 画像へのパスを設定します。<br>
     * 
     * @param f_strImageUrl 画像へのパス
     */
    public void setImageUrl(String f_strImageUrl)
    {
        // The path is stored as given, with no resolution against the context path here.
        m_strImageUrl = f_strImageUrl;
    }
    //-----
    /**
     * imgタグのALT属性に指定する文字列を設定します。<br>
     * 
     * @param f_strImageAlt ALT属性値
     */
    public void setImageAlt(String f_strImageAlt)
    {
        // The alt text is kept separately from the caption, so one can be set without the other.
        m_strImageAlt = f_strImageAlt;
    }

    /**
     * imgタグのALT属性に指定する文字列を取得します。<br>
     * 
     * @return ALT属性値
     */
    public String getImageAlt()
    {
        return m_strImageAlt;
    }
    // -----
    /**
     * 画像の上に表示されるキャプション部を取得します。<br>
     * 
     * @return キャプション
     */
    public String getCaption()
    {
        return m_strCaption;
    }

    /**
     * 画像の上に表示されるキャプション部を設定します。<br>
     * 
     * @param f_strCaption キャプション
     */
    public void setCaption(String f_strCaption)
    {
        // The caption is a plain string stored without escaping in this class.
        m_strCaption = f_strCaption;
    }
    // -----
    /**
     * スタイルクラスを取得します。<br>
     * 
     * @return スタイルクラス
     */
    public String getStyleClass()
    {
        return m_strStyleClass;
    }

    /**
     * スタイルクラスを設定します。<br>
     * 
     * @param f_strStyleClass  スタイルクラス
     */
    public void setStyleClass(String f_strStyleClass)
    {
        // The style class and style are this class's own fields, saved in slots 5 and 4.
        m_strStyleClass = f_strStyleClass;
    }
    //-----
    /**
     * スタイルを取得します。<br>
     * 
     * @return スタイル
     */
    public String getStyle()
    {
        return m_strStyle;
    }

    /**
     * スタイルを設定します。<br>
     * 
     * @param f_strStyle スタイル
     */
    public void setStyle(String f_strStyle)
    {
        m_strStyle = f_strStyle;
    }

    //-----
    /**
     * 状態を記録します。<br>
     * 
     * @param f_objContext コンテキスト
     * @return 状態を保持するオブジェクト
     */
    public Object saveState(FacesContext f_objContext)
    {
        // The six slots are the parent state, then the image URL, alt text, caption, style and
        // style class.
        Object[] l_arValues = new Object[6];
        l_arValues[0] = super.saveState(f_objContext);
        l_arValues[1] = m_strImageUrl;
        l_arValues[2] = m_strImageAlt;
        l_arValues[3] = m_strCaption;
        l_arValues[4] = m_strStyle;
        l_arValues[5] = m_strStyleClass;

        return ((Object) l_arValues);
    }

    /**
     * 状態を復元します。<br>
     * 
     * @param f_objContext コンテキスト
     * @param f_objState 状態を保持するオブジェクト
     */
    public void restoreState(FacesContext f_objContext, Object f_objState)
    {
        // The state must be the array from saveState. Each string is read back by the same index
        // it was written to.
        Object[] l_arValues = (Object[]) f_objState;
        super.restoreState(f_objContext, l_arValues[0]);
        m_strImageUrl = (String) l_arValues[1];
        m_strImageAlt = (String) l_arValues[2];
        m_strCaption = (String) l_arValues[3];
        m_strStyle = (String) l_arValues[4];
        // The style class comes last, from slot 5, matching the order in saveState.
        m_strStyleClass = (String) l_arValues[5];
    }
}
