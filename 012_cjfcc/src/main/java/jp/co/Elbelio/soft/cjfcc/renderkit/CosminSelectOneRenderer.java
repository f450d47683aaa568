/*
 * Copies display and behaviour settings from a select-one component onto a child
 * HtmlSelectOneMenu, and turns a selected value into the string to display. setParentProperties
 * looks up each attribute by name through ValueBindUtil on the parent component. It then sets that
 * value on the child menu, parsing flags from strings, and finally copies the parent's validator
 * and value-change listener. Trace begin and end entries bracket the copy on both its early-return
 * and normal paths. getConvertedVal checks for a "converter" binding on the component, and if one
 * exists it formats the value with the component's own Converter.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectOne;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * 単一項目選択コンポーネントにレンダリングの派遣業務を委譲する親クラスです。
 */
public class CosminSelectOneRenderer extends CosminRenderer {

    // 開始・終了時間出力用
    /** トレース ログ */
    private Trace m_objTrace = TraceManager.getTrace();

    /** キーフラグ （setProperties） */
    private static final String SET_PROPERTIES_METHOD_NAME = "setProperties";

    /**
     * 共通属性の設定処理を行います。
     *
     * @param f_objContext 現在の処理に対するFacesコンテキスト
     * @param f_objComponent CosminReneder に紐づけれたUIコンポーネント
     * @param f_objChildComponent cosminRenderer が直接出力する HTML の UIコンポーネント
     */
    public void setParentProperties(FacesContext f_objContext, UIComponent f_objComponent,
        UIComponent f_objChildComponent) {

        // トレースログ出力
        m_objTrace.putBegin(SET_PROPERTIES_METHOD_NAME, this.getClass());

        // 入力チェック
        CosminUtil.validateParam(f_objContext, f_objComponent);

        // nullの場合は、何もせずにreturn
        if (f_objChildComponent == null) {
            // トレースログ出力
            m_objTrace.putEnd(SET_PROPERTIES_METHOD_NAME, this.getClass(), Constants.CJFCC_SEQUENCE);
            // The end trace is written before this early return so that the begin entry logged
            // above still gets a matching end; with no child component there is nothing to copy
            // attributes onto.
            return;
        }
        // HtmlSelectOneMenuにキャストする
        HtmlSelectOneMenu l_objSelectOneMenu = (HtmlSelectOneMenu)f_objChildComponent;
        // The cast above requires the child to be an HtmlSelectOneMenu, otherwise a
        // ClassCastException is thrown before any attribute is copied.
        String l_strId = null;
        // idを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "cjfccId") != null) {
            // The child's id comes from the "cjfccId" attribute rather than the parent's own id,
            // and it is set only when that lookup yields a non-null value.
            l_strId = ValueBindUtil.getBind(f_objContext, f_objComponent, "cjfccId").toString();
            l_objSelectOneMenu.setId(l_strId);
        }

