package jp.co.Elbelio.soft.cjfcc.component;

import javax.faces.component.NamingContainer;
import javax.faces.component.StateHolder;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

/**
 * COSMINの拡張コンポーネント出力関係の親クラス。
 * JSFが定めるUIOutput型を継承する。
 *
 */
public class UICosminOutput extends UIOutput implements NamingContainer,StateHolder {

	/** 初期化フラグ。 */
	private boolean m_bInitialized=false;

	/**
	 * 初期化フラグの設定。
	 * WEBアプリ側から呼ばれる。
	 *
	 * @param f_bInitialized 初期化フラグ。
	 */
	public void setInitialized(boolean f_bInitialized){
		m_bInitialized=f_bInitialized;
	}

	/**
	 * 初期化フラグの取得。
	 *
	 * @return 初期化フラグ。
	 *     未設定ならfalse。
	 */
	public boolean isInitialized(){
		// Returns false until setInitialized(true) is called or a saved true is restored.
		return m_bInitialized;
	}

	/**
	 * ライフサイクルが終わった後のコンポーネントの
	 * 状態を保持する。次のライフサイクルで新しい
	 * コンポーネントが生成される。
	 * その後に前回の状態を新しく生成されたコンポーネントに
	 * 保存したいので前回の状態をOBJECT型で持っておくためのメソッド。
	 *
	 * 以下で各フィールドをOBJECTの配列として返す。
	 *
	 * @param f_objContext FacesContextオブジェクト。
	 * @return ステート。つまり「（継承元も含めた）すべてのmemberの状態（値）。」
	 *         配列の中の順番はrestoreState()と対応する。
	 */
	public Object saveState(FacesContext f_objContext) {
		// There are two slots: the UIOutput state at index 0 and the flag at index 1. Subclasses
		// nest this whole array as their own slot 0.
		Object[] l_objValues = new Object[2];
		l_objValues[0] = super.saveState(f_objContext);
		// A Boolean constant is stored so that restoreState can cast and unbox slot 1.
		l_objValues[1] = (m_bInitialized)?Boolean.TRUE:Boolean.FALSE;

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
	 *
	 * @param f_objContext FacesContextオブジェクト。
	 * @param f_objState saveState()で返したステート。つまり「（継承元も含めた）すべてのmemberの状態（値）。」
	 *         オブジェクト型の配列の中のコンポーネント順はsaveState()の
	 *         実装を参考にする
	 */
	public void restoreState(FacesContext f_objContext,Object f_objState) {
		// Expects the two-slot array from saveState. Slot 1 must be a non-null Boolean, or the
		// cast and unboxing fail.
		Object[] l_objValues = (Object[])f_objState;
		// The parent state is restored before the flag, in the same order saveState used.
		super.restoreState(f_objContext,l_objValues[0]);
		m_bInitialized = ((Boolean)(l_objValues[1])).booleanValue();
	}
}
