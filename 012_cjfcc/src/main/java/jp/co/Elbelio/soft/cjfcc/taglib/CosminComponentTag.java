/*
 * Abstract base for custom component tags. It carries sixteen common HTML attributes as plain
 * strings: id, dir, lang, style, styleClass, title and ten mouse and keyboard event handlers. The
 * container fills them through the setters. setProperties runs the inherited
 * UIComponentTag.setProperties, then hands each attribute to ValueBindUtil.setBind under a
 * component property name. release resets all sixteen to null. CosminInputTag builds on
 * setProperties and release by calling these versions first.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * 独自タグコンポーネントクラス<br>
 * cosminタグライブラリの Attribute のユーティリティクラス。<br>
 * 
 */
public abstract class CosminComponentTag extends UIComponentTag {
    
    /**
     * 独自タグコンポーネントId
     */
    private String m_strId = null;

    /**
     * 左書き・右書きの方向指定が必要な言語を表示する場合に指定する
     */
    private String m_strDir = null;

    /**
     * 当該コンポーネントで使用する言語 ISO 639 （言語コードの国際規格）で規定されている2文字の言語コード (例：ja)と 
     * ISO 3166で規定されている言語コードと国・地域コードの組み合わせ (例：ja_JP)が指定可能 
     */
    private String m_strLang = null;

    /**
     * スタイル属性を保持する
     */
    private String m_strStyle = null;

    /**
     * 表示スタイルを保持する
     */
    private String m_strStyleClass = null;

    /**
     * title属性を保持する
     */
    private String m_strTitle = null;

    /**
     * onclick属性を保持する
     */
    private String m_strOnclick = null;

    /**
     * ondblclick属性を保持する
     */
    private String m_strOndblclick = null;

    /**
     * onkeydown属性を保持する
     */
    private String m_strOnkeydown = null;

    /**
     * onkeypress属性を保持する
     */
    private String m_strOnkeypress = null;

    /**
     * onkeyup属性を保持する
     */
    private String m_strOnkeyup = null;

    /**
     * onmousedown属性を保持する
     */
    private String m_strOnmousedown = null;

    /**
     * onmousemove属性を保持する
     */
    private String m_strOnmousemove = null;

    /**
     * onmouseout属性を保持する
     */
    private String m_strOnmouseout = null;

    /**
     * onmouseover属性を保持する
     */
    private String m_strOnmouseover = null;

    /**
     * onmouseup属性を保持する
     */
    private String m_strOnmouseup = null;
    
    /**
     * トレースオブジェクト
     */
    private Trace m_objTrace = TraceManager.getTrace();
    
    /**
     * {@inheritDoc} 独自のバリュー式を取り込むサポートを行う。<br>
     *  設定済みプロパティの全てに対して、文字列で設定されたバリュー式
     *  を解析して評価した上でコンポーネントのプロパティに適用を行う。<br>
     * 
     * @param f_objComponent
     *            コンポーネント<br>
     */
    protected void setProperties(UIComponent f_objComponent) {
        // The inherited processing runs before tracing starts, so the trace covers only the
        // bindings below.
        super.setProperties(f_objComponent);
        m_objTrace.putBegin("setProperties", this.getClass());
        
        // プロパティの設定を行う
        ValueBindUtil.setBind(f_objComponent, "cjfccId", m_strId);
        // The id attribute was bound just above under the property name cjfccId, not id. Every
        // other attribute is bound under its own tag name. Fields are passed even when null, with
        // no check here, so how an unset attribute is handled is left to setBind.
        ValueBindUtil.setBind(f_objComponent, "dir", m_strDir);
        ValueBindUtil.setBind(f_objComponent, "lang", m_strLang);
        ValueBindUtil.setBind(f_objComponent, "style", m_strStyle);
        ValueBindUtil.setBind(f_objComponent, "title", m_strTitle);
        ValueBindUtil.setBind(f_objComponent, "styleClass", m_strStyleClass);
        ValueBindUtil.setBind(f_objComponent, "onclick", m_strOnclick);
        ValueBindUtil.setBind(f_objComponent, "ondblclick", m_strOndblclick);
        ValueBindUtil.setBind(f_objComponent, "onmousedown", m_strOnmousedown);
        ValueBindUtil.setBind(f_objComponent, "onmouseup", m_strOnmouseup);
        ValueBindUtil.setBind(f_objComponent, "onmouseover", m_strOnmouseover);
        ValueBindUtil.setBind(f_objComponent, "onmousemove", m_strOnmousemove);
        ValueBindUtil.setBind(f_objComponent, "onmouseout", m_strOnmouseout);
        ValueBindUtil.setBind(f_objComponent, "onkeypress", m_strOnkeypress);
        ValueBindUtil.setBind(f_objComponent, "onkeydown", m_strOnkeydown);
        ValueBindUtil.setBind(f_objComponent, "onkeyup", m_strOnkeyup);
        
        // The trace ends with a single CJFCC_SEQUENCE. CosminInputTag's override ends its own
        // trace with the same value.
        m_objTrace.putEnd("setProperties", this.getClass(), Constants.CJFCC_SEQUENCE);
    }
    
