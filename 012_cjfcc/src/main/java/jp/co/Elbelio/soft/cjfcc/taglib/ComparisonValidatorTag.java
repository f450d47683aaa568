/*
 * JSP tag that attaches a comparison validator, selected by a fixed validator id, to the enclosing
 * component. The value and type attributes are held as strings. createValidator evaluates both
 * through CosminUtil.evaluateExpressions, obtains the validator from the inherited
 * ValidatorTag.createValidator, has it check the pair and only then stores the pair on it.
 * doStartTag adds tracing and logging around the inherited start processing. The trace object is
 * static, so all instances share one.
 */
package jp.co.Elbelio.soft.cjfcc.taglib;

import javax.faces.validator.Validator;
import javax.faces.webapp.ValidatorTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.validator.ComparisonValidator;

/**
 * 値比較チェックタグクラス<br>
 * 
 */
public class ComparisonValidatorTag extends ValidatorTag {
    
    /**
     * 比較値属性
     */
    private String m_strValue = null;
    /**
     * 比較タイプ属性
     */
    private String m_strType = null;
    /**
     * トレースオブジェクト
     */
     private static Trace m_objTrace = TraceManager.getTrace();
    
    /**
     * 値比較Validator識別Id
     */
    
    public static final String COMPARISON_VALIDATOR_ID = "ComparisonValidator";
    
    /**
     * 値比較ValidatorタグのValidatorIdをセットする。
     */
    public ComparisonValidatorTag() {
        // The inherited createValidator looks up this id, and its result is cast to
        // ComparisonValidator, so the id must map to that class.
        setValidatorId(COMPARISON_VALIDATOR_ID);
    }
    
    /**
     * {@inheritDoc} <br>
     * 値比較Validatorタグの開始処理を行う。
     * 
     * @return int 値比較Validatorタグの実行を継続する。 EVAL_BODY_INCLUDE or Tag.SKIP_BODY
     * @throws javax.servlet.jsp.JspException
     *         値比較ValidatorタグのdoStartTag処理実行時に発生した例外をラップして投げる
     * @throws java.lang.RuntimeException
     *         値比較Validatorタグ処理実行時に発生したRuntimeExceptionを捕捉する
     */
    public int doStartTag() throws JspException {
        m_objTrace.putBegin("doStartTag", this.getClass());
        int l_nRetValue = Tag.EVAL_BODY_INCLUDE;
        try {
            l_nRetValue = super.doStartTag();
        } catch (Throwable f_objException) {
            String l_strMessageId = "";
            
            // A JspException is logged with KDCJ0012 and replaced by a new JspException that holds
            // only the formatted message, without the original as its cause.
            if (f_objException instanceof JspException) {
                l_strMessageId = "KDCJ0012";
                // スタックトレースのログ出力
                m_objTrace.putStack(l_strMessageId, f_objException);
                throw new JspException(MessageFormatter.formatMessageWithId(l_strMessageId));
                
            } else if (f_objException instanceof RuntimeException) {
                // A RuntimeException is logged with KDCJ0011 and its own message, then rethrown as
                // is.
                l_strMessageId = "KDCJ0011";
                // スタックトレースの出力
                m_objTrace.putStack(l_strMessageId, f_objException.getMessage(), f_objException);
                throw (RuntimeException) f_objException;
            }
            
        }
        m_objTrace.putEnd("doStartTag", this.getClass(), Constants.CJFCC_SEQUENCE);
        return l_nRetValue;
    }
    
     /**
      * {@inheritDoc}<br>
      * 値比較Validatorの生成を行う。<br>
      * 
      * @return javax.faces.validator.Validator 生成した値比較Validator
      * @throws javax.servlet.jsp.JspException
      *         値比較ValidatorのcreateValidator実行時に発生したJspExceptionを捕捉する
      */
    protected Validator createValidator() throws JspException {
        m_objTrace.putBegin("createValidator", this.getClass());
        
        // バリュー式
        String l_strValue = CosminUtil.evaluateExpressions(m_strValue);
        // The evaluated copies are used both for the check and for the validator. The tag fields
        // keep the raw attribute text.
        String l_strType  = CosminUtil.evaluateExpressions(m_strType);
        ComparisonValidator l_objValidator = (ComparisonValidator) super.createValidator();
        
        //　比較値用属性の必須チェック
        l_objValidator.checkAttributes(l_strValue, l_strType);
        // The setters run only after checkAttributes returns normally. If it throws, the exception
        // leaves createValidator before the value or the type is stored.
        l_objValidator.setValue(l_strValue);
        l_objValidator.setType(l_strType);
        m_objTrace.putEnd("createValidator", this.getClass(), 2 * Constants.CJFCC_SEQUENCE);
        return l_objValidator;
    }
    
    /** リリース時に実行。全てのタグ属性の値を未定義にする。**/
    public void release() {
        
        super.release();
        
        // Cleared after super.release(), so both attributes return to their initial null.
        m_strValue = null;
        m_strType = null;
    }
    
    /**
     * 比較値属性を返す。
     * @return String
     */
    public String getValue() {
        // Returns the attribute as written on the tag, before any expression evaluation.
        return m_strValue;
    }
    
    /**
     * 比較タイプ属性を取得する。
     * @return String
     */
    public String getType() {
        // Also unevaluated. Only createValidator evaluates the type.
        return m_strType;
    }

    /**
     * 比較タイプ属性を保持する。
     * 
     * @param f_strType
     *            比較タイプ属性<br>
     */
    public void setType(String f_strType) {
        // Stored as raw text. It is evaluated and checked only in createValidator.
        this.m_strType = f_strType;
    }
    
    /**
     * 比較値属性を保持する。
     * 
     * @param f_strValue
     *            比較値属性<br>
     */    
    public void setValue(String f_strValue) {
        // Stored as raw text, just like the type.
        this.m_strValue = f_strValue;
    }
    
    
}
