/*
 * Renders a UIHLine as a single hr element. On each encodeBegin the component's children are
 * replaced with one generic HTML child whose attributes are copied from whichever of width, size,
 * color, alignment and noshade are set. Attributes that are not set are left off the tag.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UIHLine;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlAny;

/**
 * UIHLineコンポーネントを表示するクラス
 */
public class HLineRenderer extends CosminOutputRenderer
{
	private static final String NOSHADE_CHECK = "true";
	//==================================
	//定数定義
	//==================================
	//トレース
	private Trace m_objTrace = TraceManager.getTrace();
	
	/**
	 * コンポーネントの表示情報をエンコードすの前に行う処理を実施する。
	 * 
	 * @param f_objContext
	 *            FacesContext
	 * @param f_objComponent
	 *            UIComponent
	 */
	public void encodeBegin(FacesContext f_objContext,UIComponent f_objComponent) throws IOException
	{
		m_objTrace.putBegin("encodeBegin",this.getClass());
		CosminUtil.validateParam(f_objContext,f_objComponent);
		
		//uiコンポーネント
		UIHLine l_objHLine  = (UIHLine) f_objComponent;
		// Clearing first keeps exactly one hr child when the view is rendered more than once.
		l_objHLine.getChildren().clear();
		
		//HTMLのhrタグを作成する
		HtmlAny l_objHtmlHrCont = new HtmlAny();
		l_objHtmlHrCont.setTagName("hr");
	
		//width属性を埋め込む
		String l_strWidth = (String)ValueBindUtil.getBind(f_objContext,l_objHLine,"width");
		// The bound value is cast to String, so width, size, color and alignment must resolve to
		// String values.
		if(l_strWidth != null)
		{
			l_objHtmlHrCont.setAttribute("width", l_strWidth);
		}
		
		//size属性を埋め込む
		String l_strSize =(String)ValueBindUtil.getBind(f_objContext,l_objHLine,"size");
		if(l_strSize != null)
		{
			l_objHtmlHrCont.setAttribute("size", l_strSize);
		}
		
		//color属性を埋め込む
		String l_strColor =(String)ValueBindUtil.getBind(f_objContext,l_objHLine,"color");
		if(l_strColor != null)
		{
            // The color goes into both color and background-color of the style attribute. For
            // example, "red" gives "color:red;background-color:red;".
            l_objHtmlHrCont.setAttribute("style", 
            	new StringBuffer()
                .append("color:").append(l_strColor).append(";")
                .append("background-color").append(":").append(l_strColor).append(";")
                .toString());
		}
        
		// alignment属性を埋め込む
		String l_strAlignment=(String)ValueBindUtil.getBind(f_objContext,l_objHLine,"alignment");
		if(l_strAlignment != null)
		{
			l_objHtmlHrCont.setAttribute("align", l_strAlignment);
		}
		
		// noshade属性を埋め込む
		Object l_objNoshade =ValueBindUtil.getBind(f_objContext,l_objHLine,"noshade");
		if(l_objNoshade != null )
		{
			// Boolean.valueOf is true only for the text "true", in any case. Values such as "yes"
			// or "1" leave the line shaded.
			boolean l_bnoShade = Boolean.valueOf(l_objNoshade.toString());
			if(l_bnoShade)
			{
				l_objHtmlHrCont.setAttribute("noshade","noshade"); 
			}
		}
        
        //コンポーネントIDを設定する
        l_objHtmlHrCont.setComponentId("HLine");

		// The hr element is added as the component's only child.
		l_objHLine.getChildren().add(l_objHtmlHrCont);

		m_objTrace.putEnd("encodeBegin",this.getClass(),Constants.CJFCC_SEQUENCE);
	}
}