    /**
     * 表示スタイルを保持する。<br>
     * @param f_strStyleClass 表示スタイル<br>
     */
    public void setStyleClass(String f_strStyleClass) {
        // Stored verbatim, whether an expression or a literal. setProperties forwards it under
        // styleClass.
        this.m_strStyleClass = f_strStyleClass;
    }
    /**
     * 表示スタイルを取得する。<br>
     * @return 表示スタイル<br>
     */
    public String getStyleClass() {
        // Returns the raw text, or null before the setter runs or after release.
        return this.m_strStyleClass;
    }

    /**
     * アプリケーションで作成されたコンポーネントIDを保持する。<br>
     * 
     * @param f_strId
     *            アプリケーションで作成されたコンポーネントID<br>
     */
    public void setId(String f_strId) {
        // Stored only in this class's field, which setProperties forwards under the property name
        // cjfccId.
        this.m_strId = f_strId;
    }
    /**
     * アプリケーションで作成されたコンポーネントIDを取得する。<br>
     * @return String コンポーネントID<br>
     */
    public String getId() {
        // Returns the raw stored id, or null until setId is called and again after release.
        return this.m_strId;
    }
    
    /**
     * 方向指定を保持する。
     * @param f_strDir 方向指定<br>
     */
    public void setDir(String f_strDir) {
        // Kept as given and bound as dir in setProperties. No value check is made here.
        this.m_strDir = f_strDir;
    }
    
    /**
     * 方向指定を取得する。
     * @return 方向指定<br>
     */
    
    public String getDir() {
        return this.m_strDir;
    }
    
    /**
     * 言語を保持する。
     * @param f_strLang 言語<br>
     */
    public void setLang(String f_strLang) {
        // Kept as given and bound as lang. The locale format is not checked in this class.
        this.m_strLang = f_strLang;
    }
    
    /**
     * 言語を取得する。
     * @return 言語<br>
     *
     */
    public String getLang() {
        return this.m_strLang;
    }
    
    /**
     * スタイル属性情報を保持する。
     * @param f_strStyle スタイル属性情報
     *
     */
    public void setStyle(String f_strStyle) {
        // Inline style text, bound as style.
        this.m_strStyle = f_strStyle;
    }
    /**
     * スタイル属性情報を取得する。
     * @return スタイル属性情報
     *
     */
    public String getStyle() {
        return this.m_strStyle;
    }

    /**
     * コンポーネントのtitle属性を保持する
     * 
     * @param f_strTitle
     *            コンポーネントのtitle属性<br>
     */
    public void setTitle(String f_strTitle) {
        // Bound as title in setProperties.
        this.m_strTitle = f_strTitle;
    }
    /**
     * コンポーネントのtitle属性を取得する。<br>
     * @return String
     *・          コンポーネントのtitle属性<br>
     */
    public String getTitle() {
        return this.m_strTitle;
    }
    
    /**
     * コンポーネントのonclick属性を保持する
     * 
     * @param f_strOnclick
     *            コンポーネントのonclick属性<br>
     */
    public void setOnclick(String f_strOnclick) {
        // Handler script is not parsed here. It goes to setBind as onclick.
        this.m_strOnclick = f_strOnclick;
    }
    /**
     * コンポーネントのonclick属性を取得する。<br>
     * @return String
     *・          コンポーネントのonclick属性<br>
     */
    public String getOnclick() {
        return this.m_strOnclick;
    }
    
    /**
     * コンポーネントのondblclick属性を保持する
     * 
     * @param f_strOndblclick
     *            コンポーネントのondblclick属性<br>
     */
    public void setOndblclick(String f_strOndblclick) {
        // Bound as ondblclick, unparsed.
        this.m_strOndblclick = f_strOndblclick;
    }
    /**
     * コンポーネントのondblclick属性を取得する。<br>
     * @return String
     *・          コンポーネントのondblclick属性<br>
     */
    public String getOndblclick() {
        return this.m_strOndblclick;
    }
    
    /**
     * コンポーネントのonmousedown属性を保持する
     * 
     * @param f_strOnmousedown
     *            コンポーネントのonmousedown属性<br>
     */
    public void setOnmousedown(String f_strOnmousedown) {
        // Bound as onmousedown.
        this.m_strOnmousedown = f_strOnmousedown;
    }
    /**
     * コンポーネントのonmousedown属性を取得する。<br>
     * @return String
     *・          コンポーネントのonmousedown属性<br>
     */
    public String getOnmousedown() {
        return this.m_strOnmousedown;
    }
    
