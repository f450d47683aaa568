/*
 * JSP tag that attaches a character-type validator to the enclosing input component. The
 * constructor fixes the validator id, and the inherited ValidatorTag.createValidator uses that id
 * to build the validator. The overridden createValidator then copies the two string attributes,
 * collected by setRejectHalf and setRejectFull, onto the validator as Booleans. doStartTag wraps
 * the inherited start processing with tracing and logs any failure before it rethrows.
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
import jp.co.Elbelio.soft.cjfcc.validator.CharacterTypeValidator;

/**
 * 文字種別チェックタグクラス<br>
 * 
 */
public class CharacterTypeValidatorTag extends ValidatorTag {
    /**
     * 半角許容属性
     */
    private String m_strHalfSizeCheck = null;
    /**
     * 全角許容属性
     */
    private String m_strFullSizeCheck = null;
    /**
     * トレースオブジェクト
     */
    private Trace m_objTrace = TraceManager.getTrace();
    /**
     * 半角/全角指定チェックタグの識別Id
     */
    public static final String CHTYPE_VALIDATOR_ID = "CharacterTypeValidator";
    
    public CharacterTypeValidatorTag() {
        // createValidator relies on this id being set before super.createValidator runs. The
        // object registered under the id must be a CharacterTypeValidator, or the cast there fails
        // with ClassCastException.
        setValidatorId(CHTYPE_VALIDATOR_ID);
    }
    
    public int doStartTag() throws JspException {
        m_objTrace.putBegin("doStartTag", this.getClass());
        int l_nRetValue = Tag.EVAL_BODY_INCLUDE;
        try {
            l_nRetValue = super.doStartTag();
        } catch (Throwable f_objException) {
            // トレースのメッセージ
            String l_strMessageId = "";

            // A JspException is replaced by a new one that carries only the formatted KDCJ0012
            // message. Its stack is written to the trace first, because the new exception is built
            // from the message alone and does not keep the original as its cause.
            if (f_objException instanceof JspException) {
                l_strMessageId = "KDCJ0012";
                // スタックトレースのログ出力
                m_objTrace.putStack(l_strMessageId, f_objException);
                throw new JspException(MessageFormatter.
                                       formatMessageWithId(l_strMessageId));
            } else if (f_objException instanceof RuntimeException) {
                // RuntimeException, and Error in the next branch, are logged with KDCJ0011 and
                // their own message, then rethrown unchanged.
                l_strMessageId = "KDCJ0011";
                // スタックトレースの出力
                m_objTrace.putStack(l_strMessageId,
                                    f_objException.getMessage(),
                                    f_objException);
                throw (RuntimeException) f_objException;
            } else if (f_objException instanceof Error) {
                l_strMessageId = "KDCJ0011";
                // スタックトレースの出力
                m_objTrace.putStack(l_strMessageId,
                                    f_objException.getMessage(),
                                    f_objException);
                throw (Error) f_objException;
            }
         }
         m_objTrace.putEnd("doStartTag", this.getClass(),
                           Constants.CJFCC_SEQUENCE);
         return l_nRetValue;
         
    }
    
    /**
     * 半角/全角指定チェックValidatorの生成を行う。<br>
     */
    protected Validator createValidator() throws JspException {
        m_objTrace.putBegin("createValidator", this.getClass());
        // バリュー式

        String l_strHalfSizeCheck =
            CosminUtil.evaluateExpressions(m_strHalfSizeCheck);
        String l_strFullSizeCheck =
            CosminUtil.evaluateExpressions(m_strFullSizeCheck);
        CharacterTypeValidator l_objCharacterValidator =
            (CharacterTypeValidator) super.createValidator();

        // Both attribute strings were passed through CosminUtil.evaluateExpressions first. new
        // Boolean(String) is TRUE only for "true" in any letter case, so "TRUE" gives true, while
        // "yes", "false" or null all give false.
        l_objCharacterValidator.setHalfSizeCheck(new Boolean(l_strHalfSizeCheck));
        l_objCharacterValidator.setFullSizeCheck(new Boolean(l_strFullSizeCheck));

        m_objTrace.putEnd("createValidator", this.getClass(),
                          2 * Constants.CJFCC_SEQUENCE);
        return l_objCharacterValidator;
    }
    
    /**
     * 半角許容属性を保持する。
     * 
     * @param f_strHalfSizeCheck 半角許容属性
     */
    public void setRejectHalf(String f_strHalfSizeCheck) {
        // The rejectHalf tag attribute is stored in the half-size field and reaches the validator
        // through setHalfSizeCheck in createValidator.
        m_strHalfSizeCheck = f_strHalfSizeCheck;
    }
    
    /**
     * 全角許容属性を保持する。
     * 
     * @param f_strFullSizeCheck 全角許容属性
     */
    public void setRejectFull(String f_strFullSizeCheck) {
        // The rejectFull tag attribute reaches the validator through setFullSizeCheck.
        m_strFullSizeCheck = f_strFullSizeCheck;
    }
    
    /**
     * Runs the inherited release first, then returns both attributes to their initial null.
     */
    public void release() {
        // 親クラスのrelease()メソッドをコールする。
        super.release();
         
         // プロパティの初期化
         m_strHalfSizeCheck = null;
         m_strFullSizeCheck = null;

    }
}
