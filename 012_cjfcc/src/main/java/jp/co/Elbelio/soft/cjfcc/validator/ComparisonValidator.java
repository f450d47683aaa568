package jp.co.Elbelio.soft.cjfcc.validator;

import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;

/**
 * Checks that the input equals one value fixed by the "type" and "value" attributes.
 * checkAttributes must run before validate. Otherwise the comparison instance or date is still
 * null, and validate fails with a NullPointerException even though both attributes are set.
 */
public class ComparisonValidator extends CosminValidator {



	/** Trace */
	private static Trace m_objTrace = TraceManager.getTrace();


	/** Type of attributes value */
	private String m_strType = null;
	/** Value of attributes value */
	private String m_strValue = null;
	/** Class instance created from string */
	private Object m_objTagValueInst = null;
	/** Date instance created from attributes value */
	private Date m_objDtFromTag = null;
	/** DateFormat instance */
	private DateFormat m_objDtFormat = null;

	/** object type "java.util.Date" */
	public static final String m_validatorDate = "java.util.Date";
	/** Constant Definition : checkAttributes */
	private static final String CJFCC_CHECK_ATTRIBUTES = "checkAttributes";

    /**
     * Holds String.class, loaded on first use and shared by every instance. Two threads racing
     * here only load the same class twice.
     */
    static Class stringClass;

	/**
	 *
	 *
	 * This check method "validate" confirms the data value entered by user
	 * matches predefined value; make sure both the data type and value   <br>
	 * matches predefined values.
	 *
	 *
	 * @param f_objContext
	 *            FacesContext
	 * @param f_objComponent
	 *            UIComponent
	 * @param f_objValue
	 *            input value
	 * @throws ValidatorException
	 *             occurs a failure of Validator.
	 */
	public void validate(FacesContext f_objContext, UIComponent f_objComponent,
			Object f_objValue) throws ValidatorException {

		// Trace Start
		m_objTrace.putBegin("validate", this.getClass());
		CosminUtil.validateParam(f_objContext, f_objComponent);
		// Both attributes must be set, or every call fails with KDCJ7501. This check is on the
		// attribute strings only, not on whether checkAttributes has built the comparison value.
		if (m_strValue != null && m_strType != null) {
			// Throws saying "null is not allowed."
			if (f_objValue == null) {
				m_objTrace.putTrace("KDCJ6523");

				throw new ValidatorException(new FacesMessage(
						MessageFormatter.formatMessage("KDCJ6523")));
			}
			// The type must match this constant exactly. Any other name takes the reflective path
			// and needs a public constructor taking one String.
			if (m_strType.equals(m_validatorDate)) {
				String l_objStrFromValue = f_objValue.toString();
				Date l_objDtFromValue = null;

				try {
					/**
					 * m_objDtFormat instance can be called from more than one
					 * thread, the method "parse" can be used safely as a
					 * critical section with synchronized method.
					 */
					synchronized (m_objDtFormat) {
						m_objDtFormat.setLenient(false);
						l_objDtFromValue = m_objDtFormat
								.parse(l_objStrFromValue);
					}
				} catch (ParseException f_objParseExcep) {
					String[] l_strArgs = { f_objParseExcep.getMessage() };
					m_objTrace.putStack("KDCJ7503", l_strArgs, f_objParseExcep);
					throw new ValidatorException(new FacesMessage(
							MessageFormatter.formatMessage("KDCJ7503", l_strArgs)));
				}
				// The date is compared by Date.equals, so both sides must parse to the same
				// instant under the default-locale format. For example, two strings naming the
				// same day in different spellings pass if they parse alike.
				if (!m_objDtFromTag.equals(l_objDtFromValue)) {
					m_objTrace.putTrace("KDCJ7502");
					throw new ValidatorException(new FacesMessage(
							MessageFormatter.formatMessage("KDCJ7502")));
				}

			} else {
				Object l_objValueInst = null;
				try {
					// The value's toString is passed to a String constructor. A string the
					// constructor rejects makes newInstance throw, which is reported as KDCJ7503.
					Object l_objValue[] = { f_objValue.toString() };
					ClassLoader l_objClassLoader = null;
					Class l_objClass = null;
					l_objClassLoader = Thread.currentThread()
							.getContextClassLoader();
					// The class is reloaded on every call through the context loader, so it
					// resolves against the current thread's web application.
					l_objClass = l_objClassLoader.loadClass(m_strType);
					// Generate parameterTypes.
					Class l_objParamClasses[] = {
							(stringClass == null) ? (stringClass = classForName("java.lang.String"))
									: stringClass };
					Constructor l_objConst = l_objClass
							.getConstructor(l_objParamClasses);
					l_objValueInst = l_objConst.newInstance(l_objValue);
				} catch (Exception f_objException) {
					String[] l_strArgs = { f_objException.getMessage() };
					m_objTrace.putStack("KDCJ7503", l_strArgs, f_objException);
					throw new ValidatorException(new FacesMessage(
							MessageFormatter.formatMessage("KDCJ7503", l_strArgs)));
				}
				// The tag's instance is compared by its own equals. For example, with type
				// java.math.BigDecimal and value "1.0", the input "1.00" fails because the scale
				// differs.
				if (!m_objTagValueInst.equals(l_objValueInst)) {
					m_objTrace.putTrace("KDCJ7502");
					throw new ValidatorException(new FacesMessage(
							MessageFormatter.formatMessage("KDCJ7502")));
				}
			}
			// End trace
			m_objTrace.putEnd("validate", this.getClass(),
					Constants.CJFCC_SEQUENCE);
		} else {
			m_objTrace.putTrace("KDCJ7501");
			throw new ValidatorException(new FacesMessage(
					MessageFormatter.formatMessage("KDCJ7501")));
		}
	}

