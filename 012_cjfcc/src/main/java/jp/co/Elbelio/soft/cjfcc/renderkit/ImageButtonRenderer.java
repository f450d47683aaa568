/*
 * Builds the markup for an image that acts as a button by rebuilding the component's children on
 * every encodeBegin. It clears the existing children and creates one HtmlOutputLink that takes the
 * button's properties through setParentProperties. Into the link it puts, in this order: an
 * optional tree-selection image, an image built from the bound imageUrl, imageAlt, style,
 * styleClass and title, and a caption text. The link is then the button's only child. When neither
 * caption nor imageUrl is bound, a default image URL is used. m_objTrace is reassigned on each
 * call and brackets the work with begin and end trace entries.
 */
package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UIImageButton;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlImageButton;

/**
 * <p>
 * 描画処理<br>
 * ボタンとして動作するイメージの編集を行う。
 * </p>
 */
public class ImageButtonRenderer extends CosminOutputRenderer {

	/**
	 * トレース情報
	 */
	private Trace m_objTrace = null;
	/** image missing image path*/
	private static final String MISSING_IMAGE="/images/missing_image.gif";
  
  /**
   * ボタン編集処理
   * <p>
   * 各パラメータの整合性チェックを行い、エラーが発生した場合は、異常終了とする。<br>
   * 表示されるイメージ、メッセージの編集処理を行う。<br>
   * </p>
   * @param f_objContext FacesContext
   * @param f_objComponent ComponentInfo 各種属性情報
   * @throws IOException 入出力エラーが発生した場合
   * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext,
   *      javax.faces.component.UIComponent)
   * @see javax.faces.context.FacesContext
   * @see javax.faces.component.UIComponent
   * @see jp.co.Elbelio.soft.cjfcc.component.html.HtmlImageButton
   * @see javax.faces.component.html.HtmlGraphicImage
   * @see #setParentProperties(FacesContext, UIComponent, UIComponent)
   * @see ValueBindUtil#getBind(FacesContext, UIComponent, String)
   */
  public void encodeBegin(
      FacesContext f_objContext,
      UIComponent f_objComponent)
      throws IOException {
    
    // Trace情報を取得
    this.m_objTrace = TraceManager.getTrace();
    // メンバセットトレース情報の出力
    this.m_objTrace.putBegin("encodeBegin",
        this.getClass());

    // 各パラメータの整合性チェックを行う。
    // エラーが発生した場合は異常終了とする。
    CosminUtil.validateParam(
        f_objContext, f_objComponent);
    
    // The cast requires a UIImageButton and fails with ClassCastException otherwise. Clearing the
    // children next keeps repeated renders from piling up links left by earlier passes.
    UIImageButton l_objImageButton =
      (UIImageButton)f_objComponent;

    // コンポーネントの子要素をクリアする。
    l_objImageButton.getChildren().clear();

    // -----------------------------
    // Outputリンクの編集
    // -----------------------------
    HtmlOutputLink l_objImgBtnLink = new HtmlOutputLink();
    // A new link is built on every render and takes its attributes from the image button through
    // the inherited setParentProperties.
    setParentProperties(f_objContext, f_objComponent, l_objImgBtnLink);
    // LINKのID属性を編集する。
    l_objImgBtnLink.setId("ImgButLink");
    
    // HtmlImageButtonの場合は、選択画像を子要素に加える。
    if (f_objComponent instanceof HtmlImageButton &&
		(((HtmlImageButton) f_objComponent).getSelTreeImage()) != null)
    {
		// The selection image goes in first, so inside the link it comes before the main image and
		// the caption.
		HtmlGraphicImage l_objImage = 
			((HtmlImageButton) f_objComponent).getSelTreeImage();
		// The same HtmlGraphicImage instance returned by getSelTreeImage is added on each render,
		// under the link created in this pass.
		l_objImgBtnLink.getChildren().add(l_objImage);

		l_objImage.setId("TreeSelImg");
    }

    // imageUrl and caption are both resolved through ValueBindUtil and may each be null.
    String l_strImageUrl = (String)ValueBindUtil.getBind( f_objContext, 
    							 					      l_objImageButton, 
    							 					      "imageUrl" );
    
    String l_strCaption =(String)ValueBindUtil.getBind( f_objContext, 
							 				 l_objImageButton, 
							 				 "caption" ); 
    
    // 表示するイメージ、文字列がない場合には
    // デフォルトイメージを表示する。
    if ((l_strCaption == null) &&
		(l_strImageUrl == null))
    {
    	// Example: with no caption and no imageUrl, one image with this default URL is rendered.
    	// If only a caption is bound, no image is produced and the link holds just the text.
    	l_strImageUrl = "/CjfccFileProvider?path=/cjfcc_pub/images/missing_image.gif";
    }
    
    if (l_strImageUrl != null)
    {
		// ----------------------------
		// Imageの編集
		// ----------------------------
		// GraphicImage要素を編集する。
		
		HtmlGraphicImage l_objImgBtnImage = new HtmlGraphicImage();
		// URLを編集する。
		l_objImgBtnImage.setUrl(l_strImageUrl);
		// 代替文字列属性を編集する。
		l_objImgBtnImage.setAlt( (String)ValueBindUtil.getBind
				( f_objContext,
				  l_objImageButton, 
				  "imageAlt"));
		// スタイル属性を編集する。
		l_objImgBtnImage.setStyle( (String)ValueBindUtil.getBind
				( f_objContext,
				  l_objImageButton, 
				  "style"));
		// スタイルクラス属性を編集する。
		l_objImgBtnImage.setStyleClass( (String)ValueBindUtil.getBind
				( f_objContext,
				  l_objImageButton, 
				  "styleClass"));
		// Title属性を編集する。
		String l_strTitle = (String)ValueBindUtil.getBind
				( f_objContext,
				  l_objImageButton, 
				  "title");
		
		// A null title is replaced by an empty string rather than left unset.
		if(l_strTitle != null ){
			l_objImgBtnImage.setTitle(l_strTitle);
		} else {
		    // ブランク
			l_objImgBtnImage.setTitle("");
		}
		// IMAGEのID属性を編集する。
		l_objImgBtnImage.setId("ImgButImg");
		// 子要素へ追加
		l_objImgBtnLink.getChildren().add(l_objImgBtnImage);
    }

    if ( l_strCaption != null ) {
    	HtmlOutputText l_objImgBtnText = new HtmlOutputText();
    	// The caption value is fetched again through ValueBindUtil instead of reusing
    	// l_strCaption. It is added after the image, so the text follows the image inside the
    	// link.
    	l_objImgBtnText.setValue((String)ValueBindUtil.getBind
				( f_objContext,
				  l_objImageButton, 
				  "caption"));
    	// キャプションのID属性を編集する。
    	l_objImgBtnText.setId("ImgButCap");
    	// 子要素へ追加
    	l_objImgBtnLink.getChildren().add(l_objImgBtnText);
    }
    
    // 生成したA要素を子要素に加える。
    l_objImageButton.getChildren().add(l_objImgBtnLink);
    
    // トレース情報の出力
    this.m_objTrace.putEnd("encodeBegin",	this.getClass(),
    		Constants.CJFCC_SEQUENCE);
  }
}
