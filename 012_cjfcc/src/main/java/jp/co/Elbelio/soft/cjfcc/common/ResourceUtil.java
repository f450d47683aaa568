package jp.co.Elbelio.soft.cjfcc.common;

import java.io.IOException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.servlet.ServletRequest;

/**
 * Static helpers that write the script and link tags for cjfcc.js and cjfcc.css. Each tag is
 * written at most once per request, tracked by a servlet request attribute.
 */
public class ResourceUtil {

	/**
	 * Appended to the context path plus "/CjfccFileProvider?path=/cjfcc_pub". For example, context
	 * "/app" gives "/app/CjfccFileProvider?path=/cjfcc_pub/js/cjfcc.js".
	 */
	private static final String JSPATH = "/js/cjfcc.js";

	private static final String CSSPATH = "/css/cjfcc.css";

	/**  servlet request attribute prefix:cjfcc */
	public static final String SERVLETATTR_PREFIX = "jp.co.Elbelio.soft.cjfcc";

	/** 
	 * servlet request attribute:cjfcc.js inclauded mark
	 */
	public static final String SERVLETATTR_JAVASCRIPT_INCLUDED = SERVLETATTR_PREFIX
			+ ".javascriptIncluded";

	/**  servlet request attribute:cjfcc.css inclauded mark */
	public static final String SERVLETATTR_CSS_INCLUDED = SERVLETATTR_PREFIX + ".cssIncluded";


	/** id prefix:cjfcc */
	private static final String ID_PREFIX = "cjfcc";

	/**
	 * cjfcc.js htmlタグ出力。output html for embedding cjfcc.js 
	 * @param f_objContext
	 * @throws IOException
	 */
	public static void includeCommonJavaScript(FacesContext f_objContext)
			throws IOException {
		// The request is cast to ServletRequest, so this only works in a servlet environment.
		ExternalContext l_objExContext = f_objContext
				.getExternalContext();

		//同じjspはリクエスト属性を利用して、二重出力を避けます。
		//skip embedding if it was already included in the same request.
		ServletRequest l_objSvRequest = ((ServletRequest) l_objExContext
				.getRequest());

		// Only null is tested, so any value under this attribute counts as already included. The
		// marker is set only after the whole tag is written. If writing throws, it stays unset and
		// a later call writes the tag again.
		if (l_objSvRequest
				.getAttribute(SERVLETATTR_JAVASCRIPT_INCLUDED) == null) {
			ResponseWriter l_objWriter = f_objContext
					.getResponseWriter();
			//embed javascript
			l_objWriter.startElement("script", null);
			l_objWriter.writeAttribute("language", "JavaScript", null);
			l_objWriter.writeAttribute("src",
                l_objExContext.getRequestContextPath()
                + "/CjfccFileProvider?path=/cjfcc_pub"
						+ JSPATH ,
						null);
			l_objWriter.endElement("script");
			//laying attribute in the latter.
			l_objSvRequest.setAttribute(SERVLETATTR_JAVASCRIPT_INCLUDED,
					"1");
		}
	}

	/**
	 * cjfcc.css htmlタグ出力。output html for embedding cjfcc.css 
	 * @param f_objContext
	 * @throws IOException
	 */
	public static void includeCommonCSS(FacesContext f_objContext)
			throws IOException {

		ExternalContext l_objExContext = f_objContext
				.getExternalContext();
		//同じjspはリクエスト属性を利用して、二重出力を避けます。
		//skip embedding if it was already included in the same request.
		ServletRequest l_objSvRequest = ((ServletRequest) l_objExContext
				.getRequest());

		// This uses its own marker, separate from the JavaScript one, so the CSS and JS tags are
		// deduplicated independently of each other.
		if (l_objSvRequest.getAttribute(SERVLETATTR_CSS_INCLUDED) == null) {
			ResponseWriter l_objWriter = f_objContext
					.getResponseWriter();

			//embed stylesheet
			l_objWriter.startElement("link", null);
			l_objWriter.writeAttribute("rel", "stylesheet", null);
			l_objWriter.writeAttribute("type", "text/css", null);
			l_objWriter.writeAttribute("href", l_objExContext
					.getRequestContextPath()
                    + "/CjfccFileProvider?path=/cjfcc_pub" + CSSPATH,
					null);
			l_objWriter.endElement("link");
			//laying attribute in the latter.
			l_objSvRequest.setAttribute(SERVLETATTR_CSS_INCLUDED, "1");
		}
	}