	/**
	 * Return the attribute "value"
	 *
	 * @return The attribute "value"
	 */
	public String getValue() {
		return m_strValue;
	}

	/**
	 * Set the value of the attribute name "value"
	 *
	 * @param f_strValue
	 *            The attribute "value"
	 */
	public void setValue(String f_strValue) {
		m_strValue = f_strValue;
	}

	/**
	 * Get the value of attribute "type"
	 *
	 * @return The attribute "type"
	 */
	public String getType() {
		return m_strType;
	}

	/**
	 * Set the value of attribute "type"
	 *
	 * @param f_strType
	 *            Class name
	 */
	public void setType(String f_strType) {
		m_strType = f_strType;
	}

	/**
	 * Verify if all attributes are correct and build the comparison value
	 * from them.
	 *
	 * @param f_strTagValue
	 *            Value of attibutes
	 * @param f_strType
	 *            Type of attributes value
	 * @throws NullPointerException
	 *             Occurs if the type is null.
	 * @throws CjfccException
	 *             Occurs if the value cannot be converted to the type.
	 */
	public void checkAttributes(String f_strTagValue, String f_strType) {

		m_objTrace.putBegin(CJFCC_CHECK_ATTRIBUTES, this.getClass());

		if (f_strType == null) {
			NullPointerException l_objNullPointerException = new NullPointerException();
			String[] l_strMessage = { l_objNullPointerException.getMessage() };
			m_objTrace.putStack("KDCJ7501", l_strMessage,
					l_objNullPointerException);
			throw l_objNullPointerException;
		} else {
			// The date format is fixed here from the default locale at configuration time, and
			// validate reuses that same instance.
			if (f_strType.equals(m_validatorDate)) {
				m_objDtFormat = DateFormat.getDateInstance();
				try {
					m_objDtFromTag = m_objDtFormat.parse(f_strTagValue);
				} catch (ParseException f_objParseExcep) {
					String[] l_strMessage = { f_objParseExcep.getMessage() };
					m_objTrace.putStack("KDCJ7501", l_strMessage,
							f_objParseExcep);
					throw new CjfccException(f_objParseExcep.getMessage(),
							f_objParseExcep);
				}
			} else {
				ClassLoader l_objClassLoader = null;
				Class l_objClass = null;
				try {
					l_objClassLoader = Thread.currentThread()
							.getContextClassLoader();
					l_objClass = l_objClassLoader.loadClass(f_strType);
				} catch (ClassNotFoundException l_objClassNotFoundException) {
					String[] l_strMessage = { l_objClassNotFoundException
							.getMessage() };
					m_objTrace.putStack("KDCJ7501", l_strMessage,
							l_objClassNotFoundException);
					throw new CjfccException(l_objClassNotFoundException
							.getMessage(), l_objClassNotFoundException);
				}
				// Generates parameterTypes.
				Class[] l_objParamClasses = {
						(stringClass == null) ? (stringClass = classForName("java.lang.String"))
								: stringClass };
				Constructor l_objConst;
				try {
					l_objConst = l_objClass.getConstructor(l_objParamClasses);
					// Generate constructor arguments
					Object[] l_objFromTag = { f_strTagValue };
					// Bad values fail here, at configuration time, as CjfccException, rather than
					// on each validation.
					m_objTagValueInst = l_objConst.newInstance(l_objFromTag);
				} catch (Exception f_objException) {
					String[] l_strMessage = { f_objException.getMessage() };
					m_objTrace.putStack("KDCJ7501", l_strMessage, f_objException);
					throw new CjfccException(f_objException.getMessage(),
							f_objException);
				}
			}
		}
		// The end sequence is doubled relative to validate's.
		m_objTrace.putEnd(CJFCC_CHECK_ATTRIBUTES, this.getClass(),
				(Constants.CJFCC_SEQUENCE) * 2);
	}

	/**
	 * <p>
	 * Returns the state of the intance as an object array. This method is used
	 * to save the state of the component.<br>
	 * </p>
	 *
	 * @param f_objContext
	 *            FacesContext
	 * @return Array represents the state of the validator instance
	 */
	public Object saveState(FacesContext f_objContext) {
		// Slot order is a contract with restoreState. Index 2 holds the built instance and index 4
		// the DateFormat, so both must be serializable when the state is saved that way.
		Object[] l_objValues = new Object[5];
		l_objValues[0] = m_strType;
		l_objValues[1] = m_strValue;
		l_objValues[2] = m_objTagValueInst;
		l_objValues[3] = m_objDtFromTag;
		l_objValues[4] = m_objDtFormat;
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
	 *            The state which has been saved
	 */
	public void restoreState(FacesContext f_objContext, Object f_objState) {
		// This assumes the five-slot array from saveState. A shorter or different array throws a
		// ClassCastException or an ArrayIndexOutOfBoundsException.
		Object[] l_objValues = (Object[]) f_objState;
		m_strType = (String) l_objValues[0];
		m_strValue = (String) l_objValues[1];
		m_objTagValueInst = l_objValues[2];
		m_objDtFromTag = (Date) l_objValues[3];
		m_objDtFormat = (DateFormat) l_objValues[4];
	}

	/**
	 * Transform a character string into ClassInstance.
	 *
	 * @param f_strClassName
	 *            Class name
	 * @return Class instance
	 */
	static Class classForName(String f_strClassName) {
		Class l_objCls = null;
		try {
			l_objCls = Class.forName(f_strClassName);
		} catch (ClassNotFoundException f_objClassNotFoundException) {
			// A class that cannot be found is turned into an Error, so callers catching only
			// Exception do not see it.
			throw new NoClassDefFoundError(f_objClassNotFoundException
					.getMessage());
		}
		return l_objCls;
	}
}
