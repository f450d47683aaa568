package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.component.NamingContainer;
import javax.faces.context.FacesContext;

/**
 * COSMINのアンカー("A")を示すコンポーネントクラス。
 * JSFが定めるUIOutput型を継承する。
 *
 */
public class UICosminOutputLink extends UICosminOutput implements NamingContainer {
	/** accesskey属性。 */
	private String m_strAccesskey=null;
	/** onBlur属性。 */
	private String m_strOnblur=null;
	/** onFocus属性。 */
	private String m_strOnfocus=null;
	/** tabIndex属性。 */
	private String m_strTabindex=null;
	/** dir属性。 */
	private String m_strDir=null;
	/** lang属性。 */
	private String m_strLang=null;
	/** title属性。 */
	private String m_strTitle=null;
	/**
	 * onClick属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOnclick=null;
	/**
	 * onDblClick属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOndblclick=null;
	/**
	 * onKeyDown属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOnkeydown=null;
	/**
	 * onKeyPress属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOnkeypress=null;
	/**
	 * onKeyUp属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOnkeyup=null;
	/**
	 * onMouseDown属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOnmousedown=null;
	/**
	 * onMouseMove属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOnmousemove=null;
	/**
	 * onMouseOut属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOnmouseout=null;
	/**
	 * onMouseOver属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOnmouseover=null;
	/**
	 * onMouseUp属性。
	 * ここに(イベントが発生したときに呼び出したい)JavaScriptの
	 * 関数名を指定する。
	 */
	private String m_strOnmouseup=null;
	/**
	 * charset属性。
	 */
	private String m_strCharset=null;
	/**
	 * coords属性。
	 */
	private String m_strCoords=null;
	/**
	 * hreflang属性。
	 */
	private String m_strHreflang=null;
	/**
	 * rel属性。
	 */
	private String m_strRel=null;
	/**
	 * rev属性。
	 */
	private String m_strRev=null;
	/**
	 * shape属性。
	 */
	private String m_strShape=null;
	/**
	 * target属性。
	 */
	private String m_strTarget=null;
	/**
	 * type属性。
	 */
	private String m_strType=null;

// ------------------------------------------------------------
// 共通属性、入力関係の設定・取得
// ------------------------------------------------------------
	/**
	 * type属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strType type属性。
	 */
	public void setType(String f_strType) {
		m_strType = f_strType;
	}

	/**
	 * type属性の取得。
	 *
	 * @return type属性。
	 */
	public String getType() {
		// Null when the page never set type. The same holds for every String attribute of this
		// class.
		return m_strType;
	}

	/**
	 * target属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strTarget target属性。
	 */
	public void setTarget(String f_strTarget) {
		m_strTarget = f_strTarget;
	}

	/**
	 * target属性の取得。
	 *
	 * @return target属性。
	 */
	public String getTarget() {
		return m_strTarget;
	}

	/**
	 * shape属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strShape shape属性。
	 */
	public void setShape(String f_strShape) {
		m_strShape = f_strShape;
	}

	/**
	 * shape属性の取得。
	 *
	 * @return shape属性。
	 */
	public String getShape() {
		return m_strShape;
	}

	/**
	 * rev属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strRev rev属性。
	 */
	public void setRev(String f_strRev) {
		m_strRev = f_strRev;
	}

	/**
	 * rev属性の取得。
	 *
	 * @return rev属性。
	 */
	public String getRev() {
		return m_strRev;
	}

	/**
	 * rel属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strRel rel属性。
	 */
	public void setRel(String f_strRel) {
		m_strRel = f_strRel;
	}

	/**
	 * rel属性の取得。
	 *
	 * @return rel属性。
	 */
	public String getRel() {
		return m_strRel;
	}

	/**
	 * hreflang属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strHreflang hreflang属性。
	 */
	public void setHreflang(String f_strHreflang) {
		m_strHreflang = f_strHreflang;
	}

	/**
	 * hreflang属性の取得。
	 *
	 * @return hreflang属性。
	 */
	public String getHreflang() {
		return m_strHreflang;
	}

	/**
	 * coords属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strCoords coords属性。
	 */
	public void setCoords(String f_strCoords) {
		m_strCoords = f_strCoords;
	}

	/**
	 * coords属性の取得。
	 *
	 * @return coords属性。
	 */
	public String getCoords() {
		return m_strCoords;
	}

	/**
	 * charset属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strCharset charset属性。
	 */
	public void setCharset(String f_strCharset) {
		m_strCharset = f_strCharset;
	}

	/**
	 * charset属性の取得。
	 *
	 * @return charset属性。
	 */
	public String getCharset() {
		return m_strCharset;
	}

	/**
	 * accesskey属性の取得。
	 *
	 * @return accesskey属性の値。
	 *     WEBアプリ側で定義されていなければnull。
	 */
	public String getAccesskey(){
		return m_strAccesskey;
	}

	/**
	 * accesskey属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strAccesskey  accesskey属性の値。
	 */
	public void setAccesskey(String f_strAccesskey){
		m_strAccesskey = f_strAccesskey;
	}

