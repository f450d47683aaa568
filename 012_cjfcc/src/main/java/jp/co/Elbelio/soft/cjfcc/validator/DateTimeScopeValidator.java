package jp.co.Elbelio.soft.cjfcc.validator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;
import javax.servlet.ServletRequest;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * 指定期間 日時 検証機能<br>
 * JSF 処理ライフサイクルの応答復元フェーズまたはプロセス・バリデーション・フェーズの期間に、ユーザ入力値を検証する日付時刻指定期間検証機能を提供する。 <br>
 * <br>
 * 本クラスは指定期間 日時 検証機能の業務アプリで拡張を行うクラスであり、独自の検証ロジックを追加することで<br>
 * JSF 処理ライフサイクルの応答復元フェーズまたはプロセス・バリデーション・フェーズの期間に、<br>
 * ユーザ入力値を検証することができる。
 * 
 */
public class DateTimeScopeValidator extends CosminValidator {

	/** 最小値 */
	private String m_strMinDate = null;

	/** 最大値 */
	private String m_strMaxDate = null;

	/** 日付形式 */
	private String m_strFormat = null;

	/** トレースクラスインスタンス */
	private Trace m_objTrace = null;

	/** 定数 : validate */
	private static final String CJFCC_VALIDATE = "validate";
	/** 定数 : checkAttributes */
	private static final String CJFCC_CHECK_ATTRIBUTES = "checkAttributes";

	/**
	 * <p>
	 * コンストラクタ
	 * </p>
	 * 
	 */
	public DateTimeScopeValidator() {
		// The trace object is taken once per instance, and every method writes its begin and end
		// records through it.
		m_objTrace = TraceManager.getTrace();
	}

