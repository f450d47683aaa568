package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.component.NamingContainer;
import javax.faces.context.FacesContext;

/**
 * COSMINの拡張コンポーネント入力関係の入力タグに対応する親クラス。
 * JSFが定めるUIInput型を継承する。
 *
 */
public class UICosminInputText extends UICosminInput implements NamingContainer {
	/** accesskey属性。 */
	private String m_strAccesskey=null;
	/** alt属性。 */
	private String m_strAlt=null;
	/** maxlength属性。 */
	private int m_nMaxlength=Integer.MAX_VALUE;
	/** onBlur属性。 */
	private String m_strOnblur=null;
	/** onChange属性。 */
	private String m_strOnchange=null;
	/** onFocus属性。 */
	private String m_strOnfocus=null;
	/** onSelect属性。 */
	private String m_strOnselect=null;
	/** readonly属性。 */
	private boolean m_bReadonly=false;
	/** size属性。 */
	private int m_nSize;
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

// ------------------------------------------------------------
// 共通属性、入力関係の設定・取得
// ------------------------------------------------------------
	/**
	 * alt属性の取得。
	 *
	 * @return alt属性の値。
	 *     WEBアプリ側で定義されていない場合はnull.
	 */
	public String getAlt(){
		return m_strAlt;
	}

	/**
	 * alt属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strAlt alt属性の値。
	 */
	public void setAlt(String f_strAlt){
		m_strAlt = f_strAlt;
	}

	/**
	 * maxlength属性の取得。
	 *
	 * @return maxlength属性の値。
	 *     WEBアプリ側で定義されていなければ
	 *     Integer.MAX_VALUE。
	 */

	public int getMaxlength(){
		// Returns Integer.MAX_VALUE when the page never set maxlength, because that is the field's
		// initial value. A length check against it therefore passes for any String length.
		return m_nMaxlength;
	}