	/**
	 * onblur属性の取得。
	 *
	 * @return onblur属性の値。
	 *     WEBアプリ側で定義されていなければnull。
	 */
	public String getOnblur(){
		return m_strOnblur;
	}

	/**
	 * onblur属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnblur onblur属性の値。
	 */
	public void setOnblur(String f_strOnblur){
		m_strOnblur = f_strOnblur;
	}

	/**
	 * onfocus属性の取得。
	 *
	 * @return onfocus属性の値。
	 *     WEBアプリ側で定義されていなければnull。
	 */
	public String getOnfocus(){
		return m_strOnfocus;
	}

	/**
	 * onfocus属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnfocus onfocus属性の値。
	 */
	public void setOnfocus(String f_strOnfocus){
		m_strOnfocus = f_strOnfocus;
	}

	/**
	 * tabindex属性の取得。
	 *
	 * @return tabindex属性の値。
	 */
	public String getTabindex() {
		return m_strTabindex;
	}

	/**
	 * tabindex属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strTabindex tabindex属性の値。
	 */
	public void setTabindex(String f_strTabindex) {
		m_strTabindex = f_strTabindex;
	}

	/**
	 * dir属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strDir dir属性。
	 */
	public void setDir(String f_strDir) {
		m_strDir=f_strDir;
	}

	/**
	 * dir属性の取得。
	 *
	 * @return dir属性。
	 *   未定義ならnull。
	 */
	public String getDir() {
		return m_strDir;
	}

	/**
	 * lang属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strLang lang属性。
	 */
	public void setLang(String f_strLang) {
		m_strLang=f_strLang;
	}

	/**
	 * lang属性の取得。
	 *
	 * @return lang属性。
	 *   未定義ならnull。
	 */
	public String getLang() {
		return m_strLang;
	}

	/**
	 * title属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strTitle title属性。
	 */
	public void setTitle(String f_strTitle) {
		m_strTitle=f_strTitle;
	}

	/**
	 * title属性の取得。
	 *
	 * @return title属性。
	 *   未定義ならnull。
	 */
	public String getTitle() {
		return m_strTitle;
	}

	// ------------------------------------------------------------
	// イベント関係の設定・取得
	// ------------------------------------------------------------
	/**
	 * onclick属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnclick onclick属性。
	 */
	public void setOnclick(String f_strOnclick) {
		m_strOnclick = f_strOnclick;
	}

	/**
	 * onClick属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOnclick() {
		return m_strOnclick;
	}

	/**
	 * ondblclick属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOndblclick ondblclick属性。
	 */
	public void setOndblclick(String f_strOndblclick) {
		m_strOndblclick = f_strOndblclick;
	}

	/**
	 * ondblclick属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOndblclick() {
		return m_strOndblclick;
	}

	/**
	 * onmousedown属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnmousedown onmousedown属性。
	 */
	public void setOnmousedown(String f_strOnmousedown) {
		m_strOnmousedown = f_strOnmousedown;
	}

	/**
	 * onmousedown属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOnmousedown() {
		return m_strOnmousedown;
	}

	/**
	 * onmouseup属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnmouseup onmouseup属性。
	 */
	public void setOnmouseup(String f_strOnmouseup) {
		m_strOnmouseup = f_strOnmouseup;
	}

	/**
	 * onmouseup属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOnmouseup() {
		return m_strOnmouseup;
	}

	/**
	 * onmouseover属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnmouseover onmouseover属性。
	 */
	public void setOnmouseover(String f_strOnmouseover) {
		m_strOnmouseover = f_strOnmouseover;
	}

	/**
	 * onmouseover属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOnmouseover() {
		return m_strOnmouseover;
	}

	/**
	 * onmousemove属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnmousemove onmousemove属性。
	 */
	public void setOnmousemove(String f_strOnmousemove) {
		m_strOnmousemove = f_strOnmousemove;
	}

	/**
	 * onmousemove属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOnmousemove() {
		return m_strOnmousemove;
	}

	/**
	 * onmouseout属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnmouseout onmouseout属性。
	 */
	public void setOnmouseout(String f_strOnmouseout) {
		m_strOnmouseout = f_strOnmouseout;
	}

	/**
	 * onmouseout属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOnmouseout() {
		return m_strOnmouseout;
	}

	/**
	 * onkeypress属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnkeypress onkeypress属性。
	 */
	public void setOnkeypress(String f_strOnkeypress) {
		m_strOnkeypress = f_strOnkeypress;
	}

	/**
	 * onkeypress属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOnkeypress() {
		return m_strOnkeypress;
	}

	/**
	 * onkeydown属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnkeydown onkeydown属性。
	 */
	public void setOnkeydown(String f_strOnkeydown) {
		m_strOnkeydown = f_strOnkeydown;
	}

	/**
	 * onkeydown属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOnkeydown() {
		return m_strOnkeydown;
	}

	/**
	 * onkeyup属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnkeyup onkeyup属性。
	 */
	public void setOnkeyup(String f_strOnkeyup) {
		m_strOnkeyup = f_strOnkeyup;
	}

