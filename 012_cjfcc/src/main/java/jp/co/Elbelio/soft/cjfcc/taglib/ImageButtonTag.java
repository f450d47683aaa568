/*
 * Tag handler that adds image URL, image alt text and caption attributes on top of the tag it
 * extends, for a component of type ImageButton drawn by ImageButtonRenderer. The setters store the
 * JSP attribute strings. setProperties binds them to the component after the parent class has
 * applied its own properties, and release resets them.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.component.UIComponent;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 *	Submit ( 送信 ) 機能を持つ画像のコンポーネント。<br>
 * JSPから呼ばれるコンポーネントに対応したタグハンドラです。
 */
public class ImageButtonTag extends CosminOutputLinkTag {
	/**
	 * Trace obtained once per tag instance and used for the begin and end entries of
	 * setProperties.
	 */
	private Trace m_objTrace = TraceManager.getTrace();	

	private String m_strCaption = null;
	private String m_strImageUrl = null;
	private String m_strImageAlt = null;

	/**
	 *	本文に <code>ImageButton</code> コンポーネントであることを示す。
	 */
	public static final String IMGBUTTON_COMPONENT_TYPE = "ImageButton";
	/**
	 *	本文に <code>ImageButtonRenderer</code> レンダラーであることを示す。
	 */
	public static final String IMGBUTTON_RENDERER_TYPE = "ImageButtonRenderer";

	/**
	 * 指定されたコンポーネントにCaption,イメージURI,画像のALT属性を設定する。
	 * @param f_objComponent コンポーネント
	 */
	protected void setProperties(UIComponent f_objComponent)
	{
		// The parent class's properties go on first, so the three image attributes are added to an
		// already configured component.
		super.setProperties(f_objComponent);
		m_objTrace.putBegin("setProperties",this.getClass());
		//JSPからの設定値をコンポーネント側の Attribute に代入
		ValueBindUtil.setBind(f_objComponent,"imageUrl",m_strImageUrl);
		ValueBindUtil.setBind(f_objComponent,"imageAlt",m_strImageAlt);
		ValueBindUtil.setBind(f_objComponent,"caption",m_strCaption);
		m_objTrace.putEnd("setProperties",this.getClass(),Constants.CJFCC_SEQUENCE);
	}

	/**
	 * コンポーネントタイプを取得します。
	 * @return コンポーネントタイプ(ImageButton)
	 */
	public String getComponentType() {
		return IMGBUTTON_COMPONENT_TYPE;
	}

	/**
	 * レンダラータイプを取得します。
	 * @return レンダラータイプ(ImageButtonRenderer)
	 */
	public String getRendererType() {
		return IMGBUTTON_RENDERER_TYPE;
	}

	/**
	 * イメージURIを返す。
	 * @return イメージURI
	 */
	public String getImageUrl(){
		return m_strImageUrl;
	}

	/**
	 * イメージURIを設定する。
	 * アプリケーションのコンテキストからの相対パスを使用することができる。
	 * @param f_strImageUrl アプリケーションのコンテキストからの相対パス
	 */
	public void setImageUrl(String f_strImageUrl) {
		// Stored exactly as written; no path resolution happens in this class.
		m_strImageUrl = f_strImageUrl;
	}

	/**
	 * 画像のALT属性値を返す。
	 * @return ALT属性値
	 */
	public String getImageAlt() {
		return m_strImageAlt;
	}

	/**
	 * 画像のALT属性値を設定する。
	 * @param f_strAlt ALT属性
	 */
	public void setImageAlt(String f_strAlt) {
		m_strImageAlt = f_strAlt;
	}

	/**
	 * Captionを返す。
	 * @return Caption
	 */
	public String getCaption() {
		return m_strCaption;
	}

	/**
	 * Captionを設定する。
	 * @param f_strCaption Caption
	 */
	public void setCaption(String f_strCaption) {
		m_strCaption = f_strCaption;
	}

	/**
	 * タグを解放します。
	 */
	public void release()
	{
		// Resets the three image attributes after the parent's release, so a reused handler does
		// not keep the previous tag's values.
		super.release();
		
		m_strCaption = null;
		m_strImageAlt = null;
		m_strImageUrl = null;	
	}
}
