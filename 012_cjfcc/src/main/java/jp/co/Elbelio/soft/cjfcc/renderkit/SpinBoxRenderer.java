/*
 * Spin-box renderer that turns the component's attributes into client-side JavaScript handlers. On
 * each render, encodeBegin creates a fresh instance and runs the base class sequence on it.
 * resetAttributes restores field defaults, validateAttributes reads value, minimum, maximum, step
 * and wraparound from bindings into fields and rejects bad ones, and processJavascript writes
 * those fields into the text field's key and blur handlers and the up and down links. Because this
 * per-render state lives on a new instance, the fields are not shared between renders. On
 * postback, isSubmittedValueValid checks the posted text against the component's own bounds.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UISpinBox;

public class SpinBoxRenderer extends SpinBoxRendererBase {

  /**
   * Per-render state that validateAttributes fills and processJavascript reads. A null bound is
   * concatenated into the scripts as the JavaScript literal null.
   */
  private String m_strValue = null;
  private String m_strMinimum = null;
  private String m_strMaximum = null;
  private boolean m_bWraparound = false;
  /**
   * Positive after validation. processJavascript negates it for the down link, so it holds meaning
   * for only one processJavascript call per instance.
   */
  private int m_nStep = 1;

  private static final String IS_SUBMITTED_VALUE_VALID = "isSubmittedValueValid";
  private static final String RESET_ATTRIBUTES = "resetAttributes";
  private static final String VALIDATE_ATTRIBUTES = "validateAttributes";
  private static final String PROCESS_ATTRIBUTES = "processJavascript";
  private Trace m_objTrace = TraceManager.getTrace();
   
  protected void processJavascript(FacesContext f_objContext,UISpinBox f_objSpinBox){
    m_objTrace.putBegin(PROCESS_ATTRIBUTES, this.getClass());
    
    HtmlInputText l_objInputText = f_objSpinBox.getInputtext();

    HtmlOutputLink l_objUpLink = f_objSpinBox.getUpLink();
    HtmlOutputLink l_objDownLink = f_objSpinBox.getDownLink();
    // These copies stay null unless the component reports the bound as specified, so each script
    // gets both the bound values and separate specified-or-null arguments.
    String l_strMinimum = null;
    String l_strMaximum = null;
    if (f_objSpinBox.isMinSpecified()) {
      l_strMinimum = m_strMinimum;
    }
    if (f_objSpinBox.isMaxSpecified()) {
      l_strMaximum = m_strMaximum;
    }
    // Error texts for the client handlers, each embedded inside a single-quoted JavaScript string;
    // KDCJ2002 takes both bounds, the last two one bound each.
    String[] l_strMessages = new String[4];
    l_strMessages[0] = MessageFormatter.formatMessage("KDCJ2001");
    l_strMessages[1] = MessageFormatter.formatMessage("KDCJ2002", new String[]{m_strMinimum, m_strMaximum});
    l_strMessages[2] = MessageFormatter.formatMessage("KDCJ2008", new String[]{m_strMinimum});
    l_strMessages[3] = MessageFormatter.formatMessage("KDCJ2009", new String[]{m_strMaximum});
    
    Object l_strOnBlurSpecified = ValueBindUtil.getBind(f_objContext, f_objSpinBox, "onblur");
    // A missing author handler becomes empty so the text null is not appended after the generated
    // call.
    if (l_strOnBlurSpecified == null) {
      l_strOnBlurSpecified = "";
    }
    
    Object l_strOnKeyPressSpecified = ValueBindUtil.getBind(f_objContext, f_objSpinBox, "onkeypress");
    if (l_strOnKeyPressSpecified == null) {
      l_strOnKeyPressSpecified = "";
    }
   
    // The author's own onblur script is appended after the generated call. Here the bounds go
    // maximum first, then minimum, unlike the change-count calls below, which pass minimum first.
    l_objInputText.setOnblur("_cjfccSpinBoxOnBlur(document.getElementById('" + l_objInputText.getClientId(f_objContext)
        + "')," + m_strMaximum + "," + m_strMinimum + "," + l_strMaximum + "," + l_strMinimum + ",new Array('" 
        + l_strMessages[0] + "','" + l_strMessages[1] + "','" + l_strMessages[2] + "','" + l_strMessages[3] + "'));"
        + l_strOnBlurSpecified.toString());
    l_objInputText.setOnkeypress("_cjfccSpinOnkeypress(document.getElementById('" + l_objInputText.getClientId(f_objContext)
        + "')," + m_strMaximum + "," + m_strMinimum + "," + l_strMaximum + "," + l_strMinimum + ",new Array('" 
        + l_strMessages[0] + "','" + l_strMessages[1] + "','" + l_strMessages[2] + "','" + l_strMessages[3] + "'),event);"
        + l_strOnKeyPressSpecified.toString());
    // Example: step 2, minimum 0, maximum 10, both specified, wraparound false and client id f:sb
    // give JavaScript:_cjfccSpinBoxChangeCount(document.getElementById('f:sb'),2,0,10,0,10,false);
    l_objUpLink.setValue("JavaScript:_cjfccSpinBoxChangeCount(document.getElementById('" 
        + l_objInputText.getClientId(f_objContext) + "')," 
        + m_nStep + "," + m_strMinimum + "," + m_strMaximum + ","
        + l_strMinimum + "," + l_strMaximum + "," + m_bWraparound + ");");
    l_objUpLink.setOnmouseover("window.status='';return true;");
    l_objUpLink.setOnmouseup("window.status='';return true;");
    
    Object l_strOnKeyDownSpecified = ValueBindUtil.getBind(f_objContext, f_objSpinBox, "onkeydown");
    if (l_strOnKeyDownSpecified == null) {
      l_strOnKeyDownSpecified = "";
    }
    l_objInputText.setOnkeydown("_cjfccSpinKeyDown(document.getElementById('" + l_objInputText.getClientId(f_objContext)
        + "')," + m_nStep + "," + m_strMinimum + "," + m_strMaximum + ","
        + l_strMinimum + "," + l_strMaximum + "," + m_bWraparound + ",new Array('" 
        + l_strMessages[0] + "','" + l_strMessages[1] + "','" + l_strMessages[2] + "','" + l_strMessages[3] 
        + "'),event);" + l_strOnKeyDownSpecified.toString());
    // Negating the step lets the down link reuse the same function, and the example above becomes
    // -2 here. This must follow the onkeydown handler, which needs the positive step.
    m_nStep *= -1;
    l_objDownLink.setValue("JavaScript:_cjfccSpinBoxChangeCount(document.getElementById('" 
        + l_objInputText.getClientId(f_objContext) + "'),"
        + m_nStep + "," + m_strMinimum + "," + m_strMaximum + ","
        + l_strMinimum + "," + l_strMaximum + "," + m_bWraparound + ");");
    l_objDownLink.setOnmouseover("window.status='';return true;");
    l_objDownLink.setOnmouseup("window.status='';return true;");
    m_objTrace.putEnd(PROCESS_ATTRIBUTES, this.getClass(), Constants.CJFCC_SEQUENCE);
  }
    
  /**
   * Throws in these cases: value is missing, not an integer or outside the bounds; minimum or
   * maximum is not an integer; minimum exceeds maximum; or step is not a positive integer.
   * Minimum, maximum, step and wraparound are optional and keep their reset defaults when unbound.
   */
  protected void validateAttributes(FacesContext f_objContext,
                                    UIComponent f_objComponent) {
    m_objTrace.putBegin(VALIDATE_ATTRIBUTES, this.getClass());
    Object l_strTemp = null;

    l_strTemp = ValueBindUtil
        .getBind(f_objContext, f_objComponent, "value");
    if (l_strTemp != null) {
      m_strValue = l_strTemp.toString();
      try {
        Integer.parseInt(m_strValue);
      } catch (NumberFormatException f_objNumberFormatException) {
        m_objTrace.putStack("KDCJ2003", f_objNumberFormatException);
        throw new NumberFormatException(MessageFormatter.formatMessageWithId("KDCJ2003"));
      }
      // Integer.parseInt also accepts non-ASCII digits such as full-width ones, so this extra
      // check rejects values that parseInt let through.
      if (CosminUtil.hasMultibyte(m_strValue)) {
        m_objTrace.putTrace("KDCJ2003");
        throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ2003"));
      }
    } else {
      m_objTrace.putTrace("KDCJ2003");
      throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ2003"));
    }

    l_strTemp = ValueBindUtil.getBind(f_objContext, f_objComponent, "minimum");
    if (l_strTemp != null) {
      m_strMinimum = l_strTemp.toString();
      try {
        Integer.parseInt(m_strMinimum);
      } catch (NumberFormatException f_objNumberFormatException) {
        m_objTrace.putStack("KDCJ2004", f_objNumberFormatException);
        throw new NumberFormatException(MessageFormatter.formatMessageWithId("KDCJ2004"));
      }
    }

    l_strTemp = ValueBindUtil.getBind(f_objContext, f_objComponent, "maximum");
    if (l_strTemp != null) {
      m_strMaximum = l_strTemp.toString();
      try {
        Integer.parseInt(m_strMaximum);
      } catch (NumberFormatException f_objNumberFormatException) {
        m_objTrace.putStack("KDCJ2005", f_objNumberFormatException);
        throw new NumberFormatException(MessageFormatter.formatMessageWithId("KDCJ2005"));
      }
    }

    // The order of the bounds is checked first: minimum 5 with maximum 3 fails with KDCJ2007
    // whatever the value. The bounds are inclusive, so value 5 with minimum 5 passes.
    if (m_strMinimum != null
        && m_strMaximum != null
        && (Integer.parseInt(m_strMinimum) > Integer.parseInt(m_strMaximum))) {
      m_objTrace.putTrace("KDCJ2007");
      throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ2007"));
    } else if (m_strMinimum != null
        && Integer.parseInt(m_strValue) < Integer.parseInt(m_strMinimum)) {
      m_objTrace.putTrace("KDCJ2003");
      throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ2003"));
    } else if (m_strMaximum != null
        && Integer.parseInt(m_strValue) > Integer.parseInt(m_strMaximum)) {
      m_objTrace.putTrace("KDCJ2003");
      throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ2003"));
    }

    l_strTemp = ValueBindUtil.getBind(f_objContext, f_objComponent, "step");
    if (l_strTemp != null) {
      String l_strStep = l_strTemp.toString();
      try {
        m_nStep = Integer.parseInt(l_strStep);
        // The catch below catches this exception, traces it again and rethrows it with the same
        // message, so zero and negative steps are handled like unparsable ones.
        if (m_nStep <= 0) {
          m_objTrace.putTrace("KDCJ2006");
          throw new NumberFormatException(
              MessageFormatter.formatMessageWithId("KDCJ2006"));
        }
      } catch (NumberFormatException f_objNumberFormatException) {
        m_objTrace.putStack("KDCJ2006", f_objNumberFormatException);
        throw new NumberFormatException(
            MessageFormatter.formatMessageWithId("KDCJ2006"));
      }
    }

    l_strTemp = ValueBindUtil
        .getBind(f_objContext, f_objComponent, "wraparound");
    if (l_strTemp != null) {
      String l_strWrap = l_strTemp.toString();
      // This Boolean construction yields true only for the text true in any letter case; any other
      // text gives false.
      m_bWraparound = new Boolean(l_strWrap).booleanValue();
    }
    m_objTrace.putEnd(VALIDATE_ATTRIBUTES, this.getClass(), 
        (2 * Constants.CJFCC_SEQUENCE));

  }

  /**
   * Reads the bounds from the component rather than the fields, which decode never fills on this
   * renderer. A null or empty string fails parseInt and returns false. Each exit traces a
   * different multiple of the sequence constant to mark which check decided.
   */
  protected boolean isSubmittedValueValid(String f_strValue,
                                          UIComponent f_objComponent) {
    m_objTrace.putBegin(IS_SUBMITTED_VALUE_VALID, this.getClass());
    int l_nMaximum = ((UISpinBox) f_objComponent).getMaximum();
    int l_nMinimum = ((UISpinBox) f_objComponent).getMinimum();

    try {
      Integer.parseInt(f_strValue);
    } catch (NumberFormatException f_objNumberFormatException) {
      m_objTrace.putEnd(IS_SUBMITTED_VALUE_VALID, this.getClass(), 
          (3 * Constants.CJFCC_SEQUENCE));
      return false;
    }
    if (CosminUtil.hasMultibyte(f_strValue)) {
      m_objTrace.putEnd(IS_SUBMITTED_VALUE_VALID, this.getClass(), 
          (4 * Constants.CJFCC_SEQUENCE));
      return false;
    }
    if (Integer.parseInt(f_strValue) < l_nMinimum) {
      m_objTrace.putEnd(IS_SUBMITTED_VALUE_VALID, this.getClass(), 
          (5 * Constants.CJFCC_SEQUENCE));
      return false;
    }
    if (Integer.parseInt(f_strValue) > l_nMaximum) {
      m_objTrace.putEnd(IS_SUBMITTED_VALUE_VALID, this.getClass(), 
          (6 * Constants.CJFCC_SEQUENCE));
      return false;
    }
    m_objTrace.putEnd(IS_SUBMITTED_VALUE_VALID, this.getClass(), 
        (7 * Constants.CJFCC_SEQUENCE));
    return true;
  }

  /**
   * Must run before validateAttributes, since otherwise unbound optional attributes would keep
   * their previous values.
   */
  protected void resetAttributes() {
    m_objTrace.putBegin(RESET_ATTRIBUTES, this.getClass());
    m_strValue = null;
    m_strMinimum = null;
    m_strMaximum = null;
    m_bWraparound = false;
    m_nStep = 1;
    m_objTrace.putEnd(RESET_ATTRIBUTES, this.getClass(), 
        (8 * Constants.CJFCC_SEQUENCE));
  }
  
  public void encodeBegin(FacesContext f_objContext, UIComponent f_objComponent) throws IOException {
    m_objTrace.putBegin("encodeBegin", this.getClass());
    // Renders through a new instance so the fields set during validation and script building
    // belong to this call only. Subclasses override newInstance to keep their own type.
    SpinBoxRenderer l_objRenderer = newInstance();
    l_objRenderer.encodeBeginSub(f_objContext, f_objComponent);
    m_objTrace.putEnd("encodeBegin", this.getClass(), (9 * Constants.CJFCC_SEQUENCE));
  }
  
  protected SpinBoxRenderer newInstance() {
    return new SpinBoxRenderer();
  }
}
