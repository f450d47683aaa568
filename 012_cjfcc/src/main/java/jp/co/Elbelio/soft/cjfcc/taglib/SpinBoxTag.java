/*
 * Tag handler for an input component of type SpinBox, drawn by SpinBoxRenderer, with value, min,
 * max, step and wraparound attributes. setProperties requires value and checks every literal
 * number; it converts min, max and step to Integer while value stays a string. A literal
 * wraparound becomes a Boolean, and value-reference expressions pass through as strings. The
 * UISpinBox is also told whether a minimum or maximum was given. A bad literal stops processing
 * with an exception carrying a message id.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentTag;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UISpinBox;

public class SpinBoxTag extends CosminInputTag {

	/**
	 * Required: setProperties throws when this is still null.
	 */
	private String m_strValue = null;
	private String m_strMinimum = null;
	private String m_strMaximum = null;
	private String m_strWraparound = null;
	private String m_strStep = null;
	
	public static final String SPIN_BOX_RENDERER_TYPE	= "SpinBoxRenderer";
	public static final String SPIN_BOX_COMPONENT_TYPE 	= "SpinBox";
	
	private Trace m_objTrace = TraceManager.getTrace();
	
	/**
	 * @see javax.faces.webapp.UIComponentTag#getComponentType()
	 */
	public String getComponentType() {
		return SPIN_BOX_COMPONENT_TYPE;
	}

	/**
	 * @see javax.faces.webapp.UIComponentTag#getRendererType()
	 */
	public String getRendererType() {
		return SPIN_BOX_RENDERER_TYPE;
	}
	
	/**
	 * 指定されたコンポーネントにプロパティを設定します。
	 * @param f_objComponent コンポーネント
	 */
	protected void setProperties(UIComponent f_objComponent)
	{
		super.setProperties(f_objComponent);
		m_objTrace.putBegin("setProperties",this.getClass());
		// The cast assumes the component created for SpinBox is a UISpinBox; any other class
		// raises ClassCastException.
		UISpinBox l_objSpinBox = (UISpinBox)f_objComponent;
		
		if(m_strValue!=null){
			if((!UIComponentTag.isValueReference(m_strValue))){
				// 整数として解釈できるかを検査する
				try{
					// Only a parse check; the result is discarded, and value is later bound as the
					// original string. For example "12" passes, while "12.5" or "" fail with the
					// KDCJ2003 message.
					Integer.parseInt(m_strValue);
				}catch(NumberFormatException f_objNumberFormatException){
					m_objTrace.putStack("KDCJ2003",f_objNumberFormatException);
					throw new NumberFormatException(MessageFormatter.formatMessageWithId("KDCJ2003"));
				}
	
				// Integer.parseInt also accepts non-ASCII Unicode decimal digits, so a successful
				// parse alone does not show the text is single-byte. This second check reports the
				// same message id.
				if(CosminUtil.hasMultibyte(m_strValue)){
					m_objTrace.putTrace("KDCJ2003");
					throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ2003"));
				}
			}
			ValueBindUtil.setBind(f_objComponent,"value",m_strValue);
			// min and max are only examined once value has been accepted; each reports its own
			// message id on a bad literal.
			if(m_strMinimum!=null){
				if((!UIComponentTag.isValueReference(m_strMinimum))){
					try{
						// Example: "-5" becomes Integer -5, while "abc" throws
						// NumberFormatException with the KDCJ2004 message and leaves minimum
						// unbound.
						Integer l_nMinimumValue = new Integer(m_strMinimum);
						ValueBindUtil.setBind(f_objComponent,"minimum",l_nMinimumValue);
					}catch(NumberFormatException f_objNumberFormatException){
						m_objTrace.putStack("KDCJ2004",f_objNumberFormatException);
						throw new NumberFormatException(MessageFormatter.formatMessageWithId("KDCJ2004"));
					}
				}else{
					ValueBindUtil.setBind(f_objComponent,"minimum",m_strMinimum);
				}
				// The flag is set for a literal and for an expression alike, so the component
				// knows a minimum was given even when its number is only known through the
				// expression.
				l_objSpinBox.setMinSpecified(true);	
			}

			if(m_strMaximum!=null){
				if((!UIComponentTag.isValueReference(m_strMaximum))){
					try{
						ValueBindUtil.setBind(f_objComponent,"maximum",new Integer(m_strMaximum));
					}catch(NumberFormatException f_objNumberFormatException){
						m_objTrace.putStack("KDCJ2005",f_objNumberFormatException);
						throw new NumberFormatException(MessageFormatter.formatMessageWithId("KDCJ2005"));
					}
				}else{
					ValueBindUtil.setBind(f_objComponent,"maximum",m_strMaximum);
				}
				// Same flag for the maximum; step has no such flag.
				l_objSpinBox.setMaxSpecified(true);
			}
	
			// A bad step literal fails after value, minimum and maximum are already bound; for
			// example step="x" throws with KDCJ2006.
			if(m_strStep!=null){
				if((!UIComponentTag.isValueReference(m_strStep))){
					try{
						ValueBindUtil.setBind(f_objComponent,"step",new Integer(m_strStep));
					}catch(NumberFormatException f_objNumberFormatException){
						m_objTrace.putStack("KDCJ2006",f_objNumberFormatException);
						throw new NumberFormatException(MessageFormatter.formatMessageWithId("KDCJ2006"));
					}
				}else{
					ValueBindUtil.setBind(f_objComponent,"step",m_strStep);
				}
			}
	
			if(m_strWraparound!=null){
				if((!UIComponentTag.isValueReference(m_strWraparound))){
					// The Boolean is true only for the text true in any letter case; any other
					// literal gives false.
					ValueBindUtil.setBind(f_objComponent,"wraparound",new Boolean(m_strWraparound));
				}else{
					ValueBindUtil.setBind(f_objComponent,"wraparound",m_strWraparound);
				}
			}
			// The end trace is written only on the success path.
			m_objTrace.putEnd("setProperties",this.getClass(),Constants.CJFCC_SEQUENCE);
		}else{
			// With value missing, the whole setup is refused with KDCJ2003, and none of the other
			// attributes is bound.
			m_objTrace.putTrace("KDCJ2003");
			throw new CjfccException(MessageFormatter.formatMessageWithId("KDCJ2003"));
		}
	}

	/**
	 * 値取得
	 */
	public String getValue(){
		return m_strValue;
	}
	
	/**
	 * 値設定
	 */
	public void setValue(String f_strValue){
		m_strValue = f_strValue;
	}
	
	/**
	 * 最小値の取得
	 */
	public String getMin(){
		return m_strMinimum;
	}
	
	/**
	 * 最小値の設定
	 */
	public void setMin(String f_strMinimum){
		m_strMinimum = f_strMinimum;
	}
	
	/**
	 * 最大値の取得
	 */
	public String getMax(){
		return m_strMaximum;
	}
	
	/**
	 * 最大値の設定
	 */
	public void setMax(String f_strMaximum){
		m_strMaximum = f_strMaximum;
	}
	/**
	 * 増減値の取得
	 */
	public String getStep(){
		return m_strStep;
	}
	
	/**
	 * 増減値の設定
	 */
	public void setStep(String f_strStep){
		m_strStep = f_strStep;
	}
	
	/**
	 * 折り返しの有無の取得
	 */
	public String getWraparound(){
		return m_strWraparound;
	}
	
	/**
	 * 折り返しの有無の設定
	 */
	public void setWraparound(String f_strWraparound){
		m_strWraparound = f_strWraparound;
	}
	
	/*
	 * (非 Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#release()
	 */
	public void release()
	{

		// Clears all five attributes so a reused handler starts with none of them set.
		m_strValue = null;
		m_strMinimum = null;
		m_strMaximum = null;
		m_strStep = null; 
		m_strWraparound = null;

	}
}
