/*
 * Shared request handling and rendering sequence for spin boxes, with the checks and script
 * building left to subclasses. decode takes the inner text field's posted value and trims it. It
 * then either stores it as the submitted value or, when the subclass rejects it, queues an error
 * message and marks the component invalid. encodeBeginSub includes the common CSS and JavaScript,
 * resets and validates attributes, sets up and styles the child components, copies the value into
 * the text field and finally builds the client scripts.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ResourceUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UISpinBox;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlSpinBox;

public abstract class SpinBoxRendererBase extends CosminInputRenderer {
   
  private Trace m_objTrace = TraceManager.getTrace();
  
  public void decode(FacesContext f_objContext, UIComponent f_objComponent) {
    
    m_objTrace.putBegin("decode", this.getClass());
    
    String l_strId = null;
    try {
      CosminUtil.validateParam(f_objContext, f_objComponent);
      Map l_objMap = f_objContext.getExternalContext().getRequestParameterMap();
      UISpinBox l_objSpinBox = (UISpinBox)f_objComponent;      
      // Parameters are looked up by the text field's client id, since that is the input that gets
      // posted.
      l_strId = l_objSpinBox.getInputtext().getClientId(f_objContext);
      
      // When the key is absent, nothing is set and the component keeps its state.
      if(l_objMap.containsKey(l_strId)){
        String l_strValue = (String) l_objMap.get(l_strId);
        if (l_strValue != null) {
          // Trimming lets input such as " 7 " pass as 7.
          l_strValue = l_strValue.trim();
        }
        boolean l_bValid = isSubmittedValueValid(l_strValue, f_objComponent);
        
        if(!l_bValid) {
          m_objTrace.putTrace("KDCJ2003");
          // The message is filed under the spin box's client id, not the text field's. Returning
          // here skips the end trace.
          f_objContext.addMessage(l_objSpinBox.getClientId(f_objContext), new FacesMessage(MessageFormatter.formatMessage("KDCJ2003")));
          l_objSpinBox.setValid(l_bValid);
          return;
        }
        l_objSpinBox.setSubmittedValue(l_strValue);
      }
    } catch (Exception f_objException) {
      // Any exception is traced and not rethrown, so decode still returns normally.
      m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
    }
    m_objTrace.putEnd("decode", this.getClass(), Constants.CJFCC_SEQUENCE);
    
  }

  protected void encodeBeginSub(FacesContext f_objContext,
                                UIComponent f_objComponent) throws IOException {
    m_objTrace.putBegin("encodeBeginSub", this.getClass());
    UISpinBox l_objSpinBox;

    CosminUtil.validateParam(f_objContext, f_objComponent);
    ResourceUtil.includeCommonCSS(f_objContext);
    
    ResourceUtil.includeCommonJavaScript(f_objContext);

    // Reset must come before validation so that unbound optional attributes do not keep earlier
    // values.
    resetAttributes();

    validateAttributes(f_objContext, f_objComponent);

    l_objSpinBox = (UISpinBox) f_objComponent;

    HtmlSpinBox.setChildComponents(f_objContext, l_objSpinBox);
    
    // The child getters are used only after setChildComponents has run.
    HtmlOutputLink l_objUpLink = l_objSpinBox.getUpLink();
    l_objUpLink.setStyleClass("cjfccUpLink");
    HtmlOutputLink l_objDownLink = l_objSpinBox.getDownLink();
    l_objDownLink.setStyleClass("cjfccDownLink");
    HtmlInputText l_objText = l_objSpinBox.getInputtext();
    l_objText.setStyleClass("cjfccSpinText");
    
    setParentProperties(f_objContext, f_objComponent, l_objText);
    
    String l_strValue = (String) getConvertedVal(f_objContext, l_objSpinBox,
      ValueBindUtil.getBind(f_objContext, f_objComponent, "value"));
    if (l_strValue != null) {
      l_objText.setValue(l_strValue.toString());
    }
    ValueBinding l_objValueBind = 
      f_objComponent.getValueBinding("value");
    
    // Rendering stops only when there is neither a converted value nor a value binding.
    if (l_strValue == null && l_objValueBind == null){
      String [] l_strMessages = {"value", "spinbox"};
      m_objTrace.putTrace("KDCJ0010", l_strMessages);
      throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ0010",l_strMessages));
    }
    // Runs last because it reads the fields set by validateAttributes and the children prepared
    // above.
    processJavascript(f_objContext,l_objSpinBox);  
    m_objTrace.putEnd("encodeBeginSub", this.getClass(), (2 * Constants.CJFCC_SEQUENCE));
  }
    
  protected abstract void processJavascript(FacesContext f_objContext,UISpinBox f_objSpinBox);

  protected abstract void validateAttributes(FacesContext f_objContext,
      UIComponent f_objComponent);
  
  protected abstract boolean isSubmittedValueValid(String f_strValue,
                                          UIComponent f_objComponent);

  protected abstract void resetAttributes();
  
}
