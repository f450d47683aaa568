/*
 * An input component for currency entry that keeps a delimiter, a prefix, a suffix, a disabled
 * flag and a reference to an HtmlInputText. It reports its own component family so that a matching
 * renderer can be selected. Because getRendersChildren returns true, JSF leaves the encoding of
 * any children to that renderer. saveState appends five values after the parent's state, and
 * restoreState reads them back in the same order, rebuilding the text field through
 * UIComponentBase's attached-state helpers.
 */
package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;

/**
 * 通貨入力エリア（jfcc）を表すクラスです。<br>
 */
public class UICurrency extends UICosminInputText
{
    //==================================================
    // 定数定義
    //==================================================
    /**
     * 通貨入力エリアであることを表すファミリーです。<br>
     */
    public static final String INPUT_CURRENCY_FAMILY = "InputCurrencyFamily";

    //==================================================
    // 変数定義
    //==================================================

    /**
     * テキスト入力エリアコンポーネント
     */
    private HtmlInputText m_objInputCurrency = null;
    /**
     * 区切り文字
     */
    private String m_strDelimiter = null;
    /**
     * 接頭辞
     */
    private String m_strPrefix = null;
    /**
     * 接尾辞
     */
    private String m_strSuffix = null;
    /**
     * 非活性を表すフラグ
     */
    private boolean m_bDisabled = false;

    //==================================================
    // 処理(public)
    //==================================================

    /**
     * コンポーネントが属するコンポーネントファミリーを取得します。<br>
     * @return ファミリー名
     */
    public String getFamily()
    {
        // JSF combines this family string with the renderer type to look up the Renderer in the
        // render kit.
        return INPUT_CURRENCY_FAMILY;
    }

    /**
     * このコンポーネントが子コンポーネントを描画するかを返します。<br>
     * @return true(固定)
     */
    public boolean getRendersChildren()
    {
        // Returning true makes JSF call the renderer's encodeChildren instead of encoding each
        // child itself.
        return true;
    }


    // -----
    /**
     * テキスト入力エリアを設定します。<br>
     * 
     * @param f_objInputCurrency テキスト入力エリア
     */
    public void setInputCurrency(HtmlInputText f_objInputCurrency)
    {
        // The text field is only held in a field, not added to getChildren here, so its state
        // travels through slot 4 rather than through the component tree.
        m_objInputCurrency = f_objInputCurrency;
    }

    /**
     * テキスト入力エリアを取得します。<br>
     * 
     * @return テキスト入力エリア
     */
    public HtmlInputText getInputCurrency()
    {
        return m_objInputCurrency;
    }
    //-----
    /**
     * 区切り文字を取得します。<br>
     * 
     * @return 区切り文字
     */
    public String getDelimiter()
    {
        return m_strDelimiter;
    }

    /**
     * 区切り文字を設定します。<br>
     * 
     * @param f_strDelimiter 区切り文字
     */
    public void setDelimiter(String f_strDelimiter)
    {
        // The delimiter, prefix and suffix are stored as given, and none of them is applied to the
        // value in this class.
        m_strDelimiter = f_strDelimiter;
    }
    //-----
    /**
     * 接頭辞を取得します。<br>
     * 
     * @return 接頭辞
     */
    public String getPrefix()
    {
        return m_strPrefix;
    }

    /**
     * 接頭辞を設定します。<br>
     * 
     * @param f_strPrefix 接頭辞
     */
    public void setPrefix(String f_strPrefix)
    {
        m_strPrefix = f_strPrefix;
    }
    // -----
    /**
     * 接尾辞を取得します。<br>
     * 
     * @return 接尾辞
     */
    public String getSuffix()
    {
        return m_strSuffix;
    }

    /**
     * 接尾辞を設定します。<br>
     * 
     * @param f_strSuffix 接尾辞
     */
    public void setSuffix(String f_strSuffix)
    {
        m_strSuffix = f_strSuffix;
    }

    /**
     * 非活性かどうかの値を取得します。<br>
     * 
     * @return 非活性の場合は true、活性化の場合 false
     */
    public boolean isDisabled()
    {
        return m_bDisabled;
    }

    /**
     * 非活性（入力不可に）します。<br>
     * 
     * @param f_bDisabled 非活性の場合は true、活性化の場合 false
     */
    public void setDisabled(boolean f_bDisabled)
    {
        // This flag is this class's own field and is saved in slot 5.
        m_bDisabled = f_bDisabled;
    }
    // -----
    /**
     * 状態を記録します。<br>
     * 
     * @param f_objContext コンテキスト
     * @return 状態を保持するオブジェクト
     */
    public Object saveState(FacesContext f_objContext)
    {
        Object[] l_arValues = new Object[6];
        l_arValues[0] = super.saveState(f_objContext);
        l_arValues[1] = this.m_strDelimiter;
        l_arValues[2] = this.m_strPrefix;
        l_arValues[3] = this.m_strSuffix;
        // saveAttachedState records enough about the text field for restoreAttachedState to build
        // an instance again. A null field is saved as null.
        l_arValues[4] = UIComponentBase.saveAttachedState(f_objContext, m_objInputCurrency);
        // Boxing into a constant Boolean keeps slot 5 non-null, so the unboxing in restoreState
        // cannot meet a null.
        l_arValues[5] = (m_bDisabled) ? Boolean.TRUE : Boolean.FALSE;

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
        Object[] l_arValues = (Object[]) f_objState;
        super.restoreState(f_objContext, l_arValues[0]);
        this.m_strDelimiter = (String) l_arValues[1];
        this.m_strPrefix = (String) l_arValues[2];
        this.m_strSuffix = (String) l_arValues[3];
        // The field ends up holding an object rebuilt from the saved data, not the instance that
        // was saved.
        m_objInputCurrency = (HtmlInputText) UIComponentBase.restoreAttachedState(f_objContext,
                l_arValues[4]);
        // Slot 5 is unboxed back into the primitive disabled flag.
        this.m_bDisabled = ((Boolean) l_arValues[5]).booleanValue();
    }
}
