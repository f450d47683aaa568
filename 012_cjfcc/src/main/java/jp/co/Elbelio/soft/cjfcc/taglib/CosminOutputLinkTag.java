/*
 * Tag handler base for a link-style output component. JSP attribute strings arrive through the
 * setters, setProperties copies them onto the UIComponent created for the tag, and release clears
 * them so a pooled handler does not carry values into its next use. The converter attribute can
 * take two paths: a value-reference expression is bound through ValueBindUtil, while any other
 * string is treated as a converter id, resolved by the JSF Application and set directly on the
 * component. The other attributes that setProperties handles go to ValueBindUtil.setBind
 * unchanged. The class is abstract, so JSP pages use its concrete subclasses.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.webapp.UIComponentTag;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * リンクコンポーネント<br>
 * 
 */
public abstract class CosminOutputLinkTag extends CosminComponentTag {

    /** Trace用 */
    private Trace m_objTrace = TraceManager.getTrace();

	/**
	 * Raw attribute strings as written in the JSP page; each stays null until its setter runs and
	 * is set back to null by release.
	 */
	private String m_strConverter;
	private String m_strAccesskey;
	private String m_strOnblur;

	private String m_strOnfocus;
	private String m_strTabindex;
	private String m_strCharset;
	private String m_strCoords;
	private String m_strHreflang;

	private String m_strRel;
	private String m_strRev;
	private String m_strShape;
	private String m_strTarget;
	private String m_strType;

	private String m_strValue = null;

    /**
     * TAG属性のバインド
     * @param f_objComponent 対象のUIComponent
     */
    protected void setProperties(UIComponent f_objComponent) {
        // The superclass binds its shared attributes first; this method then adds the
        // link-specific ones to the same component.
        super.setProperties(f_objComponent);
        // Tracing starts only after the superclass call has returned, so the begin/end pair covers
        // just the bindings made in this class.
        m_objTrace.putBegin("setProperties", this.getClass());
        // Without a converter attribute, this method does not touch the component's converter.
        if(m_strConverter != null ){
    		// A #{...} expression is stored as a value binding, so the converter is resolved from
    		// the expression at request time rather than here.
    		if( UIComponentTag.isValueReference(m_strConverter) ){
	    		ValueBindUtil.setBind( f_objComponent, "converter", m_strConverter);
    		} else {
                // A literal is taken as a converter id and looked up through the current
                // FacesContext's Application. The cast requires the component created for this tag
                // to be a UIOutput, or a ClassCastException is thrown.
                Converter l_objConverter = FacesContext.getCurrentInstance().getApplication().
                createConverter(m_strConverter);
                ((UIOutput)f_objComponent).setConverter(l_objConverter);	    		    
    		}
        }

        // These attributes are handed to ValueBindUtil as given, including null for any attribute
        // the page did not set; ValueBindUtil decides how literals and expressions are stored.
        ValueBindUtil.setBind( f_objComponent, "accesskey", m_strAccesskey );   
        ValueBindUtil.setBind( f_objComponent, "onblur", m_strOnblur );
        ValueBindUtil.setBind( f_objComponent, "onfocus", m_strOnfocus );
        ValueBindUtil.setBind( f_objComponent, "tabindex", m_strTabindex );
        ValueBindUtil.setBind( f_objComponent, "charset", m_strCharset );	    		    	    
        ValueBindUtil.setBind( f_objComponent, "coords", m_strCoords );
        ValueBindUtil.setBind( f_objComponent, "hreflang", m_strHreflang );
        ValueBindUtil.setBind( f_objComponent, "rel", m_strRel );	    		    	    
        ValueBindUtil.setBind( f_objComponent, "rev", m_strRev );
        ValueBindUtil.setBind( f_objComponent, "shape", m_strShape );
        ValueBindUtil.setBind( f_objComponent, "target", m_strTarget );
        ValueBindUtil.setBind( f_objComponent, "value", m_strValue );
        m_objTrace.putEnd("setProperties", this.getClass(), Constants.CJFCC_SEQUENCE);
    } 

    /************* ﾌﾟﾛﾊﾟﾃｨｾｯﾀ ******************/