	/**
	 * <p>
	 * 指定期間 日時 検証機能<br>
	 * JSF 処理ライフサイクルの応答復元フェーズまたはプロセス・バリデーション・フェーズの期間に、ユーザ入力値を検証する日付時刻指定期間検証機能を提供する。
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
	 */
	public void validate(FacesContext f_objContext, UIComponent f_objComponent, Object f_objValue) throws ValidatorException {

		// トレース出力メソッド a-01
		m_objTrace.putBegin(CJFCC_VALIDATE, this.getClass());

		// エラー・メッセージ・ストリング部
		String l_strMessageString = null;

		// DateFormatクラス
		DateFormat l_objDateFormat = null;

		// 最大入力値
		java.util.Date l_objMaxDate = null;

		// 最小入力値
		java.util.Date l_objMinDate = null;

		java.util.Locale l_objLocale = null;

		// デフォルトの最小値
		GregorianCalendar l_objGregorianCalendar = new GregorianCalendar(1900, 0, 1);
		// This is the default lower bound, 1 January 1900 at 00:00 in the JVM default time zone.
		// GregorianCalendar months are zero-based, so month 0 is January.
		Date l_objDefMinDateValue = l_objGregorianCalendar.getTime();

		// デフォルトの最大値
		l_objGregorianCalendar = new GregorianCalendar(9999, 11, 31);
		// This is the default upper bound, 31 December 9999 at 00:00, where month 11 is December.
		// A value later on that same day counts as after it and is rejected.
		Date l_objDefMaxDateValue = l_objGregorianCalendar.getTime();

		// 入力値エラー・メッセージID部
		String l_strMessageId = null;

		// ServletRequestインスタンス宣言
		ServletRequest l_objServletRequest = null;

		// The request is taken from FacesContext.getCurrentInstance() rather than from the context
		// argument. The request locale is needed later to build the input format.
		try {
			// パラメータチェック b-01
			CosminUtil.validateParam(f_objContext, f_objComponent);

			// コンテキスト取得 b-02
			FacesContext l_objFacesContext = FacesContext.getCurrentInstance();

			// リクエストの取得 b-03
			l_objServletRequest = (ServletRequest) l_objFacesContext.getExternalContext().getRequest();

		} catch (IllegalStateException l_objIllegalStateException) {
			// 例外ログ出力 b-04
			m_objTrace.putStack("KDCJ6513", l_objIllegalStateException);
			
			// エラーメッセージ取得 b-05
			l_strMessageString = MessageFormatter.formatMessage("KDCJ6513");
			
			// An IllegalStateException here is reported as a validation failure with message
			// KDCJ6513, so it reaches the page as a FacesMessage.
			throw new ValidatorException(new FacesMessage(l_strMessageString));
		}

		// ロケールの取得 b-06
		l_objLocale = l_objServletRequest.getLocale();

		// formatをnullチェック
		if (m_strFormat != Constants.CJFCC_NULL) {
			// 日付フォーマット b-07
			// ロケールを取得して書式設定を行う
			l_objDateFormat = new SimpleDateFormat(this.m_strFormat, l_objLocale);
		} else {
			// デフォルトのフォーマット取得 b-08
			m_strFormat = new SimpleDateFormat().toPattern();

			// 日付フォーマット b-09
			// ロケールを取得して書式設定を行う
			l_objDateFormat = new SimpleDateFormat(this.m_strFormat, l_objLocale);
		}

		// ユーザ入力値
		Date l_objDateValue = null;

		// 入力値のNULLチェック b-10
		if (f_objValue != null) {
			// The input is cast to String. A value of any other type throws ClassCastException,
			// which this catch does not handle.
			try {
				// 日付チェック b-11
				// ユーザ入力値日付チェック
				synchronized (l_objDateFormat) {
					// DateFormat.parse(String) reads from the start of the text and ignores
					// anything left over. Leniency is turned off, so with pattern
					// yyyy/MM/dd the input "2020/13/01" fails to parse.
					l_objDateFormat.setLenient(false);
					l_objDateValue = l_objDateFormat.parse((String) f_objValue);
				}
			} catch (ParseException f_objParseException) {
				// 例外ログ出力 b-12
				m_objTrace.putStack("KDCJ6514", f_objParseException);

				// エラーメッセージ取得 b-13
				l_strMessageString = MessageFormatter.formatMessage("KDCJ6514");

				// Input that cannot be parsed with the configured format and the request locale is
				// rejected with KDCJ6514.
				throw new ValidatorException(new FacesMessage(l_strMessageString));
			}

			// 日付フォーマット b-14
			l_objDateFormat = new SimpleDateFormat(this.m_strFormat);

			// 最小、最大日付パラメータチェック b-15
			if ((m_strMinDate != Constants.CJFCC_NULL) && (m_strMaxDate != Constants.CJFCC_NULL)) {

				// Both bounds are parsed with a format built without the request locale. Any month
				// or day names in the bounds are therefore read in the JVM default locale, not the
				// user's.
				try {
					// 最大あるいは最小入力値パラメータチェック b-16Ｅ
					synchronized (l_objDateFormat) {
						// The maximum is parsed before the minimum. When both are invalid, only
						// KDCJ6515 for the maximum is reported.
						l_objMaxDate = l_objDateFormat.parse(m_strMaxDate);
					}
				} catch (ParseException l_objParseException) {
					// 例外ログ出力 b-17
					m_objTrace.putStack("KDCJ6515", l_objParseException);

					// エラーメッセージ取得 b-18
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6515");

					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}

				try {
					// 最大あるいは最小入力値パラメータチェック b-19
					synchronized (l_objDateFormat) {
						l_objMinDate = l_objDateFormat.parse(m_strMinDate);
					}
				} catch (ParseException l_objParseException) {
					// 例外ログ出力 b-20
					m_objTrace.putStack("KDCJ6516", l_objParseException);
					
					// エラーメッセージ取得 b-21
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6516");

					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}

				// 日付範囲チェック b-22
				// ユーザ入力値と最大、最小値の比較
				if ((l_objDateValue.before(l_objMinDate)) || (l_objDateValue.after(l_objMaxDate))) {

					// エラーメッセージ取得用データ設定 b-23
					String[] l_strErrMessage = { m_strMinDate, m_strMaxDate };

					// 入力値エラー出力 b-24
					m_objTrace.putTrace("KDCJ6517", l_strErrMessage);

					// エラーメッセージ取得 b-25
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6517", l_strErrMessage);

					// Both bounds are inclusive. before and after are strict comparisons, so a
					// value equal to the minimum or the maximum passes.
					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}

			} else if (m_strMinDate != null) {
				try {
					// 最大あるいは最小入力値パラメータチェック b-26
					synchronized (l_objDateFormat) {
						l_objMinDate = l_objDateFormat.parse(m_strMinDate);
					}
				} catch (ParseException l_objParseException) {
					// 例外ログ出力 b-27
					m_objTrace.putStack("KDCJ6516", l_objParseException);
					
					// エラーメッセージ取得 b-28
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6516");

					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}

				// When only a minimum is set, the upper limit falls back to the default of
				// 9999-12-31.
				if (l_objDateValue.after(l_objDefMaxDateValue)) {
					// 入力値エラー出力 b-29
					m_objTrace.putTrace("KDCJ6522");
					
					// エラーメッセージ取得 b-30
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6522");
					
					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}

				// This check runs after the default-maximum check, so a value beyond 9999 reports
				// KDCJ6522, not KDCJ6519.
				if (l_objDateValue.before(l_objMinDate)) {

					// エラーメッセージ取得用データ設定 b-31
					String[] l_strErrMessage = { m_strMinDate };

					// 入力値エラー出力 b-32
					m_objTrace.putTrace("KDCJ6519", m_strMinDate);

					// エラーメッセージ取得 b-33
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6519", l_strErrMessage);

					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}

			} else if (m_strMaxDate != null) {

				try {
					// 最大あるいは最小入力値パラメータチェック b-34
					synchronized (l_objDateFormat) {
						l_objMaxDate = l_objDateFormat.parse(m_strMaxDate);
					}
				} catch (ParseException f_objParseException) {
					// 例外ログ出力 b-35
					m_objTrace.putStack("KDCJ6515", f_objParseException);

					// エラーメッセージ取得 b-36
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6515");
					
					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}

				// When only a maximum is set, the lower limit falls back to the default of
				// 1900-01-01, which is checked before the configured maximum.
				if (l_objDateValue.before(l_objDefMinDateValue)) {
					l_strMessageId = "KDCJ6521";

					// 入力値エラー出力 b-37
					m_objTrace.putTrace("KDCJ6521");
					
					// エラーメッセージ取得 b-38
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6521");
					
					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}

				if (l_objDateValue.after(l_objMaxDate)) {

					// エラーメッセージ取得用データ設定 b-39
					String[] l_strErrMessage = { m_strMaxDate };

					// 入力値エラー出力 b-40
					m_objTrace.putTrace("KDCJ6520", l_strErrMessage);

					// エラーメッセージ取得 b-41
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6520", l_strErrMessage);

					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}
			} else {

				// When no bounds are set, the value must still lie between 1900-01-01 and
				// 9999-12-31.
				if (l_objDateValue.before(l_objDefMinDateValue)) {
					l_strMessageId = "KDCJ6521";

					// 入力値エラー出力 b-42
					m_objTrace.putTrace("KDCJ6521");
					
					// エラーメッセージ取得 b-43
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6521");
					
					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}

				if (l_objDateValue.after(l_objDefMaxDateValue)) {

					// 入力値エラー出力 b-44
					m_objTrace.putTrace("KDCJ6522");

					// エラーメッセージ取得 b-45
					l_strMessageString = MessageFormatter.formatMessage("KDCJ6522");

					throw new ValidatorException(new FacesMessage(l_strMessageString));
				}
			}// end if (m_strMinDate != CJFCC_NULL) && (m_strMaxDate != CJFCC_NULL)
		}
		else {
			// 入力値エラー出力 b-46
			m_objTrace.putTrace("KDCJ6523");

			// エラーメッセージ取得 b-46
			l_strMessageString = MessageFormatter.formatMessage("KDCJ6523");

			// A null input always fails with KDCJ6523. An absent value is never treated as valid.
			throw new ValidatorException(new FacesMessage(l_strMessageString));
		}

		// トレース出力 b-47
		m_objTrace.putEnd(CJFCC_VALIDATE, this.getClass(), Constants.CJFCC_SEQUENCE);
	}

