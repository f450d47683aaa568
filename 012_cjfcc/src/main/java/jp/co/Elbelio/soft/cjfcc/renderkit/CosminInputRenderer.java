/*
 * Copies attribute values bound on a parent JSF input component onto a child HtmlInputText, and
 * turns a value into display text through a converter. setParentProperties reads each attribute by
 * name with ValueBindUtil.getBind, skips any lookup that returns null, and writes the rest to the
 * child through its typed setter, parsing boolean and numeric attributes from their text. After
 * the attributes it hands the parent's validator and value-change listener to the child.
 * getConvertedVal is separate from the copying: it checks for a "converter" binding and, when one
 * exists and the value is non-null, formats the value with the component's own converter,
 * otherwise it returns the value's toString text.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * <b>HTML of inputText tag processing class</b>
 * - Figuring and settng of tag attribute.<BR>
 * - To convert the value.<BR>
 *
 */

public class CosminInputRenderer extends CosminRenderer {
    /**
     * <b>Parameter which a trace manager keeps.</b>
     */
    private Trace m_objTrace = TraceManager.getTrace();

    /**
     * Method name of this class
     */
    private static final String SET_PROPERTIES_METHOD_NAME ="setParentProperties";

    /**
     * <b>Method which copies the attributes of the parent component to the child inputText component.</b>
     * @param  FacesContext f_objContext Object of Context
     * @param  UIComponent f_objComponent Object of Component
     * @param  UIComponent f_objChildComponent Object of ChildComponent
     * @return none
     */
    public void setParentProperties(FacesContext f_objContext,
                              UIComponent f_objComponent,
                              UIComponent f_objChildComponent){

        // Opens the trace for this call; each way out closes it with putEnd, the early return
        // passing Constants.CJFCC_SEQUENCE and the normal end passing twice that value, so the two
        // exits leave different values in the trace.
        m_objTrace.putBegin(SET_PROPERTIES_METHOD_NAME,this.getClass());

        // Context and parent go through validateParam before the null-child test, so they are
        // checked even when nothing will be copied.
        CosminUtil.validateParam(f_objContext, f_objComponent);

        // A null child means there is nothing to fill; the method closes its trace and returns
        // without reading any binding.
        if ( f_objChildComponent == null){
            m_objTrace.putEnd(SET_PROPERTIES_METHOD_NAME,this.getClass(),
                    Constants.CJFCC_SEQUENCE);
            return;
        }

        // The child must be an HtmlInputText; any other component type makes this cast throw
        // ClassCastException before any attribute is copied.
        HtmlInputText l_objInputText =
            (HtmlInputText) f_objChildComponent;

        // One holder serves the lookups below; each block reassigns it before testing, so a value
        // read for one attribute is never seen by the next.
        Object l_strTempValue = null;

        // The id is read from the "cjfccId" binding, not "id", and is set on the child only when
        // that lookup returns a value; otherwise the child keeps the id it already has.
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "cjfccId");

        if(l_strTempValue != null){

            String l_strId = (String) l_strTempValue.toString();

            l_objInputText.setId(l_strId);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "immediate");

        if(l_strTempValue != null){

            String l_strImmediate = (String) l_strTempValue.toString();

            // new Boolean(String) is true only for "true" in any letter case; "yes", "1" or an
            // empty string all give false, and the child is then set to not immediate rather than
            // left unchanged.
            l_objInputText.setImmediate(new Boolean(l_strImmediate));
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "required");

        if(l_strTempValue != null){

            String l_strRequired = (String) l_strTempValue.toString();

            // Same boolean rule as immediate: "TRUE" makes the child required, while "on" makes it
            // explicitly not required.
            l_objInputText
                .setRequired(
                    new Boolean(l_strRequired));
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "accesskey");

        if(l_strTempValue != null){

            String l_strAccessKey = (String) l_strTempValue.toString();

            // Text attributes such as accesskey, alt and dir are passed through as they come, with
            // no trimming or checks.
            l_objInputText
                .setAccesskey(l_strAccessKey);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "alt");