    /**
     * @return converter
     */
    public String getConverter() {
        return m_strConverter;
    }

    /**
     * @param f_strConverter セットする converter
     */
    public void setConverter(String f_strConverter) {
        m_strConverter = f_strConverter;
    }
    
    /**
     * @return accesskey
     */
    public String getAccesskey() {
        return m_strAccesskey;
    }

    /**
     * @param f_strAccesskey セットする accesskey
     */
    public void setAccesskey(String f_strAccesskey) {
        m_strAccesskey = f_strAccesskey;
    }
    
    /**
     * @return onblur
     */
    public String getOnblur() {
        return m_strOnblur;
    }

    /**
     * @param f_strOnblur セットする onblur
     */
    public void setOnblur(String f_strOnblur) {
        m_strOnblur = f_strOnblur;
    }

    /**
     * @return onfocus
     */
    public String getOnfocus() {
        return m_strOnfocus;
    }

    /**
     * @param f_strOnfocus セットする onfocus
     */
    public void setOnfocus(String f_strOnfocus) {
        m_strOnfocus = f_strOnfocus;
    }

    /**
     * @return tabindex
     */
    public String getTabindex() {
        return m_strTabindex;
    }

    /**
     * @param f_strTabindex セットする tabindex
     */
    public void setTabindex(String f_strTabindex) {
        m_strTabindex = f_strTabindex;
    }	    

    /**
     * @return charset
     */
    public String getCharset() {
        return m_strCharset;
    }

    /**
     * @param f_strCharset セットする charset
     */
    public void setCharset(String f_strCharset) {
        m_strCharset = f_strCharset;
    }	    
    
    /**
     * @return coords
     */
    public String getCoords() {
        return m_strCoords;
    }

    /**
     * @param f_strCoords セットする coords
     */
    public void setCoords(String f_strCoords) {
        m_strCoords = f_strCoords;
    }	    

    /**
     * @return hreflang
     */
    public String getHreflang() {
        return m_strHreflang;
    }

    /**
     * @param f_strHreflang セットする hreflang
     */
    public void setHreflang(String f_strHreflang) {
        m_strHreflang = f_strHreflang;
    }	    

    /**
     * @return rel
     */
    public String getRel() {
        return m_strRel;
    }

    /**
     * @param f_strRel セットする rel
     */
    public void setRel(String f_strRel) {
        m_strRel = f_strRel;
    }	    

    /**
     * @return rev
     */
    public String getRev() {
        return m_strRev;
    }

    /**
     * @param f_strRev セットする rev
     */
    public void setRev(String f_strRev) {
        m_strRev = f_strRev;
    }	    

    /**
     * @return shape
     */
    public String getShape() {
        return m_strShape;
    }

    /**
     * @param f_strShape セットする shape
     */
    public void setShape(String f_strShape) {
        m_strShape = f_strShape;
    }	    
    
    /**
     * @return target
     */
    public String getTarget() {
        return m_strTarget;
    }

    /**
     * @param f_strTarget セットする target
     */
    public void setTarget(String f_strTarget) {
        m_strTarget = f_strTarget;
    }
    
    
    /**
     * @return type
     */
    public String getType() {
        return m_strType;
    }

    /**
     * @param f_strType セットする type
     */
    public void setType(String f_strType) {
        m_strType = f_strType;
    }
    
    /**
     * @return value
     */
    public String getValue() {
        return m_strValue;
    }

    /**
     * @param f_strValue セットする value
     */
    public void setValue(String f_strValue) {
        m_strValue = f_strValue;
    }


    /**
     * JspTagLibのリリース
     */
    public void release() {
        // The superclass clears its own state first, then each field of this class is reset to
        // null.
        super.release();
		m_strConverter = null;
		m_strAccesskey = null;
		m_strOnblur = null;
		   
		m_strOnfocus = null;
		m_strTabindex = null;
		m_strCharset = null;
		m_strCoords = null;
		m_strHreflang = null;

		m_strRel = null;
		m_strRev = null;
		m_strShape = null;
		m_strTarget = null;
		m_strType = null;
		   
		m_strValue = null;
    }
}