	/**
	 * <p>
	 * 指定期間 日時 属性チェック機能<br>
	 * 定義体、またはJSP内に定義された属性をチェックする機能を提供する。
	 * </p>
	 * 
	 * @param f_strMinDate
	 *            DateValidatorの入力値の最小日付
	 * @param f_strMaxDate
	 *            DatetValidatorの入力値の最大日付
	 * @param f_strFormat
	 *            日付書式
	 * @exception CjfccException
	 *                共通部品互換層例外
	 */
	public void checkAttributes(String f_strMinDate, String f_strMaxDate, String f_strFormat)
			throws CjfccException {

		// トレース出力メソッド a-01
		m_objTrace.putBegin(CJFCC_CHECK_ATTRIBUTES, this.getClass());

		// デフォルトの最小値
		GregorianCalendar l_objGregorianCalendar = new GregorianCalendar(1900, 0, 1);

		// DateFormatクラス
		DateFormat l_objDateFormat = null;

		// エラー・メッセージ・ストリング部
		String l_strMessageString = null;

		// 日付フォーマット定義
		String l_strFormat = null;

		/** 最小日付 */
		java.util.Date l_objMinDate = null;

		/** 最大日付 */
		java.util.Date l_objMaxDate = null;

		// デフォルトの最小値
		Date l_objDefMinDateValue = l_objGregorianCalendar.getTime();

		// デフォルトの最大値
		l_objGregorianCalendar = new GregorianCalendar(9999, 11, 31);
		// These defaults match the ones in validate, so any bound accepted here is also reachable
		// at validation time.
		Date l_objDefMaxDateValue = l_objGregorianCalendar.getTime();

		// フォームにフォーマットが存在する場合 b-01
		if (f_strFormat != null) {

			// formatの設定値が空文字の場合 b-02
			if (f_strFormat.trim().equals("")) {

				// 例外コード出力 b-03
				m_objTrace.putTrace("KDCJ6506");
				
				// エラーメッセージ取得 b-04
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6506");
				
				// A format that is empty or only whitespace is rejected before any
				// SimpleDateFormat is built.
				throw new CjfccException(l_strMessageString);
			}

			// SimpleDateFormat throws IllegalArgumentException for an invalid pattern, and that is
			// reported as KDCJ6506.
			try {

				// 日付フォーマット b-05
				l_objDateFormat = new SimpleDateFormat(f_strFormat);

			} catch (IllegalArgumentException f_objIllegalArgumentException) {

				// 例外ログ出力 b-06
				m_objTrace.putStack("KDCJ6506", f_objIllegalArgumentException);

				// エラーメッセージ取得 b-07
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6506");

				throw new CjfccException(l_strMessageString);
			}
		} else {
			// デフォルトのフォーマット取得 b-08
			l_strFormat = new SimpleDateFormat().toPattern();

			// 日付フォーマット b-09
			l_objDateFormat = new SimpleDateFormat(l_strFormat);
		}

		// 最小、最大日付パラメータが存在する場合 b-10
		if ((f_strMinDate != null) && (f_strMaxDate != null)) {

			// Each configured bound must parse with the chosen format. The minimum is parsed first
			// here, which is the reverse of the order in validate.
			try {
				// 最大あるいは最小入力値パラメータチェック b-11
				synchronized (l_objDateFormat) {
					l_objMinDate = l_objDateFormat.parse(f_strMinDate);
				}
			} catch (ParseException l_objParseException) {

				// 例外ログ出力 b-12
				m_objTrace.putStack("KDCJ6516", l_objParseException);

				// エラーメッセージ取得 b-13
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6516");

				throw new CjfccException(l_strMessageString);
			}

			try {
				// 最大あるいは最小入力値パラメータチェック b-14
				synchronized (l_objDateFormat) {
					l_objMaxDate = l_objDateFormat.parse(f_strMaxDate);
				}
			} catch (ParseException l_objParseException) {

				// 例外ログ出力 b-15
				m_objTrace.putStack("KDCJ6515", l_objParseException);

				// エラーメッセージ取得 b-16
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6515");

				throw new CjfccException(l_strMessageString);
			}

			// 最小入力値がデフォルトの最小値より小さい場合エラー b-17
			if (l_objMinDate.before(l_objDefMinDateValue)) {

				// 例外コード出力 b-18
				m_objTrace.putTrace("KDCJ6510");

				// エラーメッセージ取得 b-19
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6510");

				// Each bound must lie within 1900-01-01 to 9999-12-31. Checking the minimum
				// against the upper default and the maximum against the lower default catches a
				// bound that lies entirely outside that range.
				throw new CjfccException(l_strMessageString);
			}

			// 最小入力値がデフォルトの最大値より大きい場合エラー b-20
			if (l_objMinDate.after(l_objDefMaxDateValue)) {

				// 例外コード出力 b-21
				m_objTrace.putTrace("KDCJ6524");

				// エラーメッセージ取得 b-22
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6524");

				throw new CjfccException(l_strMessageString);
			}

			// 最大入力値がデフォルトの最大値より大きい場合エラー b-23
			if (l_objMaxDate.after(l_objDefMaxDateValue)) {

				// 例外コード出力 b-24
				m_objTrace.putTrace("KDCJ6511");

				// エラーメッセージ取得 b-25
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6511");

				throw new CjfccException(l_strMessageString);
			}

			// 最大入力値がデフォルトの最小値より小さい場合エラー b-26
			if (l_objMaxDate.before(l_objDefMinDateValue)) {

				// 例外コード出力 b-27
				m_objTrace.putTrace("KDCJ6525");

				// エラーメッセージ取得 b-28
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6525");

				throw new CjfccException(l_strMessageString);
			}

			// 最小入力値が最大入力値より大きい場合エラー b-29
			if (l_objMinDate.after(l_objMaxDate)) {

				// 例外コード出力 b-30
				m_objTrace.putTrace("KDCJ6518");

				// エラーメッセージ取得 b-31
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6518");

				// Only a minimum strictly after the maximum is rejected. Equal bounds are allowed
				// and accept exactly one instant.
				throw new CjfccException(l_strMessageString);
			}

		} else if (f_strMinDate != null) {
			// 最小パラメータが存在する場合
			try {
				// 最大あるいは最小入力値パラメータチェック b-32
				synchronized (l_objDateFormat) {
					l_objMinDate = l_objDateFormat.parse(f_strMinDate);
				}
			} catch (ParseException l_objParseException) {

				// 例外ログ出力 b-33
				m_objTrace.putStack("KDCJ6516", l_objParseException);

				// エラーメッセージ取得 b-34
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6516");

				throw new CjfccException(l_strMessageString);
			}

			// 最小入力値がデフォルトの最小値より小さい場合エラー b-35
			if (l_objMinDate.before(l_objDefMinDateValue)) {

				// 例外コード出力 b-36
				m_objTrace.putTrace("KDCJ6510");

				// エラーメッセージ取得 b-37
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6510");

				throw new CjfccException(l_strMessageString);
			}

			// 最小入力値がデフォルトの最大値より大きい場合エラー b-38
			if (l_objMinDate.after(l_objDefMaxDateValue)) {

				// 例外コード出力 b-39
				m_objTrace.putTrace("KDCJ6524");

				// エラーメッセージ取得 b-40
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6524");

				throw new CjfccException(l_strMessageString);
			}

		} else if (f_strMaxDate != null) {

			// 最大パラメータが存在する場合 b-41
			try {

				// 最大あるいは最小入力値パラメータチェック b-42
				synchronized (l_objDateFormat) {
					l_objMaxDate = l_objDateFormat.parse(f_strMaxDate);
				}

			} catch (ParseException f_objParseException) {

				// 例外ログ出力 b-43
				m_objTrace.putStack("KDCJ6515", f_objParseException);

				// エラーメッセージ取得 b-44
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6515");

				throw new CjfccException(l_strMessageString);
			}

			// 最大入力値がデフォルトの最大値より大きい場合エラー b-45
			if (l_objMaxDate.after(l_objDefMaxDateValue)) {

				// 例外コード出力 b-46
				m_objTrace.putTrace("KDCJ6511");

				// エラーメッセージ取得 b-47
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6511");

				throw new CjfccException(l_strMessageString);
			}

			// 最大入力値がデフォルトの最小値より小さい場合エラー b-48
			if (l_objMaxDate.before(l_objDefMinDateValue)) {

				// 例外コード出力 b-49
				m_objTrace.putTrace("KDCJ6525");

				// エラーメッセージ取得 b-50
				l_strMessageString = MessageFormatter.formatMessageWithId("KDCJ6525");

				throw new CjfccException(l_strMessageString);
			}

		}// if ((f_strMinDate != null)&&(f_strMaxDate != null))

		// トレース出力 b-51
		m_objTrace.putEnd(CJFCC_CHECK_ATTRIBUTES, this.getClass(), 2 * Constants.CJFCC_SEQUENCE);
	}

