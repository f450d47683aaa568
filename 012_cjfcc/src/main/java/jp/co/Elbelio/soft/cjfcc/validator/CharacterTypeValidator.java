package jp.co.Elbelio.soft.cjfcc.validator;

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
 * Code check validator class.<br>
 *
 */
public class CharacterTypeValidator extends CosminValidator {

    /** A half space non checking (default:false) */
    private boolean m_bHalfSizeCheck = false;
    /** A full space non checking (default: false) */
    private boolean m_bFullSizeCheck = false;

    /** Trace */
    private Trace m_objTrace = TraceManager.getTrace();

    /**
     * <p>
     * Set the half space non checking flag.<br>
     * </p>
     *
     * @param f_bHalfSizeCheck
     *            A half space non checking (default:false)
     */
    public void setHalfSizeCheck(boolean f_bHalfSizeCheck) {
        this.m_bHalfSizeCheck = f_bHalfSizeCheck;
    }

    /**
     * <p>
     * Set the full space non checking flag.<br>
     * </p>
     *
     * @param f_bFullSizeCheck
     *            A full space non checking (default:false)
     */
    public void setFullSizeCheck(boolean f_bFullSizeCheck) {
        this.m_bFullSizeCheck = f_bFullSizeCheck;
    }

    /**
     * <p>
     * Check method that becomes the main part of validator.<br>
     * This class will check if the data, entered by user, contains
     * characters(double byte/single byte) which are not allowed to be entered
     * (e.g. half/full size).<br>
     * If failures occur, a details error message will be outputed.<br>
     * </p>
     *
     * @param f_objContext
     *            Context
     * @param f_objComponent
     *            Component
     * @param f_objValue
     *            Input data
     * @throws ValidatorException
     *             Occurs a failure of the Validator.
     */
    public void validate(FacesContext f_objContext, UIComponent f_objComponent,
            Object f_objValue) throws ValidatorException {

        m_objTrace.putBegin("validate", this.getClass());
        try {
            CosminUtil.validateParam(f_objContext, f_objComponent);
        } catch (IllegalStateException f_objIllegalStateException) {
            m_objTrace.putStack("KDCJ6513", f_objIllegalStateException);
            throw f_objIllegalStateException;
        }

        if (f_objValue == null) {

            m_objTrace.putTrace("KDCJ6523");

            throw new ValidatorException(new FacesMessage(
                    MessageFormatter.formatMessage("KDCJ6523")));
        }
        String l_strValue = f_objValue.toString();
        String l_strError = null;

        l_strError = validateString(l_strValue);

        if (l_strError.lastIndexOf(",") != -1) {
            Object[] l_objArrayStr = new String[1];
            l_strError = l_strError.substring(0, l_strError
                    .lastIndexOf(","));
            l_objArrayStr[0] = l_strError.trim();

            m_objTrace.putTrace("KDCJ8001", l_objArrayStr);
            throw new ValidatorException(new FacesMessage(
                    MessageFormatter.formatMessage("KDCJ8001",
                            l_objArrayStr)));
        }
        m_objTrace.putEnd("validate", this.getClass(), Constants.CJFCC_SEQUENCE);
    }

    /**
     * <p>
     * This function will validate the input string.<br>
     * If the input string contains forbidden byte characters, it will add the
     * error details message, followed by a comma, to the returned string.<br>
     * Otherwise the returned string is a single space.<br>
     * </p>
     *
     * @param  f_strValidateString
     *            Invalidate string
     * @return Invalid details string (a single space if the string is valid).
     */
    private String validateString(String f_strValidateString) {
        String l_strError = new String(" ");
        
        /* Half size character checking */
        if (m_bHalfSizeCheck
                && this.containsHalfSize(f_strValidateString)) {
            l_strError += MessageFormatter
                    .formatMessage("KDCJ8002")
                    + "," + " ";
        }

        /* The full size character checking */
        if (m_bFullSizeCheck
                && CosminUtil.isMultibyte(f_strValidateString)) {
            l_strError += MessageFormatter
                    .formatMessage("KDCJ8003")
                    + "," + " ";
        }
        return l_strError;
    }

    /**
     * <p>
     * This class will confirm whether provided string contains half size
     * character. It will return true if containing half size character, false if
     * not.<br>
     * </p>
     *
     * @param f_strData
     *            verification target string
     * @return true if containing half size character.
     */
    public boolean containsHalfSize(String f_strData) {
        /** match regular expression. */
		return f_strData.matches("(?s).*[\\u0000-\\u007e\\u00a5\\u203e\\uff61-\\uff9f].*");
    }

    /**
     * <p>
     * Returns the state of the instance as an Object array. This method is used
     * to save the state of the component.<br>
     * </p>
     *
     * @param f_objContext
     *            FacesContext
     * @return array represents the state of the validator instance
     */
    public Object saveState(FacesContext f_objContext) {

        Object[] l_objValues = new Object[2];
        l_objValues[0] = (m_bHalfSizeCheck) ? Boolean.TRUE : Boolean.FALSE;
        l_objValues[1] = (m_bFullSizeCheck) ? Boolean.TRUE : Boolean.FALSE;

        return l_objValues;
    }

    /**
     * <p>
     * This method should perform the inverse of saveState.<br>
     * </p>
     *
     * @param f_objContext
     *            FacesContext
     * @param f_objState
     *            the saved state
     */
    public void restoreState(FacesContext f_objContext, Object f_objState) {
        Object[] l_objValues = (Object[]) f_objState;
        m_bHalfSizeCheck = ((Boolean) l_objValues[0]).booleanValue();
        m_bFullSizeCheck = ((Boolean) l_objValues[1]).booleanValue();
    }
}
