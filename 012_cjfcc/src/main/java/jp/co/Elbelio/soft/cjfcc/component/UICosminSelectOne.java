/*
 * A single-selection JSF input component that adds HTML presentation attributes to UISelectOne:
 * access key, tab index, direction, language, style, style class, title, and enabled and disabled
 * style classes. It also holds disabled, read-only and initialized flags, plus one client-side
 * event handler string per focus, change, select, mouse and key event. Every setter stores its
 * argument unchanged and every getter returns it, with no checking or rendering in this class. As
 * a StateHolder, saveState packs the UISelectOne state and every field into a 27-slot array, and
 * restoreState reads the same slots in the same order, so the two methods must always be edited
 * together. As a NamingContainer, it prefixes the client ids of its children with its own id.
 */
package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.component.NamingContainer;
import javax.faces.component.StateHolder;
import javax.faces.component.UISelectOne;
import javax.faces.context.FacesContext;

/**
 * セレクトボックス(jfcc)を表すすべてのクラスの親クラスです。<br>
 */
public class UICosminSelectOne extends UISelectOne
        implements NamingContainer,
        StateHolder
{
    //==================================================
    // 変数定義
    //==================================================
    /**
     * アクセスキー
     */
    private String m_strAccesskey = null;
    /**
     * 非活性の実現
     */
    private boolean m_bDisabled = false;
    /**
     * 無効時のスタイルクラス
     */
    private String m_strDisabledClass = null;
    /**
     * 有効時のスタイルクラス
     */
    private String m_strEnabledClass = null;
    /**
     * フォーカスが外れた時の動き
     */
    private String m_strOnblur = null;
    /**
     * 変更時の動き
     */
    private String m_strOnchange = null;
    /**
     * フォーカス時の動き
     */
    private String m_strOnfocus = null;
    /**
     * 選択時の動き
     */
    private String m_strOnselect = null;
    /**
     * 読み取り専用
     */
    private boolean m_bReadonly = false;
    /**
     * タブインデックス
     */
    private String m_strTabindex = null;
    /**
     * 文字表記の方向
     */
    private String m_strDir = null;
    /**
     * 文字表記の言語
     */
    private String m_strLang = null;
    /**
     * スタイル
     */
    private String m_strStyle = null;
    /**
     * スタイルクラス
     */
    private String m_strStyleClass = null;
    /**
     * タイトル
     */
    private String m_strTitle = null;
    /**
     * クリックされた時の動き
     */
    private String m_strOnclick = null;
    /**
     * ダブルクリックされた時の動き
     */
    private String m_strOndblclick = null;
    /**
     * キーが押された時の動き
     */
    private String m_strOnkeydown = null;
    /**
     * キーが押されている時の動き
     */
    private String m_strOnkeypress = null;
    /**
     * キーが離された時の動き
     */
    private String m_strOnkeyup = null;
    /**
     * マウスボタンがおされたの動き
     */
    private String m_strOnmousedown = null;
    /**
     * マウスが移動した時の動き
     */
    private String m_strOnmousemove = null;
    /**
     * マウスが外れた時の動き
     */
    private String m_strOnmouseout = null;
    /**
     * マウスが乗った時の動き
     */
    private String m_strOnmouseover = null;
    /**
     * マウスボタンが離されたときの動き
     */
    private String m_strOnmouseup = null;

    /**
     * 初期化フラグ
     */
    private boolean m_bInitialized = false;

    //==================================================
    // 処理(public)
    //==================================================
    /**
     * 初期化フラグを設定します。<br>
     * 
     * @param f_bInitialized 初期化フラグ
     */
    public void setInitialized(boolean f_bInitialized)
    {
        // The flag starts false and is written to slot 26 by saveState, so a value set here
        // survives a save and restore of the view.
        m_bInitialized = f_bInitialized;
    }

    /**
     * 初期化済みか判断します。<br>
     * 
     * @return 初期化フラグ
     */
    public boolean isInitialized()
    {
        return m_bInitialized;
    }
    
    /**
     * 非活性フラグを取得します。<br>
     * 
     * @return 非活性フラグ
     */
    public boolean isDisabled()
    {
        // This flag lives in this class's own field and is saved in slot 2. Nothing shown here
        // copies it into the UISelectOne state.
        return m_bDisabled;
    }

    /**
     * 非活性フラグを設定します。<br>
     * 
     * @param f_bDisabled 非活性フラグ
     */
    public void setDisabled(boolean f_bDisabled)
    {
        m_bDisabled = f_bDisabled;
    }

    /**
     * 無効クラス名を取得します。<br>
     * 
     * @return 無効クラス名
     */
    public String getDisabledClass()
    {
        // The disabled and enabled style class names are stored side by side in slots 3 and 4.
        // This class keeps both and never chooses between them.
        return m_strDisabledClass;
    }

    /**
     * 無効クラス名を設定します。<br>
     * 
     * @param f_strDisabledClass 無効クラス名
     */
    public void setDisabledClass(String f_strDisabledClass)
    {
        m_strDisabledClass = f_strDisabledClass;
    }

    /**
     * 有効クラス名を取得します。<br>
     * 
     * @return 有効クラス名
     */
    public String getEnabledClass()
    {
        return m_strEnabledClass;
    }

    /**
     * 有効クラス名を設定します。<br>
     * 
     * @param f_strEnabledClass 有効クラス名
     */
    public void setEnabledClass(String f_strEnabledClass)
    {
        m_strEnabledClass = f_strEnabledClass;
    }

    /**
     * アクセスキーを取得します。<br>
     * 
     * @return アクセスキー
     */
    public String getAccesskey()
    {
        return m_strAccesskey;
    }

    /**
     * アクセスキーを設定します。<br>
     * 
     * @param f_strAccessKey アクセスキー
     */
    public void setAccesskey(String f_strAccessKey)
    {
        // Any string, including null, is accepted here. The value is not checked to be a single
        // character.
        m_strAccesskey = f_strAccessKey;
    }

    /**
     * フォーカスが外れた時の動きを取得します。<br>
     * 
     * @return フォーカスが外れた時の動き
     */
    public String getOnblur()
    {
        return m_strOnblur;
    }

    /**
     * フォーカスが外れた時の動きを設定します。<br>
     * 
     * @param f_strOnBlur フォーカスが外れた時の動き
     */
    public void setOnblur(String f_strOnBlur)
    {
        m_strOnblur = f_strOnBlur;
    }

    /**
     * 入力内容が変更された時の動きを取得します。<br>
     * 
     * @return 入力内容が変更された時の動き
     */
    public String getOnchange()
    {
        return m_strOnchange;
    }

    /**
     * 入力内容が変更された時の動きを設定します。<br>
     * 
     * @param f_strOnChange 入力内容が変更された時の動き
     */
    public void setOnchange(String f_strOnChange)
    {
        // Handler strings are stored as text and never evaluated in this class. The null default
        // means no handler has been set.
        m_strOnchange = f_strOnChange;
    }

    /**
     * フォーカス時の動きを取得します。<br>
     * 
     * @return フォーカス時の動き
     */
    public String getOnfocus()
    {
        return m_strOnfocus;
    }

    /**
     * フォーカス時の動きを設定します。<br>
     * 
     * @param f_strOnFocus フォーカス時の動き
     */
    public void setOnfocus(String f_strOnFocus)
    {
        m_strOnfocus = f_strOnFocus;
    }

    /**
     * 選択された時の動きを所得します。<br>
     * 
     * @return 選択された時の動き
     */
    public String getOnselect()
    {
        return m_strOnselect;
    }

    /**
     * 選択された時の動きを設定します。<br>
     * 
     * @param f_strOnSelect 選択された時の動き
     */
    public void setOnselect(String f_strOnSelect)
    {
        m_strOnselect = f_strOnSelect;
    }

    /**
     * 入力領域が読み取り専用か判断します。<br>
     * 
     * @return 読み取り専用の場合true、それ以外の場合false
     */
    public boolean isReadonly()
    {
        // Read-only is independent of the disabled flag, so both can be true at once. It is saved
        // in slot 9.
        return m_bReadonly;
    }

    /**
     * 入力領域を読み取り専用に切り替えます。<br>
     * 
     * @param f_bReadonly 有効、無効フラグ
     */
    public void setReadonly(boolean f_bReadonly)
    {
        this.m_bReadonly = f_bReadonly;
    }

    /**
     * タブインデックスを取得します。<br>
     * 
     * @return タブインデックス
     */
    public String getTabindex()
    {
        return m_strTabindex;
    }

    /**
     * タブインデックスを設定します。<br>
     * 
     * @param f_strTabindex タブインデックス
     */
    public void setTabindex(String f_strTabindex)
    {
        // The tab index is held as a String and never parsed, so non-numeric text is not rejected
        // at this point.
        m_strTabindex = f_strTabindex;
    }
    //-----
    /**
     * 文字表記の方向を設定します。<br>
     * 
     * @param f_strDir 文字表記の方向
     */
    public void setDir(String f_strDir)
    {
        // The direction and language strings are saved in slots 11 and 12.
        m_strDir = f_strDir;
    }
    /**
     * 文字表記の方向を取得します。<br>
     * 
     * @return 文字表記の方向
     */
    public String getDir()
    {
        return m_strDir;
    }
    //-----
    /**
     * 言語コードを設定します。<br>
     * 
     * @param f_strLang 言語コード
     */
    public void setLang(String f_strLang)
    {
        m_strLang = f_strLang;
    }
    /**
     * 言語コードを取得します。<br>
     * 
     * @return 言語コード 
     */
    public String getLang()
    {
        return m_strLang;
    }

    /**
     * タイトルを設定します。<br>
     *
     * @param f_strTitle タイトル
     */
    public void setTitle(String f_strTitle)
    {
        // The title is saved in slot 15, just after the two style slots, 13 and 14.
        this.m_strTitle = f_strTitle;
    }

    /**
     * タイトルを取得します。<br>
     *
     * @return タイトル
     */
    public String getTitle()
    {
        return m_strTitle;
    }
    // -----
    /**
     * クリックされた時の動きを設定します。<br>
     *
     * @param f_strOnclick クリックされた時の動き
     */
    public void setOnclick(String f_strOnclick)
    {
        // The ten mouse and key handlers, click through mouse-up, fill slots 16 to 25 of the saved
        // state in the order listed in saveState.
        this.m_strOnclick = f_strOnclick;
    }

    /**
     * クリックされた時の動きを取得します。<br>
     *
     * @return クリックされた時の動き
     */
    public String getOnclick()
    {
        return m_strOnclick;
    }
    // -----
    /**
     * ダブルクリックされた時の動きを設定します。<br>
     *
     * @param f_strOndblclick ダブルクリックされた時の動き
     */
    public void setOndblclick(String f_strOndblclick)
    {
        this.m_strOndblclick = f_strOndblclick;
    }

    /**
     * ダブルクリックされた時の動きを取得します。<br>
     *
     * @return ダブルクリックされた時の動き
     */
    public String getOndblclick()
    {
        return m_strOndblclick;
    }
    // -----
    /**
     * マウスボタンがおされた時の動きを設定します。<br>
     *
     * @param f_strOnmousedown マウスボタンがおされた時の動き
     */
    public void setOnmousedown(String f_strOnmousedown)
    {
        this.m_strOnmousedown = f_strOnmousedown;
    }

    /**
     * マウスボタンがおされた時の動きを取得します。<br>
     *
     * @return マウスボタンがおされた時の動き
     */
    public String getOnmousedown()
    {
        return m_strOnmousedown;
    }
    // -----
    /**
     * マウスボタンが離された時の動きを設定します。<br>
     *
     * @param f_strOnmouseup マウスボタンが離された時の動き
     */
    public void setOnmouseup(String f_strOnmouseup)
    {
        this.m_strOnmouseup = f_strOnmouseup;
    }

    /**
     * マウスボタンが離された時の動きを取得します。<br>
     *
     * @return マウスボタンが離された時の動き
     */
    public String getOnmouseup()
    {
        return m_strOnmouseup;
    }
    // -----
    /**
     * マウスが乗った時の動きを設定します。<br>
     *
     * @param f_strOnmouseover マウスが乗った時の動き
     */
    public void setOnmouseover(String f_strOnmouseover)
    {
        this.m_strOnmouseover = f_strOnmouseover;
    }

    /**
     * マウスが乗った時の動きを取得します。<br>
     *
     * @return マウスが乗った時の動き
     */
    public String getOnmouseover()
    {
        return m_strOnmouseover;
    }
    // -----
    /**
     * マウスが移動した時の動きを設定します。<br>
     *
     * @param f_strOnmousemove マウスが移動した時の動き
     */
    public void setOnmousemove(String f_strOnmousemove)
    {
        this.m_strOnmousemove = f_strOnmousemove;
    }

    /**
     * マウスが移動した時の動きを取得します。<br>
     *
     * @return マウスが移動した時の動き
     */
    public String getOnmousemove()
    {
        return m_strOnmousemove;
    }
    // -----
    /**
     * マウスが外れたときの動きを設定します。<br>
     *
     * @param f_strOnmouseout マウスが外れたときの動き
     */
    public void setOnmouseout(String f_strOnmouseout)
    {
        this.m_strOnmouseout = f_strOnmouseout;
    }

    /**
     * マウスが外れたときの動きを取得します。<br>
     *
     * @return マウスが外れたときの動き
     */
    public String getOnmouseout()
    {
        return m_strOnmouseout;
    }
    // -----
    /**
     * キーが押されている時の動きを設定します。<br>
     *
     * @param f_strOnkeypress キーが押されている時の動き
     */
    public void setOnkeypress(String f_strOnkeypress)
    {
        this.m_strOnkeypress = f_strOnkeypress;
    }

    /**
     * キーが押されている時の動きを取得します。<br>
     *
     * @return キーが押されている時の動き
     */
    public String getOnkeypress()
    {
        return m_strOnkeypress;
    }
    // -----
    /**
     * キーが押された時の動きを設定します。<br>
     *
     * @param f_strOnkeydown キーが押された時の動き
     */
    public void setOnkeydown(String f_strOnkeydown)
    {
        this.m_strOnkeydown = f_strOnkeydown;
    }

    /**
     * キーが押された時の動きを取得します。<br>
     *
     * @return キーが押された時の動き
     */
    public String getOnkeydown()
    {
        return m_strOnkeydown;
    }
    // -----
    /**
     * キーが離された時の動きを設定します。<br>
     *
     * @param f_strOnkeyup キーが離された時の動き
     */
    public void setOnkeyup(String f_strOnkeyup)
    {
        this.m_strOnkeyup = f_strOnkeyup;
    }

    /**
     * キーが離された時の動きを取得します。<br>
     *
     * @return キーが離された時の動き
     */
    public String getOnkeyup()
    {
        return m_strOnkeyup;
    }
    // -----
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
        // Inline style text is kept verbatim and saved in slot 13. The style class goes in slot
        // 14.
        this.m_strStyle = f_strStyle;
    }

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
     * @param f_strStyleClass スタイルクラス
     */
    public void setStyleClass(String f_strStyleClass)
    {
        this.m_strStyleClass = f_strStyleClass;
    }

    /**
     * 状態を記録します。<br>
     * 
     * @param f_objContext コンテキスト
     * @return 状態を保持するオブジェクト
     */
    public Object saveState(FacesContext f_objContext)
    {
        // The length 27 is one slot for the parent state plus 26 fields. Adding a field means
        // raising this length and using the next free index in both saveState and restoreState.
        Object[] l_objValues = new Object[27];
        // Slot 0 carries whatever UISelectOne saves for itself, and restoreState hands it back to
        // super before reading anything else.
        l_objValues[0] = super.saveState(f_objContext);
        l_objValues[1] = m_strAccesskey;
        // Primitive booleans are boxed with Boolean.valueOf so they fit in the Object array. This
        // slot, like slots 9 and 26, is therefore never null, which restoreState relies on when it
        // unboxes.
        l_objValues[2] = Boolean.valueOf(m_bDisabled);
        l_objValues[3] = m_strDisabledClass;
        l_objValues[4] = m_strEnabledClass;
        l_objValues[5] = m_strOnblur;
        l_objValues[6] = m_strOnchange;
        l_objValues[7] = m_strOnfocus;
        l_objValues[8] = m_strOnselect;
        l_objValues[9] = Boolean.valueOf(m_bReadonly);
        l_objValues[10] = m_strTabindex;
        l_objValues[11] = m_strDir;
        l_objValues[12] = m_strLang;
        l_objValues[13] = m_strStyle;
        l_objValues[14] = m_strStyleClass;
        l_objValues[15] = m_strTitle;
        l_objValues[16] = m_strOnclick;
        l_objValues[17] = m_strOndblclick;
        l_objValues[18] = m_strOnkeydown;
        l_objValues[19] = m_strOnkeypress;
        l_objValues[20] = m_strOnkeyup;
        l_objValues[21] = m_strOnmousedown;
        l_objValues[22] = m_strOnmousemove;
        l_objValues[23] = m_strOnmouseout;
        l_objValues[24] = m_strOnmouseover;
        l_objValues[25] = m_strOnmouseup;
        // The initialized flag takes the last slot, 26, so it is restored along with the
        // attributes.
        l_objValues[26] = Boolean.valueOf(m_bInitialized);
        // The array itself is the opaque state that JSF later passes back to restoreState.
        return l_objValues;
    }

    /**
     * 状態を復元します。<br>
     * 
     * @param f_objContext コンテキスト
     * @param f_objState 状態を保持するオブジェクト
     */
    public void restoreState(FacesContext f_objContext, Object f_objState)
    {
        // The state must be an array shaped by saveState above. An array of another length or
        // layout fails at the cast or at an index.
        Object[] l_objValues = (Object[]) f_objState;
        // The parent is restored first, mirroring slot 0, so the selection state is back before
        // this class's own fields.
        super.restoreState(f_objContext, l_objValues[0]);
        m_strAccesskey = (String) l_objValues[1];
        // Unboxing is safe because saveState always writes a Boolean here. For example, a disabled
        // component saves Boolean.TRUE at index 2 and comes back with m_bDisabled true.
        m_bDisabled = ((Boolean) l_objValues[2]).booleanValue();
        m_strDisabledClass = (String) l_objValues[3];
        m_strEnabledClass = (String) l_objValues[4];
        m_strOnblur = (String) l_objValues[5];
        m_strOnchange = (String) l_objValues[6];
        m_strOnfocus = (String) l_objValues[7];
        m_strOnselect = (String) l_objValues[8];
        m_bReadonly = ((Boolean) l_objValues[9]).booleanValue();
        m_strTabindex = (String) l_objValues[10];
        m_strDir = (String) l_objValues[11];
        m_strLang = (String) l_objValues[12];
        m_strStyle = (String) l_objValues[13];
        m_strStyleClass = (String) l_objValues[14];
        m_strTitle = (String) l_objValues[15];
        m_strOnclick = (String) l_objValues[16];
        m_strOndblclick = (String) l_objValues[17];
        m_strOnkeydown = (String) l_objValues[18];
        m_strOnkeypress = (String) l_objValues[19];
        m_strOnkeyup = (String) l_objValues[20];
        m_strOnmousedown = (String) l_objValues[21];
        m_strOnmousemove = (String) l_objValues[22];
        m_strOnmouseout = (String) l_objValues[23];
        m_strOnmouseover = (String) l_objValues[24];
        m_strOnmouseup = (String) l_objValues[25];
        // Slot 26 restores the initialized flag, so a component marked initialized before the save
        // stays marked after the restore.
        m_bInitialized = ((Boolean) l_objValues[26]).booleanValue();
    }
}