	/**
	 * <p>
	 * 最小値設定機能<br>
	 * 最小値をセットする機能を提供する。
	 * </p>
	 * 
	 * @param f_objMinDate
	 *            最小値
	 */
	public void setMinimumDate(String f_objMinDate) {
		// Setters store the value unchecked. Validity is checked only by checkAttributes and at
		// parse time in validate.
		this.m_strMinDate = f_objMinDate;
	}

	/**
	 * <p>
	 * 最小値取得機能<br>
	 * 最小値を取得する機能を提供する。(共通部品互換層)
	 * </p>
	 * 
	 * @return String 最小値
	 */
	public String getMinimum() {
		return m_strMinDate;
	}

	/**
	 * <p>
	 * 最大値設置機能<br>
	 * 最大値をセットする機能を提供する。(共通部品互換層)
	 * </p>
	 * 
	 * @param f_objMaxDate
	 *            最大値
	 */
	public void setMaximumDate(String f_objMaxDate) {
		this.m_strMaxDate = f_objMaxDate;
	}

	/**
	 * <p>
	 * 最大値取得機能<br>
	 * 最大値を取得する機能を提供する。(共通部品互換層)
	 * </p>
	 * 
	 * @return String 最大値
	 */
	public String getMaximum() {
		return m_strMaxDate;
	}

