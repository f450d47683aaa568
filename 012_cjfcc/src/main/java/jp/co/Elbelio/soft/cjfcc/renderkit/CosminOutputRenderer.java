/*
 * Copies attribute values bound on a parent JSF output component onto a child HtmlOutputLink,
 * building the link from the parent's settings. setParentProperties first reads the "value"
 * binding and passes it through getConvertedVal, so the link value is formatted by the component's
 * converter when a "converter" binding exists and by toString otherwise. Every other attribute is
 * read by name with ValueBindUtil.getBind and, when the lookup returns non-null, copied to the
 * child as text; none is parsed into a number or boolean. getConvertedVal tests for the
 * "converter" binding but formats with the component's own converter.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * <B>HTML of outputLink tag processing class</B>
 * - Figuring and settng of tag attribute.<BR>
 * - To convert the value.<BR>
 *
 */
public class CosminOutputRenderer extends CosminRenderer{
    /**
     * <b>Parameter which a trace manager keeps.</b>
     */
    private Trace m_objTrace = TraceManager.getTrace();

    /**
     * Method name of this class
     */
    private static final String SET_PROPERTIES_METHOD_NAME = "setProperties";

    /**
     * <b>Method which copies the attributes of the parent component to the child outputLink component.</b>
     * @param  FacesContext f_objContext Object of Context
     * @param  UIComponent f_objComponent Object of Component
     * @param  UIComponent f_objChildComponent Object of ChildComponent
     * @return none
     */
    public void setParentProperties(
                              FacesContext f_objContext,
                              UIComponent f_objComponent,
                              UIComponent f_objChildComponent){

        // Opens the trace under the constant's name; the early return closes it with
        // Constants.CJFCC_SEQUENCE and the normal end with twice that value.
        m_objTrace.putBegin(SET_PROPERTIES_METHOD_NAME,this.getClass());

        // Context and parent are checked before the null-child test, so validation runs even when
        // nothing will be copied.
        CosminUtil.validateParam(f_objContext, f_objComponent);
        // With no child there is nothing to fill, so the trace is closed and the method returns
        // before any binding is read.
        if ( f_objChildComponent == null){
            m_objTrace
                .putEnd(
                    SET_PROPERTIES_METHOD_NAME,
                    this.getClass(),
                    Constants.CJFCC_SEQUENCE);

            return;
        }

        // The child must be an HtmlOutputLink; any other type makes this cast throw
        // ClassCastException before anything is copied.
        HtmlOutputLink l_objOutputLink =
            (HtmlOutputLink) f_objChildComponent;

        Object l_strTempValue = null;

        // The value is read first because it alone goes through conversion before being set; every
        // later attribute is copied as plain text.
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "value");

        // If no converter binding exists, getConvertedVal returns the bound value's text form.
        l_strTempValue = getConvertedVal(f_objContext,f_objComponent,l_strTempValue);

