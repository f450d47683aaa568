/*
 * JSP tag that attaches a RegExpValidator to the enclosing input component. The constructor fixes
 * the validator id. The parent doStartTag leads to createValidator, which casts the created
 * validator, evaluates the pattern attribute and hands it over. doStartTag re-throws the parent's
 * failures under traced message ids.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.validator.Validator;
import javax.faces.webapp.ValidatorTag;
import javax.servlet.jsp.JspException;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.validator.RegExpValidator;

/**
 * RegExpValidator用のカスタムタグ
 */
public class RegExpValidatorTag extends ValidatorTag {

	/**
	 * Raw pattern attribute as written in the JSP; it is evaluated only when the validator is
	 * created.
	 */
	private String m_strPattern = null;

	private Trace m_objTrace = TraceManager.getTrace();

	/**
	 * Validator id ValidatorTag uses to create the validator; whatever that id yields must be a
	 * RegExpValidator, or the cast in createValidator fails.
	 */
	public static final String REGEX_VALIDATOR_ID = "RegExpValidator";

	public RegExpValidatorTag() {
		super();
		// Set in the constructor so the id is already in place before doStartTag runs.
		setValidatorId(REGEX_VALIDATOR_ID);
	}

    /**
     * 開始タグの処理
     * @return int 親クラスの開始タグ処理の戻り値
	 * @throws JspException
     */
	public int doStartTag() throws JspException {
		m_objTrace.putBegin("doStartTag",this.getClass());
		
		// Default result, replaced by the parent's return value when the parent call completes.
		int l_nRetValue = EVAL_BODY_INCLUDE;
		
		try{
			l_nRetValue = super.doStartTag();
		}catch(Throwable f_objException){
			if(f_objException instanceof JspException){
				m_objTrace.putStack("KDCJ0012",f_objException);
				// The caught exception is replaced by one carrying the KDCJ0012 message; only the
				// trace entry keeps the original stack.
				throw new JspException(MessageFormatter.formatMessageWithId("KDCJ0012"));
			}else if(f_objException instanceof RuntimeException){
				m_objTrace.putStack("KDCJ0011",f_objException.getMessage(),f_objException);
				// Runtime exceptions are traced with their own message and re-thrown unchanged.
				throw (RuntimeException)f_objException;
			}
		}
		
		m_objTrace.putEnd("doStartTag", this.getClass(),Constants.CJFCC_SEQUENCE);
		return l_nRetValue;
	}

    /**
     * バリデータインスタンスの生成処理
     * @return Validator バリデータインスタンス
	 * @throws JspException 
     */
	protected Validator createValidator() throws JspException {
		m_objTrace.putBegin("createValidator",this.getClass());
		// Evaluated on each creation, so the pattern is resolved at the time the validator is
		// built.
		String l_strPattern = CosminUtil.evaluateExpressions(m_strPattern);
		// RegExpValidatorのインスタンスを生成(ValidatorTag内で生成)
		RegExpValidator l_objRegExValidator = (RegExpValidator) super.createValidator();
		// The pattern is set on the validator before checkAttributes examines the same string.
		l_objRegExValidator.setPattern(l_strPattern);
		l_objRegExValidator.checkAttributes(l_strPattern);
		// The end trace passes twice CJFCC_SEQUENCE, unlike the single value used in doStartTag.
		m_objTrace.putEnd("createValidator",this.getClass(),2*Constants.CJFCC_SEQUENCE);
		return l_objRegExValidator;
	}

    /**
     * パターンを取得する.
     * @return java.lang.String
     */
	public String getPattern() {
		return m_strPattern;
	}

    /**
     * パターンを設定する.
     * @param f_strPattern パターン
     */
	public void setPattern(String f_strPattern) {
		m_strPattern = f_strPattern;
	}
	/**
	 * タグを解放します。
	 */
	public void release(){
		super.release();
		
		m_strPattern = null;
	}
}