        // immediateを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "immediate") != null) {
            String l_strImmediate = ValueBindUtil.getBind(f_objContext, f_objComponent, "immediate")
                .toString();
            // The flag is parsed with new Boolean(String), which gives true only for "true" in any
            // letter case: "TRUE" gives true, while "yes", "1" or "" all give false.
            l_objSelectOneMenu.setImmediate(new Boolean(l_strImmediate).booleanValue());
        }

        // requiredを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "required") != null) {
            String l_strRequired = ValueBindUtil.getBind(f_objContext, f_objComponent, "required")
                .toString();
            // Same parsing as immediate, so a bound value of "1" or "on" leaves the menu not
            // required.
            l_objSelectOneMenu.setRequired(new Boolean(l_strRequired).booleanValue());
        }

        // accesskeyを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "accesskey") != null) {
            String l_strAccessKey = ValueBindUtil.getBind(f_objContext, f_objComponent, "accesskey")
                .toString();
            // String attributes are passed on as their toString text without checks; an attribute
            // whose lookup returns null is skipped, so the child keeps whatever value it already
            // had.
            l_objSelectOneMenu.setAccesskey(l_strAccessKey);
        }

        // dirを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "dir") != null) {
            String l_strDir = ValueBindUtil.getBind(f_objContext, f_objComponent, "dir").toString();
            l_objSelectOneMenu.setDir(l_strDir);
        }

        // styleを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "style") != null) {
            String l_strStyle = ValueBindUtil.getBind(f_objContext, f_objComponent, "style").toString();
            l_objSelectOneMenu.setStyle(l_strStyle);
        }

        // styleClassを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "styleClass") != null) {
            String l_strStyleClass = ValueBindUtil.getBind(f_objContext, f_objComponent, "styleClass")
                .toString();
            l_objSelectOneMenu.setStyleClass(l_strStyleClass);
        }

        // enabledClassを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "enabledClass") != null) {
            String l_strEnabledClass = ValueBindUtil.getBind(f_objContext, f_objComponent,
                "enabledClass").toString();
            // Like the other style attributes, enabledClass is copied only when bound, so an unset
            // one does not overwrite a class already on the child.
            l_objSelectOneMenu.setEnabledClass(l_strEnabledClass);
        }

        // disabledClassを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "disabledClass") != null) {
            String l_strDisabledClass = ValueBindUtil.getBind(f_objContext, f_objComponent,
                "disabledClass").toString();
            l_objSelectOneMenu.setDisabledClass(l_strDisabledClass);
        }

        // disabledを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "disabled") != null) {
            String l_strDisabled = ValueBindUtil.getBind(f_objContext, f_objComponent, "disabled")
                .toString();
            // disabled follows the same rule as immediate, so any text other than "true" in some
            // letter case enables the menu.
            l_objSelectOneMenu.setDisabled(new Boolean(l_strDisabled).booleanValue());
        }

        // langを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "lang") != null) {
            String l_strLang = ValueBindUtil.getBind(f_objContext, f_objComponent, "lang").toString();
            l_objSelectOneMenu.setLang(l_strLang);
        }

        // onBlurを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onblur") != null) {
            String l_strOnBlur = ValueBindUtil.getBind(f_objContext, f_objComponent, "onblur")
                .toString();
            // Event handler attributes are copied verbatim as script text, and none of them is
            // checked or combined with a handler the child may already have.
            l_objSelectOneMenu.setOnblur(l_strOnBlur);
        }

        // onChangeを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onchange") != null) {
            String l_strOnChange = ValueBindUtil.getBind(f_objContext, f_objComponent, "onchange")
                .toString();
            l_objSelectOneMenu.setOnchange(l_strOnChange);
        }

        // onClickを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onclick") != null) {
            String l_strOnClick = ValueBindUtil.getBind(f_objContext, f_objComponent, "onclick")
                .toString();
            l_objSelectOneMenu.setOnclick(l_strOnClick);
        }

        // onDblClickを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "ondblclick") != null) {
            String l_strOnDblClick = ValueBindUtil.getBind(f_objContext, f_objComponent, "ondblclick")
                .toString();
            l_objSelectOneMenu.setOndblclick(l_strOnDblClick);
        }

        // onFocusを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onfocus") != null) {
            String l_strOnFocus = ValueBindUtil.getBind(f_objContext, f_objComponent, "onfocus")
                .toString();
            l_objSelectOneMenu.setOnfocus(l_strOnFocus);
        }

        // onKeyDownを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onkeydown") != null) {
            String l_strOnKeyDown = ValueBindUtil.getBind(f_objContext, f_objComponent, "onkeydown")
                .toString();
            l_objSelectOneMenu.setOnkeydown(l_strOnKeyDown);
        }

        // onKeyPressを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onkeypress") != null) {
            String l_strOnKeyPress = ValueBindUtil.getBind(f_objContext, f_objComponent, "onkeypress")
                .toString();
            l_objSelectOneMenu.setOnkeypress(l_strOnKeyPress);
        }

        // onKeyUpを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onkeyup") != null) {
            String l_strOnKeyUp = ValueBindUtil.getBind(f_objContext, f_objComponent, "onkeyup")
                .toString();
            l_objSelectOneMenu.setOnkeyup(l_strOnKeyUp);
        }

        // onMouseDownを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onmousedown") != null) {
            String l_strOnMouseDown = ValueBindUtil.getBind(f_objContext, f_objComponent, "onmousedown")
                .toString();
            l_objSelectOneMenu.setOnmousedown(l_strOnMouseDown);
        }

        // onMouseMoveを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onmousemove") != null) {
            String l_strOnMouseMove = ValueBindUtil.getBind(f_objContext, f_objComponent, "onmousemove")
                .toString();
            l_objSelectOneMenu.setOnmousemove(l_strOnMouseMove);
        }

        // onMouseOutを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onmouseout") != null) {
            String l_strOnMouseOut = ValueBindUtil.getBind(f_objContext, f_objComponent, "onmouseout")
                .toString();
            l_objSelectOneMenu.setOnmouseout(l_strOnMouseOut);
        }

        // onMouseOverを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onmouseover") != null) {
            String l_strOnMouseOver = ValueBindUtil.getBind(f_objContext, f_objComponent, "onmouseover")
                .toString();
            l_objSelectOneMenu.setOnmouseover(l_strOnMouseOver);
        }

        // onMouseUpを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onmouseup") != null) {
            String l_strOnMouseUp = ValueBindUtil.getBind(f_objContext, f_objComponent, "onmouseup")
                .toString();
            l_objSelectOneMenu.setOnmouseup(l_strOnMouseUp);
        }

        // onSelectを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "onselect") != null) {
            String l_strOnSelect = ValueBindUtil.getBind(f_objContext, f_objComponent, "onselect")
                .toString();
            l_objSelectOneMenu.setOnselect(l_strOnSelect);
        }

        // readonlyを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "readonly") != null) {
            String l_strReadOnly = ValueBindUtil.getBind(f_objContext, f_objComponent, "readonly")
                .toString();
            // readonly uses the same "true"-only parsing as the other flags.
            l_objSelectOneMenu.setReadonly(new Boolean(l_strReadOnly).booleanValue());
        }

        // tabindexを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "tabindex") != null) {
            String l_strTabIndex = ValueBindUtil.getBind(f_objContext, f_objComponent, "tabindex")
                .toString();
            // tabindex stays a string and is not checked as a number here, so a bound "abc" is
            // passed through unchanged.
            l_objSelectOneMenu.setTabindex(l_strTabIndex);
        }

        // titleを設定
        if (ValueBindUtil.getBind(f_objContext, f_objComponent, "title") != null) {
            String l_strTitle = ValueBindUtil.getBind(f_objContext, f_objComponent, "title").toString();
            l_objSelectOneMenu.setTitle(l_strTitle);
        }

        // The validator and listener are read from the parent cast to UISelectOne, so the parent
        // must be a UISelectOne. Only non-null ones are copied, which means a validator already on
        // the child is never cleared.
        if (((UISelectOne)f_objComponent).getValidator() != null) {
            l_objSelectOneMenu.setValidator(((UISelectOne)f_objComponent).getValidator());
        }

        if (((UISelectOne)f_objComponent).getValueChangeListener() != null) {
            // As with the validator, the child keeps its own listener when the parent has none.
            l_objSelectOneMenu.setValueChangeListener(((UISelectOne)f_objComponent).getValueChangeListener());
        }

        // トレースログ出力
        m_objTrace.putEnd(SET_PROPERTIES_METHOD_NAME, this.getClass(), 2 * Constants.CJFCC_SEQUENCE);
    }

    /**
     * 変換後の値を取得します。
     * 
     * @param f_objContext 現在処理に対するFacesコンテキスト
     * @param f_objComponent cosminReneder に紐づけれたUIコンポーネント
     * @param f_objValue 変換元の値
     * @return 変換後の値を取得
     */
    public Object getConvertedVal(FacesContext f_objContext, UIComponent f_objComponent, Object f_objValue) {
        Object l_strTempValue = null;
        String l_strConvertedValue = null;
        // The "converter" binding only decides which branch runs; its value is not used as the
        // converter, which is taken from the component's getConverter instead.
        l_strTempValue = ValueBindUtil.getBind(f_objContext, f_objComponent, "converter");
        // Both conditions are needed: a null value never reaches the converter and comes back as
        // null from the else branch, whatever the binding.
        if (l_strTempValue != null && f_objValue != null) {
            Converter l_objConverter = ((UISelectOne)f_objComponent).getConverter();
            // The converter formats the value for display. With no converter binding, an Integer 5
            // returns "5" through toString.
            l_strConvertedValue = l_objConverter.getAsString(f_objContext, f_objComponent, f_objValue);
        } else {
            // With no converter binding, or a null value, the value is returned as its toString
            // text, and null passes through as null.
            l_strConvertedValue = (f_objValue == null) ? null : f_objValue.toString();
        }
        // The result is always a String or null, even though the declared return type is Object.
        return l_strConvertedValue;
    }
}