    /**
     * コンポーネントのonmouseup属性を保持する
     * 
     * @param f_strOnmouseup
     *            コンポーネントのonmouseup属性<br>
     */
    public void setOnmouseup(String f_strOnmouseup) {
        // Bound as onmouseup.
        this.m_strOnmouseup = f_strOnmouseup;
    }
    /**
     * コンポーネントのonmouseup属性を取得する。<br>
     * @return String
     *・          コンポーネントのonmouseup属性<br>
     */
    public String getOnmouseup() {
        return this.m_strOnmouseup;
    }
    
    /**
     * コンポーネントのonmouseover属性を保持する
     * 
     * @param f_strOnmouseover
     *            コンポーネントのonmouseover属性<br>
     */
    public void setOnmouseover(String f_strOnmouseover) {
        // Bound as onmouseover.
        this.m_strOnmouseover = f_strOnmouseover;
    }
    /**
     * コンポーネントのonmouseover属性を取得する。<br>
     * @return String
     *・          コンポーネントのonmouseover属性<br>
     */
    public String getOnmouseover() {
        return this.m_strOnmouseover;
    }
    
    /**
     * コンポーネントのonmousemove属性を保持する
     * 
     * @param f_strOnmousemove
     *            コンポーネントのonmousemove属性<br>
     */
    public void setOnmousemove(String f_strOnmousemove) {
        // Bound as onmousemove.
        this.m_strOnmousemove = f_strOnmousemove;
    }
    /**
     * コンポーネントのonmousemove属性を取得する。<br>
     * @return String
     *・          コンポーネントのonmousemove属性<br>
     */
    public String getOnmousemove() {
        return this.m_strOnmousemove;
    }
    
    /**
     * コンポーネントのonmouseout属性を保持する
     * 
     * @param f_strOnmouseout
     *            コンポーネントのonmouseout属性<br>
     */
    public void setOnmouseout(String f_strOnmouseout) {
        // Bound as onmouseout.
        this.m_strOnmouseout = f_strOnmouseout;
    }
    /**
     * コンポーネントのonmouseout属性を取得する。<br>
     * @return String
     *・          コンポーネントのonmouseout属性<br>
     */
    public String getOnmouseout() {
        return this.m_strOnmouseout;
    }
    
    /**
     * コンポーネントのonkeypress属性を保持する
     * 
     * @param f_strOnkeypress
     *            コンポーネントのonkeypress属性<br>
     */
    public void setOnkeypress(String f_strOnkeypress) {
        // Bound as onkeypress.
        this.m_strOnkeypress = f_strOnkeypress;
    }
    /**
     * コンポーネントのonkeypress属性を取得する。<br>
     * @return String
     *・          コンポーネントのonkeypress属性<br>
     */
    public String getOnkeypress() {
        return this.m_strOnkeypress;
    }
    
    /**
     * コンポーネントのonkeydown属性を保持する
     * 
     * @param f_strOnkeydown
     *            コンポーネントのonkeydown属性<br>
     */
    public void setOnkeydown(String f_strOnkeydown) {
        // Bound as onkeydown.
        this.m_strOnkeydown = f_strOnkeydown;
    }
    /**
     * コンポーネントのonkeydown属性を取得する。<br>
     * @return String
     *・          コンポーネントのonkeydown属性<br>
     */
    public String getOnkeydown() {
        return this.m_strOnkeydown;
    }
    
    /**
     * コンポーネントのonkeyup属性を保持する
     * 
     * @param f_strOnkeyup
     *            コンポーネントのonkeyup属性<br>
     */
    public void setOnkeyup(String f_strOnkeyup) {
        // Bound as onkeyup.
        this.m_strOnkeyup = f_strOnkeyup;
    }
    /**
     * コンポーネントのonkeyup属性を取得する。<br>
     * @return String
     *・          コンポーネントのonkeyup属性<br>
     */
    public String getOnkeyup() {
        return this.m_strOnkeyup;
    }
    
    /**
     * リリース時に実行<br>
     * 全てのタグ属性の値を未定義にする。<br>
     * 
     * @see javax.faces.webapp.UIComponentTag#release()
     */
    public void release() {
        // Clears all sixteen fields that setProperties forwards, so each getter returns null
        // afterwards.
        m_strId = null;
        m_strDir = null;
        m_strLang = null;
        m_strStyle = null;
        m_strTitle = null;
        m_strStyleClass = null;
        m_strOnclick = null;
        m_strOndblclick = null;
        m_strOnmousedown = null;
        m_strOnmouseup = null;
        m_strOnmouseover = null;
        m_strOnmousemove = null;
        m_strOnmouseout = null;
        m_strOnkeypress = null;
        m_strOnkeydown = null;
        m_strOnkeyup = null;
    }
}