	/***
	 * 共通部品cjfcc.cssのパスを返します。
	 * 
	 * @param f_objContext
	 *            フェイスコンテキスト
	 * @return cjfcc.cssのパス
	 */
	public static String getCommonCSSPath(FacesContext f_objContext)
			throws IOException {

		// Must stay identical to the href written by includeCommonCSS, or pages using this path
		// will load a different URL.
		return f_objContext.getExternalContext().getRequestContextPath()
				+ "/CjfccFileProvider?path=/cjfcc_pub" + CSSPATH;
	}

	/**
	 * generate unique id: the prefix "cjfcc" followed by the unique id
	 * created by the view root
	 * 
	 * @param f_objContext
	 * @return l_strTemp
	 */
	public static String getUniqueId(FacesContext f_objContext) {
		// Produces "cjfcc" followed by the view root's unique id, the same format as
		// CosminUtil.getUniqueId.
		StringBuffer l_strTemp = new StringBuffer();
		l_strTemp.append(ID_PREFIX);
		l_strTemp.append(f_objContext.getViewRoot().createUniqueId());
		return l_strTemp.toString();
	}

	/**
	 * 各部品用共通変数定義スクリプト出力<br>
	 * <br>
	 * 配列変数0 に部品のクライアントID<br>
	 * 配列変数1 に部品表示状態<br>
	 * 0:表示 1:非表示<br>
	 * 配列変数2 にenabled<br>
	 * 配列変数3 にdisabled<br>
	 * 配列変数4 にreadonly<br>
	 * 配列変数5 にrequired<br>
	 * 配列変数6 にmaxValue<br>
	 * 配列変数7 にminValue<br>
	 * <br>
	 * 
	 * @param f_strComponentId
	 *            部品のクライアントID
	 * @param f_objContext
	 *            フェイスコンテキスト
	 * @param f_nCount
	 *            未使用
	 * @param f_strHiddenValue
	 *            部品表示状態 0:表示 1:非表示
	 * 
	 * @throws IOException
	 */
	public static void setCommonVariables(String f_strComponentId,
			FacesContext f_objContext, int f_nCount, String f_strHiddenValue)
			throws IOException {

		// レスポンスライターオブジェクト取得
		ResponseWriter l_objWriter = f_objContext.getResponseWriter();

		// スクリプトタグ開始
		l_objWriter.startElement("script", null);

		// スクリプト言語javascript
		l_objWriter.writeAttribute("language", "JavaScript", null);

		// 共通変数配列定義
		l_objWriter.write("var " + f_strComponentId + "= new Array();");

		// 0:クライアントID
		l_objWriter.write(f_strComponentId + "[0]='" + f_strComponentId
				+ "';");

		String l_strHiddenValue = null;
		// A null, empty or whitespace-only value becomes "0" (shown). Any other value is written
		// unquoted as a JavaScript expression, exactly as given.
		if (f_strHiddenValue == null || f_strHiddenValue.trim().length() == 0) {
			// コントロール値がnullまたは空の場合、0（表示状態）をセットする
			l_strHiddenValue = "0";
		} else {
			// コントロール値がnull以外の場合、コントロール値をそのまま使用する
			l_strHiddenValue = f_strHiddenValue;
			
		}
		
		// 1:部品表示状態
		l_objWriter.write(f_strComponentId + "[1]=" + l_strHiddenValue
						+ ";");
		// 2:enabled
		l_objWriter
				.write(f_strComponentId + "[2]= new Array();");
		// 3:disabled
		l_objWriter
				.write(f_strComponentId + "[3]= new Array();");
		// 4:readonly
		l_objWriter
				.write(f_strComponentId + "[4]= new Array();");
		// 5:required
		l_objWriter
				.write(f_strComponentId + "[5]= new Array();");
		// 6:maxValue
		l_objWriter
				.write(f_strComponentId + "[6]= new Array();");
		// 7:minValue
		l_objWriter
				.write(f_strComponentId + "[7]= new Array();");

		// スクリプトタグ終了
		l_objWriter.endElement("script");
	}
}