        // After conversion the holder is already a String or null, so toString returns the same
        // text; a missing binding or a null bound value leaves the child's value unchanged.
        if(l_strTempValue != null){

            String l_strValue = (String) l_strTempValue.toString();

            l_objOutputLink.setValue(l_strValue);
        }
        // Each block below reassigns the shared holder before its null test, so an attribute with
        // no binding leaves the child's matching property as it was.
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "title");

        if(l_strTempValue != null){

            String l_strTitle = (String) l_strTempValue.toString();

            l_objOutputLink.setTitle(l_strTitle);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "style");

        if(l_strTempValue != null){

            String l_strStyle = (String) l_strTempValue.toString();

            l_objOutputLink.setStyle(l_strStyle);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "styleClass");

        if(l_strTempValue != null){

            String l_strStyleClass = (String) l_strTempValue.toString();

            l_objOutputLink.setStyleClass(l_strStyleClass);
        }
        // The child id comes from the "cjfccId" binding, not "id"; each attribute is set
        // independently, so its place in this sequence does not change the result.
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "cjfccId");

        if(l_strTempValue != null){

            String l_strId = (String) l_strTempValue.toString();

            l_objOutputLink.setId(l_strId);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "accesskey");

        if(l_strTempValue != null){

            String l_strAccessKey = (String) l_strTempValue.toString();

            // accesskey, dir and lang are copied as given, with no checks on their text.
            l_objOutputLink.setAccesskey(l_strAccessKey);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "dir");

        if(l_strTempValue != null){

            String l_strDir = (String) l_strTempValue.toString();

            l_objOutputLink
                .setDir(l_strDir);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "lang");

        if(l_strTempValue != null){

            String l_strLang = (String) l_strTempValue.toString();

            l_objOutputLink.setLang(l_strLang);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onblur");

        if(l_strTempValue != null){

            String l_strOnBlur = (String) l_strTempValue.toString();

            // The link receives only the blur, click, double-click, focus, key and mouse handlers
            // copied here; onchange and onselect are not copied, unlike in the input renderer.
            l_objOutputLink.setOnblur(l_strOnBlur);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onclick");

        if(l_strTempValue != null){

            String l_strOnClick = (String) l_strTempValue.toString();

            l_objOutputLink.setOnclick(l_strOnClick);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "ondblclick");

        if(l_strTempValue != null){

            String l_strOnDblClick = (String) l_strTempValue.toString();

            l_objOutputLink.setOndblclick(l_strOnDblClick);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onfocus");

        if(l_strTempValue != null){

            String l_strOnFocus = (String) l_strTempValue.toString();

            l_objOutputLink.setOnfocus(l_strOnFocus);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onkeydown");

        if(l_strTempValue != null){

            String l_strOnKeyDown = (String) l_strTempValue.toString();

            l_objOutputLink.setOnkeydown(l_strOnKeyDown);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onkeypress");

        if(l_strTempValue != null){

            String l_strOnKeyPress = (String) l_strTempValue.toString();

            l_objOutputLink.setOnkeypress(l_strOnKeyPress);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onkeyup");

        if(l_strTempValue != null){

            String l_strOnKeyUp = (String) l_strTempValue.toString();

            l_objOutputLink.setOnkeyup(l_strOnKeyUp);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmousedown");

        if(l_strTempValue != null){

            String l_strOnMouseDown = (String) l_strTempValue.toString();

            l_objOutputLink.setOnmousedown(l_strOnMouseDown);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmousemove");

        if(l_strTempValue != null){

            String l_strOnMouseMove = (String) l_strTempValue.toString();

            l_objOutputLink.setOnmousemove(l_strOnMouseMove);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmouseout");

        if(l_strTempValue != null){

            String l_strOnMouseOut = (String) l_strTempValue.toString();

            l_objOutputLink.setOnmouseout(l_strOnMouseOut);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmouseover");

        if(l_strTempValue != null){

            String l_strOnMouseOver = (String) l_strTempValue.toString();

            l_objOutputLink.setOnmouseover(l_strOnMouseOver);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "onmouseup");

        if(l_strTempValue != null){

            String l_strOnMouseUp = (String) l_strTempValue.toString();

            l_objOutputLink.setOnmouseup(l_strOnMouseUp);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "tabindex");

        if(l_strTempValue != null){

            String l_strTabIndex = (String) l_strTempValue.toString();

            // tabindex stays text on HtmlOutputLink, so it is copied without numeric parsing.
            l_objOutputLink.setTabindex(l_strTabIndex);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "charset");

        if(l_strTempValue != null){

            String l_strCharset = (String) l_strTempValue.toString();

            // charset, coords, hreflang, rel, rev, shape, target and type are link-specific
            // attributes, each copied as plain text like the rest.
            l_objOutputLink.setCharset(l_strCharset);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "coords");

        if(l_strTempValue != null){

            String l_strCoords = (String) l_strTempValue.toString();

            l_objOutputLink.setCoords(l_strCoords);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "hreflang");

        if(l_strTempValue != null){

            String l_strHreflang = (String) l_strTempValue.toString();

            l_objOutputLink.setHreflang(l_strHreflang);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "rel");

        if(l_strTempValue != null){

            String l_strRel = (String) l_strTempValue.toString();

            l_objOutputLink.setRel(l_strRel);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "rev");

        if(l_strTempValue != null){

            String l_strRev = (String) l_strTempValue.toString();

            l_objOutputLink.setRev(l_strRev);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "shape");

        if(l_strTempValue != null){

            String l_strShape = (String) l_strTempValue.toString();

            l_objOutputLink.setShape(l_strShape);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "target");

        if(l_strTempValue != null){

            String l_strTarget = (String) l_strTempValue.toString();

            l_objOutputLink.setTarget(l_strTarget);
        }
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "type");

        if(l_strTempValue != null){

            String l_strType = (String) l_strTempValue.toString();

            l_objOutputLink.setType(l_strType);
        }
        // Normal end of the copy, traced with twice the sequence value used by the early return.
        m_objTrace
            .putEnd(
                SET_PROPERTIES_METHOD_NAME,this.getClass(),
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

        // Only whether a "converter" binding exists decides if conversion happens; its value is
        // not the converter that gets used.
        l_strTempValue =
            ValueBindUtil.getBind(
                  f_objContext,
                  (UIComponent) f_objComponent,
                  "converter");

        // A null value returns null even with a converter bound, and a value without a converter
        // binding falls back to toString, so a bound Integer 42 with no converter binding returns
        // "42".
        if(l_strTempValue != null && f_objValue != null){

            // Casting to UIOutput accepts input components too, since UIInput extends UIOutput;
            // this path expects a converter to be set on the component whenever the binding is
            // present, because getAsString is called on it.
            Converter l_objConverter =
                ((UIOutput)f_objComponent)
                    .getConverter();

            l_strConvertedValue  = (String) l_objConverter.getAsString(
                           f_objContext,
                           f_objComponent,
                           f_objValue);
        }else{
            // Without conversion the value's text form is used, and null stays null.
            l_strConvertedValue = (f_objValue == null) ? null : f_objValue.toString();
        }

        // Both branches assign a String, so callers such as setParentProperties always get a
        // String or null.
        return l_strConvertedValue;
    }
}