        if(l_strTempValue != null){

            String l_strAlt = (String) l_strTempValue.toString();

            l_objInputText
                .setAlt(l_strAlt);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "dir");

        if(l_strTempValue != null){

            String l_strDir = (String) l_strTempValue.toString();

            l_objInputText
                .setDir(l_strDir);
        }
        // The style binding is read twice, once for the null test and once for its text, instead
        // of going through the shared holder.
        if(ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "style")
            != null){

            String l_strStyle =
                (String) ValueBindUtil.getBind(
                    f_objContext,
                    (UIComponent) f_objComponent,
                    "style")
                .toString();

            if(l_strStyle != null){
                l_objInputText
                    .setStyle(l_strStyle);
            }
        }
        // styleClass uses the same two-lookup pattern as style.
        if(ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "styleClass")
            != null){

            String l_strStyleClass =
                (String) ValueBindUtil.getBind(
                    f_objContext,
                    (UIComponent) f_objComponent,
                    "styleClass")
                .toString();

            if(l_strStyleClass != null){
                l_objInputText
                    .setStyleClass(l_strStyleClass);
            }
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "disabled");

        if(l_strTempValue != null){

            String l_strDisabled = (String) l_strTempValue.toString();

            // Boolean rule again: "True" disables the child, while any other text, including
            // "disabled", leaves it enabled.
            l_objInputText
                .setDisabled(
                    new Boolean(l_strDisabled));
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "lang");

        if(l_strTempValue != null){

            String l_strLang = (String) l_strTempValue.toString();

            l_objInputText
                .setLang(l_strLang);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "maxlength");

        if(l_strTempValue != null){

            String l_strMaxLength = (String) l_strTempValue.toString();

            // new Integer(String) parses decimal text: "20" gives 20, while "20px" or an empty
            // string throws NumberFormatException, which ends the method before the event
            // handlers, readonly, size, tabindex, title, validator and listener are copied and
            // before the end trace is written.
            l_objInputText
                .setMaxlength(
                    new Integer(l_strMaxLength));
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onblur");

        if(l_strTempValue != null){

            String l_strOnBlur = (String) l_strTempValue.toString();

            // Event-handler attributes are script text and are copied unchanged, like the other
            // text attributes.
            l_objInputText
                .setOnblur(l_strOnBlur);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onchange");

        if(l_strTempValue != null){

            String l_strOnChange = (String) l_strTempValue.toString();

            l_objInputText
                .setOnchange(l_strOnChange);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onclick");

        if(l_strTempValue != null){

            String l_strOnClick = (String) l_strTempValue.toString();

            l_objInputText
                .setOnclick(l_strOnClick);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "ondblclick");

        if(l_strTempValue != null){

            String l_strOnDblClick = (String) l_strTempValue.toString();

            l_objInputText
                .setOndblclick(l_strOnDblClick);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onfocus");

        if(l_strTempValue != null){

            String l_strOnFocus = (String) l_strTempValue.toString();

            l_objInputText
                .setOnfocus(l_strOnFocus);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onkeydown");

        if(l_strTempValue != null){

            String l_strOnKeyDown = (String) l_strTempValue.toString();

            l_objInputText
                .setOnkeydown(l_strOnKeyDown);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onkeypress");

        if(l_strTempValue != null){

            String l_strOnKeyPress = (String) l_strTempValue.toString();

            l_objInputText
                .setOnkeypress(l_strOnKeyPress);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onkeyup");

        if(l_strTempValue != null){

            String l_strOnKeyUp = (String) l_strTempValue.toString();

            l_objInputText
                .setOnkeyup(l_strOnKeyUp);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmousedown");

        if(l_strTempValue != null){

            String l_strOnMouseDown = (String) l_strTempValue.toString();

            l_objInputText
                .setOnmousedown(l_strOnMouseDown);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmousemove");

        if(l_strTempValue != null){

            String l_strOnMouseMove = (String) l_strTempValue.toString();

            l_objInputText
                .setOnmousemove(l_strOnMouseMove);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmouseout");

        if(l_strTempValue != null){

            String l_strOnMouseOut = (String) l_strTempValue.toString();

            l_objInputText
                .setOnmouseout(l_strOnMouseOut);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmouseover");

        if(l_strTempValue != null){

            String l_strOnMouseOver = (String) l_strTempValue.toString();

            l_objInputText
                .setOnmouseover(l_strOnMouseOver);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmouseup");

        if(l_strTempValue != null){

            String l_strOnMouseUp = (String) l_strTempValue.toString();

            l_objInputText
                .setOnmouseup(l_strOnMouseUp);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onselect");

        if(l_strTempValue != null){

            String l_strOnSelect = (String) l_strTempValue.toString();

            l_objInputText
                .setOnselect(l_strOnSelect);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "readonly");

        if(l_strTempValue != null){

            String l_strReadOnly = (String) l_strTempValue.toString();

            // readonly follows the same boolean rule; only "true" in any letter case makes the
            // child read-only.
            l_objInputText
                .setReadonly(
                    new Boolean(l_strReadOnly));
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "size");

        if(l_strTempValue != null){

            String l_strSize = (String) l_strTempValue.toString();

            // size is parsed like maxlength: "30" gives 30, and non-numeric text throws
            // NumberFormatException here.
            l_objInputText
                .setSize(new Integer(l_strSize));
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "tabindex");

        if(l_strTempValue != null){

            String l_strTabIndex = (String) l_strTempValue.toString();

            // HtmlInputText keeps tabindex as a String, so it is copied without numeric parsing,
            // unlike maxlength and size.
            l_objInputText
                .setTabindex(l_strTabIndex);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "title");

        if(l_strTempValue != null){

            String l_strTitle = (String) l_strTempValue.toString();

            l_objInputText
                .setTitle(l_strTitle);
        }
        // The parent must be a UIInput for these casts. The validator and value-change listener
        // are method bindings rather than plain attributes, so they are taken from the component
        // itself instead of through getBind, and the child receives the same binding objects.
        if(((UIInput)f_objComponent).getValidator() != null){

            l_objInputText
                .setValidator(
                    ((UIInput)f_objComponent)
                        .getValidator());
        }
        if(((UIInput)f_objComponent).getValueChangeListener()
            != null){

            l_objInputText
                .setValueChangeListener(
                    ((UIInput)f_objComponent)
                        .getValueChangeListener());
        }
        // Normal end of the copy, traced with twice the sequence value used by the early return.
        m_objTrace.putEnd(SET_PROPERTIES_METHOD_NAME,this.getClass(),
                Constants.CJFCC_SEQUENCE * 2);
    }
    /**
      * <b>Method which changes the target value.</b>
      * @param  FacesContext f_objContext Object of Context
      * @param  UIComponent f_objComponent Object of Component
      * @param  Object f_objValue Object of target value
      * @return Object Object of converted value
      */
    public Object getConvertedVal(
              FacesContext f_objContext,
              UIComponent f_objComponent,
              Object f_objValue){

        Object l_strTempValue = null;

        String l_strConvertedValue = null;

        // Only whether a "converter" binding exists decides if conversion happens; the bound value
        // itself is not used as the converter.
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "converter");

        // Both conditions are required: a null value returns null even when a converter is bound,
        // and a value without a converter binding falls back to toString, so Integer 1500 with no
        // binding returns "1500".
        if(l_strTempValue != null && f_objValue != null){

            // The component must be a UIInput, and this path expects it to carry a converter
            // whenever the converter binding is present, since getAsString is called on what
            // getConverter returns.
            Converter l_objConverter =
                ((UIInput)f_objComponent)
                    .getConverter();

            // The converter's text becomes the result directly; getAsString is declared to return
            // a String, so the cast only restates that type.
            l_strConvertedValue  = (String) l_objConverter
                    .getAsString(
                               f_objContext,
                               f_objComponent,
                               f_objValue);
        }else{

            // Without conversion the value's own text is returned.
            l_strConvertedValue =
                (f_objValue == null) ? null : f_objValue.toString();
        }
        // Both branches assign a String, so the result is always a String or null even though the
        // declared type is Object.
        return l_strConvertedValue;
    }
}