	/**
	 * <p>
	 * formatをセットする
	 * </p>
	 * 
	 * @param f_objDateFormat
	 *            formatに設定する値
	 */
	public void setDateFormat(String f_objDateFormat) {
		this.m_strFormat = f_objDateFormat;
	}

	/**
	 * <p>
	 * formatを取得する
	 * </p>
	 * 
	 * @return String format
	 */
	public String getFormat() {
		return m_strFormat;
	}

	/**
	 * <p>
	 * インスタンスの状態保存<br>
	 *   インスタンスの状態を保存する機能を提供する。
	 * </p>
	 * @param f_objContext リクエストコンテキスト<br>
	 * 
	 * @return Object インスタンスの状態
	 */
	public Object saveState(FacesContext f_objContext) {
		// The state array order is minimum, maximum, format. restoreState reads the same indexes,
		// so the two methods must change together.
		Object[] l_objValues = new Object[3];
		l_objValues[0] = m_strMinDate;
		l_objValues[1] = m_strMaxDate;
		l_objValues[2] = m_strFormat;
		return ((Object) l_objValues);
	}

	/**
	 * <p>
	 * インスタンスの復元<br>
	 *   保存されたインスタンスの状態を元に復元する機能を提供する。<br>
	 * </p>
	 * @param f_objContext リクエストコンテキスト<br>
	 * @param f_objState インスタンスの状態<br>
	 * 
	 */
	public void restoreState(FacesContext f_objContext, Object f_objState) {
		// This assumes an Object[] of at least three Strings in the order written by saveState.
		Object[] l_objValues = (Object[]) f_objState;
		m_strMinDate = (String) l_objValues[0];
		m_strMaxDate = (String) l_objValues[1];
		m_strFormat = (String) l_objValues[2];
	}
}
