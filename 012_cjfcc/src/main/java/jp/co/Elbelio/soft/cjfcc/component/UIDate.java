/*
 * A date input component built from three spin boxes for year, month and day. It also holds a
 * style and style class for a button image and a free-form properties string. The spin boxes sit
 * in package-private fields that are set through setters, and this class creates them only inside
 * restoreState. saveState stores the parent state, the three strings and each spin box's own saved
 * state in a seven-slot array, and restoreState reads the strings back and then builds a fresh
 * HtmlSpinBox for each box. Because saveState calls saveState on each spin box directly, all three
 * boxes must be set before the view state is saved.
 */
package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.component.html.HtmlSpinBox;

/**
 * 年月日入力コンポーネント（jfcc）を表すクラスです。<br>
 */
public class UIDate extends UICosminInput
{
    //==================================================
    // 定数(static final)
    //==================================================

    /**
     * UIDate コンポーネント ファミリータイプ
     */
    public final static String UIDATE_COMPONENT_FAMILY = "InputDateFamily";

    //==================================================
    // 変数(メンバフィールド)
    //==================================================
    /**
     * 年入力コンポーネント
     */
    HtmlSpinBox m_objYear = null;
    /**
     * 月入力コンポーネント
     */
    HtmlSpinBox m_objMonth = null;
    /**
     * 日入力コンポーネント
     */
    HtmlSpinBox m_objMDay = null;

    /**
     * ボタン画像へのスタイル
     */
    private String m_strBtnStyle = null;
    /**
     * ボタン画像へのスタイルクラス
     */
    private String m_strBtnStyleClass = null;

    /**
     * 年月日入力コンポーネントのさまざまなプロパティ
     */
    private String m_strProperties = null;

    //==================================================
    // 処理(public)
    //==================================================

    /**
     * このコンポーネントが属するコンポーネントファミリを取得します。<br>
     * 
     * @return ファミリー名<br>
     */
    public String getFamily()
    {
        // The family string, together with the renderer type, decides which renderer draws the
        // date input.
        return UIDATE_COMPONENT_FAMILY;
    }

    /**
     * このコンポーネントが子コンポーネントを描画するかを返します。<br>
     * @return true(固定)
     */
    public boolean getRendersChildren()
    {
        // Returning true makes the renderer responsible for encoding any children.
        return true;
    }
    // -----
    /**
     * 年入力領域を設定します。<br>
     * 
     * @param f_objYear 年入力領域
     */
    public void setYear(HtmlSpinBox f_objYear)
    {
        // The spin box is only referenced, not added to the children list, so it is persisted
        // through slots 4 to 6 rather than by the tree.
        m_objYear = f_objYear;
    }

    /**
     * 年入力領域を取得します。<br>
     * 
     * @return 年入力領域
     */
    public HtmlSpinBox getYear()
    {
        return m_objYear;
    }
    // -----
    /**
     * 月入力領域を設定します。<br>
     * 
     * @param f_objMonth 月入力領域
     */
    public void setMonth(HtmlSpinBox f_objMonth)
    {
        m_objMonth = f_objMonth;
    }

    /**
     * 月入力領域を取得します。<br>
     * 
     * @return 月入力領域
     */
    public HtmlSpinBox getMonth()
    {
        return m_objMonth;
    }
    // -----
    /**
     * 日入力領域を設定します。<br>
     * 
     * @param f_objDay 日入力領域
     */
    public void setMDay(HtmlSpinBox f_objDay)
    {
        m_objMDay = f_objDay;
    }

    /**
     * 日入力領域を取得します。<br>
     * 
     * @return 日入力領域
     */
    public HtmlSpinBox getMDay()
    {
        return m_objMDay;
    }
    // -----
    /**
     * 決定ボタン用画像へのスタイルを取得します。<br>
     * 
     * @return ボタン用画像へのスタイル
     */
    public String getButtonStyle()
    {
        return m_strBtnStyle;
    }

    /**
     * 決定ボタン用画像へのスタイルを設定します。<br>
     * 
     * @param f_strButtonStyle ボタン用画像へのスタイル
     */
    public void setButtonStyle(String f_strButtonStyle)
    {
        m_strBtnStyle = f_strButtonStyle;
    }
    // -----
    /**
     * 決定ボタン用画像へのスタイルクラスを取得します。<br>
     * 
     * @return  スタイルクラス
     */
    public String getButtonStyleClass()
    {
        return m_strBtnStyleClass;
    }

    /**
     * 決定ボタン用画像へのスタイルクラスを設定します。<br>
     * 
     * @param f_strButtonStyleClass ボタン用画像へのスタイルクラス
     */
    public void setButtonStyleClass(String f_strButtonStyleClass)
    {
        m_strBtnStyleClass = f_strButtonStyleClass;
    }
    //-----
    /**
     * 年月日入力コンポーネントのさまざまなプロパティを取得します。<br>
     * 
     * @return 年月日入力コンポーネントのプロパティを示す文字列
     */
    public String getProperties()
    {
        return m_strProperties;
    }

    /**
     * 年月日入力コンポーネントのさまざまなプロパティを設定します。<br>
     * 
     * @param f_strProperties 年月日入力コンポーネントのプロパティを示す文字列
     */
    public void setProperties(String f_strProperties)
    {
        // The properties string is kept as one unparsed value, and no part of it is read in this
        // class.
        m_strProperties = f_strProperties;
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
        // The seven slots hold the parent state, the three strings and the three spin-box states,
        // in that order.
        Object[] l_arValues = new Object[7];
        l_arValues[0] = super.saveState(f_objContext);
        l_arValues[1] = m_strBtnStyle;
        l_arValues[2] = m_strBtnStyleClass;
        l_arValues[3] = m_strProperties;
        // Each box contributes its own state object, with no class name recorded, which is why
        // restoreState builds a plain HtmlSpinBox for each slot.
        l_arValues[4] = m_objYear.saveState(f_objContext);
        l_arValues[5] = m_objMonth.saveState(f_objContext);
        l_arValues[6] = m_objMDay.saveState(f_objContext);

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
        m_strBtnStyle = (String) l_arValues[1];
        m_strBtnStyleClass = (String) l_arValues[2];
        m_strProperties = (String) l_arValues[3];
        // A new instance is built on every restore, so any box set before restoreState is
        // replaced, and a subclass of HtmlSpinBox would return as a plain HtmlSpinBox.
        m_objYear = new HtmlSpinBox();
        m_objYear.restoreState(f_objContext, l_arValues[4]);
        m_objMonth = new HtmlSpinBox();
        m_objMonth.restoreState(f_objContext, l_arValues[5]);
        m_objMDay = new HtmlSpinBox();
        // The day box is restored last from slot 6, matching the order in which saveState wrote
        // the three boxes.
        m_objMDay.restoreState(f_objContext, l_arValues[6]);
    }
}
