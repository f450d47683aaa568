/*
 * Renders a random-select component by writing one of its entries as text at the end of encoding.
 * On the first render it asks the component to populate its children. It then picks an entry with
 * a generator that every renderer instance shares and writes that string unchanged to the
 * response, after which it marks the component initialized. IO and runtime failures are traced and
 * rethrown.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;
import java.util.Random;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UIRandomSelect;

public class RandomSelectRenderer extends CosminOutputRenderer {
  
  protected Trace m_objTrace = TraceManager.getTrace();
  private static Random m_objRandomGenerator = new Random();

  public void encodeEnd (FacesContext f_objContext, UIComponent f_objComponent)
      throws IOException {
    m_objTrace.putBegin("encodeBegin", this.getClass());
    try {
      CosminUtil.validateParam(f_objContext, f_objComponent);
      UIRandomSelect l_objRandom = (UIRandomSelect) f_objComponent;
      // Initialization is flagged only after a successful write, so a render that fails before
      // that point repopulates the children next time.
      if (!l_objRandom.isInitialized()) {
        l_objRandom.populateChildren();
      }
      String l_strCurrent = l_objRandom.selectRandom(m_objRandomGenerator);
      ResponseWriter l_objWriter = f_objContext.getResponseWriter();
      l_objWriter.write(l_strCurrent);
      l_objRandom.setInitialized(true);
    } catch (Throwable f_objException) {
      if (f_objException instanceof IOException) {
        m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
        throw (IOException)f_objException;
      } else if (f_objException instanceof RuntimeException) {
        m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
        throw (RuntimeException)f_objException;
      }
    }
    m_objTrace.putBegin("encodeEnd", this.getClass());
  }
}
