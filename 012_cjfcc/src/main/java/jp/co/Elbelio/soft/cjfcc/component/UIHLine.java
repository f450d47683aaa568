/*
 * An output component describing a horizontal rule through its width, thickness, colour code,
 * alignment and a no-shade flag. It names its own family for renderer lookup and claims the
 * rendering of its children. The four measurements are kept as strings, so units or keywords pass
 * through unchecked. saveState and restoreState place these five values after the parent's state
 * in a fixed six-slot order.
 */
package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.context.FacesContext;

/**
 * 罫線付文字エリア（jfcc）を表すクラスです。<br>
 * 
 */
public class UIHLine extends UICosminOutput
{
    //==================================================
    // 定数(static final)
    //==================================================
    /**
     * HLineコンポーネント ファミリータイプです。<br>
     */
    public final static String UIHLINE_COMPONENT_FAMILY = "HLineFamily";

    //==================================================
    // 変数(メンバフィールド)
    //==================================================
    /**
     * 幅の幅指定
     */
    private String m_strWidth = null;
    /**
     * 罫線の厚み
     */
    private String m_strSize = null;
    /**
     * 罫線のカラーコード
     */
    private String m_strColor = null;
    /**
     * 配置方向の指定
     */
    private String m_strAlignment = null;
    /**
     * Shade指定
     */
    private boolean m_bNoshade = false;

    //==================================================
    // 処理(public)
    //==================================================
    /**
     * このコンポーネントが子コンポーネントを描画するかを返します。<br>
     * @return true(固定)
     */
    public boolean getRendersChildren()
    {
        // With true returned, the renderer rather than JSF encodes any children of the rule.
        return true;
    }
    /**
     * このコンポーネントが属するコンポーネントファミリを取得します。<br>
     * 
     * @return ファミリー名
     */
    public String getFamily()
    {
        // The family string is matched with the renderer type to choose the renderer for the rule.
        return UIHLINE_COMPONENT_FAMILY;
    }
    //-----
    /**
     * 横罫線の厚みを取得します。<br>
     * 
     * @return 横罫線の厚み
     */
    public String getSize()
    {
        return m_strSize;
    }

    /**
     * 横罫線の厚みを設定します。<br>
     * 
     * @param f_strSize 横罫線の厚み
     */
    public void setSize(String f_strSize)
    {
        // The thickness is not parsed, so "2" and "2px" are both stored exactly as given.
        m_strSize = f_strSize;
    }
    //-----
    /**
     * 横罫線の幅を取得します。<br>
     * 
     * @return 横罫線の幅
     */
    public String getWidth()
    {
        return m_strWidth;
    }

    /**
     * 横罫線の幅を設定します。<br>
     * 
     * @param f_strWidth 横罫線の幅
     */
    public void setWidth(String f_strWidth)
    {
        // The width is kept as text, so a percentage such as "50%" or a pixel count passes through
        // unchanged.
        m_strWidth = f_strWidth;
    }
    //-----
    /**
     * 横罫線のカラーコードを取得します。<br>
     * 
     * @return 横罫線のカラーコード
     */
    public String getColor()
    {
        return m_strColor;
    }

    /**
     * 横罫線のカラーコードを設定します。<br>
     * 
     * @param f_strColor 横罫線のカラーコード
     */
    public void setColor(String f_strColor)
    {
        // The colour code is stored verbatim, with no format check.
        m_strColor = f_strColor;
    }
    //-----
    /**
     * 横罫線の配置方法を取得します。<br>
     * 
     * @return 横罫線の配置方法
     */
    public String getAlignment()
    {
        return m_strAlignment;
    }

    /**
     * 横罫線の配置方法を設定します。<br>
     * 
     * @param f_strAlignment 横罫線の配置方法
     */
    public void setAlignment(String f_strAlignment)
    {
        m_strAlignment = f_strAlignment;
    }
    //-----
    /**
     * 横罫線に陰をつけないかを取得します。<br>
     * 
     * @return true:陰をつけない／false:陰をつける
     */
    public boolean getNoshade()
    {
        return m_bNoshade;
    }

    /**
     * 横罫線に陰をつけないかを設定します。<br>
     * 
     * @param f_bNoshade true:陰をつけない／false:陰をつける
     */
    public void setNoshade(boolean f_bNoshade)
    {
        // The flag defaults to false, meaning shading is allowed, until it is set to true.
        m_bNoshade = f_bNoshade;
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
        // The six slots are the parent state followed by width, size, color, alignment and the
        // no-shade flag.
        Object[] l_arValues = new Object[6];
        l_arValues[0] = super.saveState(f_objContext);
        l_arValues[1] = m_strWidth;
        l_arValues[2] = m_strSize;
        l_arValues[3] = m_strColor;
        l_arValues[4] = m_strAlignment;
        // The flag is boxed to a constant Boolean, so slot 5 is never null.
        l_arValues[5] = (m_bNoshade) ? Boolean.TRUE : Boolean.FALSE;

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
        // The state must be the six-element array from saveState, with the slots read by the same
        // indices.
        Object[] l_arValues = (Object[]) f_objState;
        super.restoreState(f_objContext, l_arValues[0]);
        m_strWidth = (String) l_arValues[1];
        m_strSize = (String) l_arValues[2];
        m_strColor = (String) l_arValues[3];
        m_strAlignment = (String) l_arValues[4];
        // Slot 5 is unboxed back into the primitive no-shade flag.
        m_bNoshade = ((Boolean) l_arValues[5]).booleanValue();
    }
}