	/**
	 * maxlength属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_nMaxlength maxlength属性の値。
	 */
	public void setMaxlength(int f_nMaxlength){
		// No range check is done here. Zero or negative values are stored as given and carried
		// unchanged through saveState and restoreState.
		m_nMaxlength = f_nMaxlength;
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
	 * onchange属性の取得。
	 *
	 * @return onchange属性の値。
	 *     WEBアプリ側で定義されていなければnull。
	 */
	public String getOnchange(){
		return m_strOnchange;
	}

	/**
	 * onchange属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnchange onchange属性の値。
	 */
	public void setOnchange(String f_strOnchange){
		m_strOnchange = f_strOnchange;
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
	 * onselect属性の取得。
	 *
	 * @return onselect属性の値。
	 *     WEBアプリ側で定義されていなければnull。
	 */
	public String getOnselect(){
		return m_strOnselect;
	}

	/**
	 * onselect属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strOnselect onselect属性の値。
	 */
	public void setOnselect(String f_strOnselect){
		m_strOnselect = f_strOnselect;
	}

	/**
	 * readonly属性の値の取得。
	 *
	 * @return readonly属性の値。
	 *     false 入力可能な状態にする。
	 *     true  入力不可能な状態にする
	 */
	public boolean isReadonly(){
		return m_bReadonly;
	}

	/**
	 * readonly属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_bReadonly readonly属性の値。
	 */
	public void setReadonly(boolean f_bReadonly){
		m_bReadonly = f_bReadonly;
	}

	/**
	 * size属性の値の取得。
	 *
	 * @return size属性の値。
	 */
	public int getSize(){
		// Returns 0 until setSize is called, because the int field has no explicit initializer.
		return m_nSize;
	}

	/**
	 * size属性の設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_strSize size属性の値。
	 */
	public void setSize(int f_strSize){
		m_nSize= f_strSize;
	}

	/**
	 * tabindex属性の取得。
	 *
	 * @return tabindex属性の値。
	 */
	public String getTabindex() {
		// tabindex is kept as a String, not a number, so whatever text the page supplies is stored
		// and restored as is. It is null when unset.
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
		// Slot 0 holds the superclass state and slots 1 to 23 hold this class's fields.
		// restoreState reads exactly the same indexes, so adding, removing or reordering a field
		// means changing both methods together and keeping the array large enough.
		Object[] l_objValues = new Object[25];
		// The whole UIInput state is nested as one object in slot 0, so the parent's own layout
		// can change without shifting the indexes used here.
		l_objValues[0] = super.saveState(f_objContext);
		// String fields are stored directly, and a null stays null, so an attribute the page never
		// set is restored as unset.
		l_objValues[1] = m_strAccesskey;
		l_objValues[2] = m_strAlt;
		// The int is boxed because the state array holds objects only. restoreState unboxes slot 3
		// with intValue, so this slot must never be null.
		l_objValues[3] = new Integer(m_nMaxlength);
		l_objValues[4] = m_strOnblur;
		l_objValues[5] = m_strOnchange;
		l_objValues[6] = m_strOnfocus;
		l_objValues[7] = m_strOnselect;
		// Stored as a Boolean constant. restoreState casts slot 8 to Boolean and unboxes it, so
		// any other type or a null here would fail on restore.
		l_objValues[8] = (m_bReadonly)? Boolean.TRUE:Boolean.FALSE;
		// Boxed for the same reason as maxlength. Slot 9 is unboxed on restore, so it must stay a
		// non-null Integer.
		l_objValues[9] = new Integer(m_nSize);
		l_objValues[10] = m_strTabindex;
		l_objValues[11] = m_strDir;
		l_objValues[12] = m_strLang;
		l_objValues[13] = m_strTitle;
		l_objValues[14] = m_strOnclick;
		l_objValues[15] = m_strOndblclick;
		l_objValues[16] = m_strOnkeydown;
		l_objValues[17] = m_strOnkeypress;
		l_objValues[18] = m_strOnkeyup;
		l_objValues[19] = m_strOnmousedown;
		l_objValues[20] = m_strOnmousemove;
		l_objValues[21] = m_strOnmouseout;
		l_objValues[22] = m_strOnmouseover;
		l_objValues[23] = m_strOnmouseup;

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
		// The state must be the Object[] built by saveState. Any other type fails this cast with
		// ClassCastException, and a null state fails at the first index with NullPointerException.
		Object[] l_objValues = (Object[])f_objState;
		// The parent state is restored first, from slot 0, matching the order in which saveState
		// wrote it.
		super.restoreState(f_objContext,l_objValues[0]);
		// A null String slot restores the attribute as null, the same as never having set it.
		m_strAccesskey = (String)(l_objValues[1]);
		m_strAlt = (String)(l_objValues[2]);
		// Unboxing a null in slot 3 would throw NullPointerException. saveState always writes a
		// non-null Integer here.
		m_nMaxlength = ((Integer)(l_objValues[3])).intValue();
		m_strOnblur = (String)(l_objValues[4]);
		m_strOnchange = (String)l_objValues[5];
		m_strOnfocus = (String)(l_objValues[6]);
		m_strOnselect = (String)(l_objValues[7]);
		// Slot 8 must be a Boolean, and saveState always writes Boolean.TRUE or Boolean.FALSE.
		m_bReadonly = ((Boolean)(l_objValues[8])).booleanValue();
		// Slot 9 is unboxed like slot 3 and has the same non-null requirement.
		m_nSize = ((Integer)(l_objValues[9])).intValue();
		m_strTabindex = (String)(l_objValues[10]);
		m_strDir = (String)(l_objValues[11]);
		m_strLang = (String)(l_objValues[12]);
		m_strTitle = (String)(l_objValues[13]);
		m_strOnclick = (String)(l_objValues[14]);
		m_strOndblclick = (String)(l_objValues[15]);
		m_strOnkeydown = (String)(l_objValues[16]);
		m_strOnkeypress = (String)(l_objValues[17]);
		m_strOnkeyup = (String)(l_objValues[18]);
		m_strOnmousedown = (String)(l_objValues[19]);
		m_strOnmousemove = (String)(l_objValues[20]);
		m_strOnmouseout = (String)(l_objValues[21]);
		m_strOnmouseover = (String)(l_objValues[22]);
		m_strOnmouseup = (String)(l_objValues[23]);
	}
}
