/*
 * JSP tag that attaches a date/time range validator to its enclosing input component. The
 * constructor fixes the validator id, which the inherited createValidator uses to obtain the
 * instance. createValidator then evaluates the minimum, maximum and format attributes, sets them
 * on the DateTimeScopeValidator and has it check them. doStartTag wraps the inherited start
 * processing: a JSP error surfaces with message KDCJ0012, and a runtime error is traced before it
 * is rethrown.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;
import javax.faces.webapp.ValidatorTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.validator.DateTimeScopeValidator;

/**
 * (日付&時刻)Validator設定クラス。<br>
 * 
 */
public class DateTimeScopeValidatorTag extends ValidatorTag {

    /** 最小日付 */
    private String m_strMinDate = null;

    /** 最大日付 */
    private String m_strMaxDate = null;

    /** 日付フォーマット */
    private String m_strFormat = null;

    /** Trace用 */
    private Trace m_objTrace = TraceManager.getTrace();

    /** 日付(&時刻)Validator */
    public static final String DATETIME_SCOPE_VALIDATOR_ID = "DateTimeScopeValidator";

    /**
     * constructor
     */
    public DateTimeScopeValidatorTag() {
        super();

        // Set in the constructor so the id is in place before doStartTag calls createValidator.
        // The id must be registered to DateTimeScopeValidator for the cast in createValidator to
        // succeed.
        setValidatorId(DATETIME_SCOPE_VALIDATOR_ID);
    }

    /**
     * 処理順について：<br>
     * (1) EL変換<br>
     * (2) Validatorインスタンスの取得<br>
     * (3) 属性値のバインド<br>
     * (4) CJFCC属性チェック<br>
     */
    protected Validator createValidator() throws JspException {
        // All three expressions are evaluated before the validator instance is created, so a
        // failed evaluation stops the method before any validator exists.
        m_objTrace.putBegin("createValidator", this.getClass());
        // (1) 最小日付の値取得
        String l_strMinDate = CosminUtil.evaluateExpressions(m_strMinDate);

        // (1) 最大日付の値取得
        String l_strMaxDate = CosminUtil.evaluateExpressions(m_strMaxDate);

        // (1) 日付フォーマットの値取得
        String l_strFormat = CosminUtil.evaluateExpressions(m_strFormat);

        // (2) インスタンスの取得
        DateTimeScopeValidator l_objDateTimeScopeValidator = (DateTimeScopeValidator) super.createValidator();

        // (3)
        l_objDateTimeScopeValidator.setMinimumDate(l_strMinDate);
        // All three setters run before checkAttributes, which receives the same evaluated strings,
        // so the check sees exactly the values the validator will use.
        l_objDateTimeScopeValidator.setMaximumDate(l_strMaxDate);
        l_objDateTimeScopeValidator.setDateFormat(l_strFormat);

        // (4) 属性存在チェック
        l_objDateTimeScopeValidator.checkAttributes(l_strMinDate, l_strMaxDate, l_strFormat);
        m_objTrace.putEnd("createValidator", this.getClass(), Constants.CJFCC_SEQUENCE);
        return l_objDateTimeScopeValidator;
    }

    public int doStartTag() throws JspException {
        m_objTrace.putBegin("doStartTag", this.getClass());
        int l_nRetValue = Tag.EVAL_BODY_INCLUDE;

        try {
            // The inherited doStartTag calls createValidator and adds the result to the component
            // of the enclosing component tag.
            l_nRetValue = super.doStartTag();

        } catch (Throwable f_objException) {
            // A JspException is traced with its stack and replaced by a new JspException carrying
            // message KDCJ0012.
            if (f_objException instanceof JspException) {
                m_objTrace.putStack("KDCJ0012", f_objException);
                throw new JspException(MessageFormatter.formatMessageWithId("KDCJ0012"));
            } else if (f_objException instanceof ValidatorException) {
                // ValidatorException extends RuntimeException through FacesException, so it has to
                // be tested before the RuntimeException branch; it is rethrown without tracing.
                throw (ValidatorException) f_objException;
            } else if (f_objException instanceof RuntimeException) {
                // Other runtime exceptions are traced with their message and rethrown unchanged.
                m_objTrace.putStack("KDCJ0011", f_objException.getMessage(), f_objException);
                throw (RuntimeException) f_objException;
            }
        }
        m_objTrace.putEnd("doStartTag", this.getClass(), 2 * Constants.CJFCC_SEQUENCE);
        return l_nRetValue;
    }

    /**
     * 最小日付のセッタ
     * @param f_strMinDate
     */
    public void setMinimum(String f_strMinDate) {
        // The JSP attribute minimum is stored raw in the min-date field; EL in it is evaluated
        // only in createValidator.
        m_strMinDate = f_strMinDate;
    }

    /**
     * 最小日付のゲッタ
     * @return
     */
    public String getMinimum() {
        return m_strMinDate;
    }

    /**
     * 最大日付のセッタ
     * @param f_strMaxDate
     */
    public void setMaximum(String f_strMaxDate) {
        m_strMaxDate = f_strMaxDate;
    }

    /**
     * 最大日付のゲッタ
     * @return
     */
    public String getMaximum() {
        return m_strMaxDate;
    }

    /**
     * 日付フォーマットセッタ
     * @param f_strDateFormat
     */
    public void setFormat(String f_strDateFormat) {
        m_strFormat = f_strDateFormat;
    }

    /**
     * 日付フォーマットゲッタ
     * @return
     */
    public String getFormat() {
        return m_strFormat;
    }

    /**
     * 各タグライブラリのリリース処理
     */
    public void release() {
        // Clears the three attribute fields after the superclass release.
        super.release();
        m_strMinDate = null;
        m_strMaxDate = null;
        m_strFormat = null;
    }
}
