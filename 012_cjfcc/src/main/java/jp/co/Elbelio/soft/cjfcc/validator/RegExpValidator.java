package jp.co.Elbelio.soft.cjfcc.validator;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * 入力値検証(正規表現)機能 <br>
 * JSF 処理ライフサイクルの応答復元フェーズまたはプロセス・バリデーション・フェーズの期間に、ユーザ入力値を正規表現検証する機能を提供する。 <br>
 * <br>
 * 本クラスは入力値検証(正規表現)機能の業務アプリで拡張を行うクラスであり、独自の検証ロジックを追加することで<br>
 * JSF 処理ライフサイクルの応答復元フェーズまたはプロセス・バリデーション・フェーズの期間に、<br>
 * ユーザ入力値を正規表現検証を行うことができる。 <br>
 * 
 */
public class RegExpValidator extends CosminValidator {

	/** 正規表現 */
	private String m_strPattern = null;

	/** トレースクラス */
	private Trace m_objTrace = null;

	/** 定数 : validate */
	private static final String CJFCC_VALIDATE = "validate";
	/** 定数 : checkAttributes */
	private static final String CJFCC_CHECK_ATTRIBUTES = "checkAttributes";

	/**
	 * コンストラクタ
	 */
	public RegExpValidator() {
		// The trace object is taken once per instance and used for the begin, end and error
		// records of every method.
		m_objTrace = TraceManager.getTrace();
	}

	/**
	 * <p>
	 * 正規表現入力値検証機能<br>
	 * JSF 処理ライフサイクルの応答復元フェーズまたはプロセス・バリデーション・フェーズの期間に、ユーザ入力値を正規表現検証する機能を提供する。
	 * </p>
	 * 
	 * @param f_objContext
	 *            リクエストコンテキスト
	 * @param f_objComponent
	 *            UIコンポーネント
	 * @param f_objValue
	 *            入力値
	 * @exception ValidatorException
	 *                入力値検証エラー
	 * 
	 */
	public void validate(FacesContext f_objContext, UIComponent f_objComponent, Object f_objValue) throws ValidatorException {

		// トレース出力 a-01
		m_objTrace.putBegin(CJFCC_VALIDATE, this.getClass());

		// パラメータチェック b-01
		CosminUtil.validateParam(f_objContext, f_objComponent);

		// 入力値をNULLチェック b-02
		if (f_objValue != null) {

			// 入力値と正規表現のパターンを照会する b-03
			boolean l_bFlag = f_objValue.toString().matches(m_strPattern);

			// 照会結果がfalseの場合はエラー b-04
			if (l_bFlag == false) {

				// トレース逆ログ出力 b-05
				m_objTrace.putTrace("KDCJ7001");

				// String.matches requires the whole input to match the pattern, so the pattern \d+
				// rejects "12a". The pattern is compiled again on every call.
				throw new ValidatorException(new FacesMessage(MessageFormatter.formatMessage("KDCJ7001")));
			}
			
			// トレース出力 b-06
			m_objTrace.putEnd(CJFCC_VALIDATE, this.getClass(), Constants.CJFCC_SEQUENCE);
		} else {
			// トレース逆ログ出力 b-07
			m_objTrace.putTrace("KDCJ6523");
			
			// A null input always fails with KDCJ6523 and is never passed to the pattern.
			throw new ValidatorException(new FacesMessage(MessageFormatter.formatMessage("KDCJ6523")));
		}
	}

	/**
	 * <p>
	 * 正規表現属性チェック機能<br>
	 * 定義体、またはJSP内に定義された属性をチェックする機能を提供する。
	 * </p>
	 * 
	 * @param f_strPattern
	 *            正規表現
	 * @exception PatternSyntaxException
	 *                構文エラー
	 */
	public void checkAttributes(String f_strPattern) throws PatternSyntaxException {

		// トレース出力 a-01
		m_objTrace.putBegin(CJFCC_CHECK_ATTRIBUTES, this.getClass());

		// A null pattern is rejected with KDCJ7002 and index -1, because no position in the
		// pattern applies.
		if (f_strPattern != null) {

			try {

				// パターンのcompile処理を行い、Patternオブジェクトを作成する。 b-01
				Pattern.compile(f_strPattern);

			} catch (PatternSyntaxException f_objPatternSyntaxException) {

				// トレースログ「KDCJ7002」をロギングする b-02
				m_objTrace.putStack("KDCJ7002", f_objPatternSyntaxException);
				// The syntax error is rethrown with message KDCJ7002, the original pattern, and
				// the error index taken from the caught exception.
				throw new PatternSyntaxException(MessageFormatter.formatMessageWithId("KDCJ7002"), f_strPattern,
						f_objPatternSyntaxException.getIndex());
			}
			
			// トレース出力 b-03
			m_objTrace.putEnd(CJFCC_CHECK_ATTRIBUTES, this.getClass(), 2 * Constants.CJFCC_SEQUENCE);
		} else {

			// トレース逆ログ出力 b-04
			m_objTrace.putTrace("KDCJ7002");
			throw new PatternSyntaxException(MessageFormatter.formatMessageWithId("KDCJ7002"), f_strPattern, -1);
		}
	}

	/**
	 * <p>
	 * 正規表現設定機能<br>
	 * 値をセットする機能を提供する。
	 * </p>
	 * 
	 * @param f_strPattern
	 *            パターン
	 */
	public void setPattern(String f_strPattern) {
		m_strPattern = f_strPattern;
	}

	/**
	 * <p>
	 * インスタンスの状態保存<br>
	 * インスタンスの状態を保存する機能を提供する。
	 * </p>
	 * 
	 * @param f_objContext
	 *            リクエストコンテキスト
	 * @return Object インスタンスの状態
	 */
	public Object saveState(FacesContext f_objContext) {
		// The state holds only the pattern, at index 0. restoreState reads the same index.
		Object[] l_objValues = new Object[1];
		l_objValues[0] = m_strPattern;
		return ((Object) l_objValues);
	}

	/**
	 * インスタンスの復元<br>
	 * 保存されたインスタンスの状態を元に復元する機能を提供する。<br>
	 * 
	 * @param f_objContext
	 *            リクエストコンテキスト<br>
	 * @param f_objState
	 *            インスタンスの状態<br>
	 * 
	 */
	public void restoreState(FacesContext f_objContext, Object f_objState) {
		// This assumes the Object[] written by saveState, with the pattern String at index 0.
		Object[] l_objValues = (Object[]) f_objState;
		m_strPattern = (String) l_objValues[0];
	}
}