	/**
	 * onkeyup属性の取得。
	 *
	 * @return JavaScriptの関数名。
	 */
	public String getOnkeyup() {
		return m_strOnkeyup;
	}

	/**
	 * ライフサイクルが終わった後のコンポーネントの
	 * 状態を保持する。次のライフサイクルで新しい
	 * コンポーネントが生成される。
	 * その後に前回の状態を新しく生成されたコンポーネントに
	 * 保存したいので前回の状態をOBJECT型で持っておくためのメソッド。
	 *
	 * 以下で各フィールドをOBJECTの配列として返す。
	 * @return ステート。つまり「（継承元も含めた）すべてのmemberの状態（値）。」
	 *         配列の中の順番はrestoreState()と対応する。
	 */
	public Object saveState(FacesContext f_objContext) {
		// There are 26 slots: index 0 for the parent state, and 1 to 25 for the fields, all of
		// them used. This order differs from UICosminInputText. Each class only has to agree with
		// its own restoreState.
		Object[] l_objValues = new Object[26];
		// The parent state is UICosminOutput's two-slot array, so the initialized flag is carried
		// inside slot 0.
		l_objValues[0] = super.saveState(f_objContext);
		l_objValues[1] = m_strAccesskey;
		l_objValues[2] = m_strOnblur;
		l_objValues[3] = m_strOnfocus;
		l_objValues[4] = m_strTabindex;
		l_objValues[5] = m_strDir;
		l_objValues[6] = m_strLang;
		l_objValues[7] = m_strTitle;
		l_objValues[8] = m_strOnclick;
		l_objValues[9] = m_strOndblclick;
		l_objValues[10] = m_strOnkeydown;
		l_objValues[11] = m_strOnkeypress;
		l_objValues[12] = m_strOnkeyup;
		l_objValues[13] = m_strOnmousedown;
		l_objValues[14] = m_strOnmousemove;
		l_objValues[15] = m_strOnmouseout;
		l_objValues[16] = m_strOnmouseover;
		l_objValues[17] = m_strOnmouseup;
		// The anchor-only attributes follow the event handlers in slots 18 to 25. A new field
		// would need slot 26, a larger array and a matching line in restoreState.
		l_objValues[18] = m_strCharset;
		l_objValues[19] = m_strCoords;
		l_objValues[20] = m_strHreflang;
		l_objValues[21] = m_strRel;
		l_objValues[22] = m_strRev;
		l_objValues[23] = m_strShape;
		l_objValues[24] = m_strTarget;
		l_objValues[25] = m_strType;

		return l_objValues;
	}

	/**
	 * ライフサイクルが終わった後のコンポーネントの
	 * 状態を保持する。次のライフサイクルで新しい
	 * コンポーネントが生成される。
	 * その後に引数のf_objStateから取り出したオブジェクトの
	 * 状態を新しく生成されたコンポーネントに
	 * 保存しておく。
	 *
	 * 以下で引数のf_objStateから状態を復元する。
	 * @param f_objState saveState()で返したステート。つまり「（継承元も含めた）すべてのmemberの状態（値）。」
	 *         配列の中の順番はsaveState()と対応する。
	 */
	public void restoreState(FacesContext f_objContext,Object f_objState) {
		// The state must be the Object[] from saveState. Another type throws ClassCastException,
		// and a null state throws NullPointerException at the first index.
		Object[] l_objValues = (Object[])f_objState;
		// The parent is restored first, and that restores the initialized flag as well.
		super.restoreState(f_objContext,l_objValues[0]);
		// Every field here is a String, so a null slot simply restores an unset attribute. No
		// unboxing happens, so null entries cannot throw.
		m_strAccesskey = (String)(l_objValues[1]);
		m_strOnblur = (String)(l_objValues[2]);
		m_strOnfocus = (String)(l_objValues[3]);
		m_strTabindex = (String)(l_objValues[4]);
		m_strDir = (String)(l_objValues[5]);
		m_strLang = (String)(l_objValues[6]);
		m_strTitle = (String)(l_objValues[7]);
		m_strOnclick = (String)(l_objValues[8]);
		m_strOndblclick = (String)(l_objValues[9]);
		m_strOnkeydown = (String)(l_objValues[10]);
		m_strOnkeypress = (String)(l_objValues[11]);
		m_strOnkeyup = (String)(l_objValues[12]);
		m_strOnmousedown = (String)(l_objValues[13]);
		m_strOnmousemove = (String)(l_objValues[14]);
		m_strOnmouseout = (String)(l_objValues[15]);
		m_strOnmouseover = (String)(l_objValues[16]);
		m_strOnmouseup = (String)(l_objValues[17]);
		// These indexes must match the saveState assignments one for one. A swap would silently
		// put one attribute's value into another without any error.
		m_strCharset = (String)(l_objValues[18]);
		m_strCoords = (String)(l_objValues[19]);
		m_strHreflang = (String)(l_objValues[20]);
		m_strRel = (String)(l_objValues[21]);
		m_strRev = (String)(l_objValues[22]);
		m_strShape = (String)(l_objValues[23]);
		m_strTarget = (String)(l_objValues[24]);
		m_strType = (String)(l_objValues[25]);
	}
}
