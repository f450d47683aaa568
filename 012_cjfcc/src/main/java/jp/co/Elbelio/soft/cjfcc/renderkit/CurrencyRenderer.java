package jp.co.Elbelio.soft.cjfcc.renderkit;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.StringTokenizer;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;
import jp.co.Elbelio.soft.cjfcc.common.Constants;
import jp.co.Elbelio.soft.cjfcc.common.CosminUtil;
import jp.co.Elbelio.soft.cjfcc.common.ResourceUtil;
import jp.co.Elbelio.soft.cjfcc.common.ValueBindUtil;
import jp.co.Elbelio.soft.cjfcc.common.message.MessageFormatter;
import jp.co.Elbelio.soft.cjfcc.common.trace.Trace;
import jp.co.Elbelio.soft.cjfcc.common.trace.TraceManager;
import jp.co.Elbelio.soft.cjfcc.component.UICurrency;
import jp.co.Elbelio.soft.cjfcc.component.html.HtmlCurrency;

/**
 * <p>
 * Currency Renderer for Component "Currency".
 * </p>
 */

public class CurrencyRenderer extends CosminInputRenderer {

    /**
	 * The Trace Object.
	 */
    private Trace m_objTrace = TraceManager.getTrace();

    /**
	 * The Delimiter.
	 */
    private String m_strDelimiter = null;
    
    /**
	 * The Prefix.
	 */
    private String m_strPrefix = null;
    
    /**
	 * The Suffix.
	 */
    private String m_strSuffix = null;
    
    /**
	 * The Value.
	 */
    private String m_strValue = null;
    
    private String EMPTY_STRING = "";
    private int PREFIX = 0;
    private int SUFFIX = 1;

	private static final String CJFCC_PARSEINPUT = "parseInput";
	private static final String CJFCC_DELETE_DELIMITER = "deleteDelimiter";
	private static final String CJFCC_PREFIXSUFFIX = "delPrefixSuffix";
	private static final String CJFCC_VALIDATE_ATTR = "validateAttributes";
	private static final String CJFCC_ISVALIDVALUE = "isValidValue";
	private static final String CJFCC_HASNUMBER = "hasNumber";
	private static final String CJFCC_CONTAINNUMBER = "containNumber";
	private static final String CJFCC_ADDATTRIBUTE = "addAttribute";
	private static final String CJFCC_ESCAPESTRING = "escapeString";

	private static final String CJFCC_DEFAULT_DELIMITER = ",";
	

/**
	 * <p>
     * decode()<b>override</b>.<br>
     * Reads the value submitted for the child input text, removes prefix,
     * suffix and delimiters and sets the result as submitted value.
     * </p>
	 *
	 * @param f_objContext
	 * @param f_objComponent
	 */
	public void decode(final FacesContext f_objContext,
			final UIComponent f_objComponent) {
		m_objTrace.putBegin("decode", this.getClass());

		// validate parameters
		CosminUtil.validateParam(f_objContext, f_objComponent);

		// get request parameter map
		Map l_objMap = f_objContext.getExternalContext()
				.getRequestParameterMap();

		// get the component
		UICurrency l_objInputCurrency = (UICurrency) f_objComponent;

		// get child input component
		HtmlInputText l_objHtmlText = l_objInputCurrency.getInputCurrency();

		// get the client Id of the sub component
		String l_strCompid = l_objHtmlText.getClientId(f_objContext);

		// check if object is in Map request parameter
		if (l_objMap.containsKey(l_strCompid)) {
			// get value of the specified key
			Object l_objValue = l_objMap.get(l_strCompid);

			String l_strInputField = null;

			// get attributes prefix,suffix,delimiter
			String l_strSuffix = (String) ValueBindUtil.getBind(f_objContext,
					f_objComponent, "suffix");

			String l_strPrefix = (String) ValueBindUtil.getBind(f_objContext,
					f_objComponent, "prefix");

			String l_strDelimiter = (String) ValueBindUtil.getBind(
					f_objContext, f_objComponent,
					"delimiter");

			// The prefix, suffix and delimiter here are read straight from the bindings. They may
			// be null when unbound, which parseInput treats as "not specified".
			l_strInputField = parseInput((String) l_objValue, l_strDelimiter,
					l_strPrefix, l_strSuffix);

			boolean l_bIsValid = isValidValue(l_strInputField);

			// For an invalid value, a message is queued, the component is marked invalid, and no
			// submitted value is set, so the model keeps its old value.
			if (!l_bIsValid) {
				m_objTrace.putTrace("KDCJ2502");
				f_objContext.addMessage(l_objInputCurrency
						.getClientId(f_objContext), new FacesMessage(
						MessageFormatter
								.formatMessage("KDCJ2502")));
				l_objInputCurrency.setValid(l_bIsValid);
				return;
			}
			// A disabled child sets no submitted value, even when the request carries one.
			if (!l_objHtmlText.isDisabled()) {
				l_objInputCurrency.setSubmittedValue(l_strInputField);
			}
		}
		m_objTrace.putEnd("decode", this.getClass(),
				Constants.CJFCC_SEQUENCE);
	}

	protected CurrencyRenderer newInstance() {
		return new CurrencyRenderer();
	}

	/**
	 * <p>
	 * encodeBegin() override
	 * </p>
	 */
	public void encodeBegin(final FacesContext f_objContext,
			final UIComponent f_objComponent) throws IOException {

		m_objTrace.putBegin("encodeBegin", this.getClass());
		// The m_str* fields hold state for one render, so encoding runs on a fresh instance
		// instead of on this shared renderer.
		CurrencyRenderer l_objRenderer = newInstance();
		l_objRenderer.encodeBeginSub(f_objContext, f_objComponent);
		m_objTrace.putEnd("encodeBegin", this.getClass(),
				2 * Constants.CJFCC_SEQUENCE);

	}

   /**
	 * <p>
	 * Sets up the child input text of the currency component.
	 * </p>
	 */
	private void encodeBeginSub(final FacesContext f_objContext,
			final UIComponent f_objComponent) throws IOException {

		m_objTrace.putBegin("encodeBeginSub", this.getClass());
		String m_strStyle = null;
		boolean l_bFlag = true;

		/** Validate param **/
		CosminUtil.validateParam(f_objContext, f_objComponent);

		/** Validate Currency attributes **/
		validateAttributes(f_objContext, f_objComponent);

		/** Downcast */
		UICurrency l_objCurrency = (UICurrency) f_objComponent;

		/** Include Common JavaScript **/
		ResourceUtil.includeCommonJavaScript(f_objContext);

		/** Clear all Children **/
		l_objCurrency.getChildren().clear();

		/** Set child component **/
		HtmlCurrency.setChildComponents(l_objCurrency);

		/** Get InputText **/
		HtmlInputText l_objHtmlInputText = l_objCurrency.getInputCurrency();
		// The fixed child id makes the client id that decode looks up predictable under this
		// parent.
		l_objHtmlInputText.setId("currencyid");

		/** Get value attribute **/
		Object l_strValueAttr = ValueBindUtil.getBind(f_objContext,
				l_objCurrency, "value");

		/** Check value attribute of component ***/
		l_strValueAttr = (String) getConvertedVal(f_objContext, l_objCurrency,
				l_strValueAttr);

		/***
		 * If value attribute equal <b>null </b> pops out <b>CjfccException</b>
		 */
		if (l_strValueAttr == Constants.CJFCC_NULL) {
			m_objTrace.putTrace("KDCJ2502");
			throw new CjfccException(MessageFormatter
					.formatMessageWithId("KDCJ2502"));
		}

		/** convert Value Attribute to String **/
		m_strValue = l_strValueAttr.toString();

		/** Check whether value of currency tag is empty **/
		if (!m_strValue.equals(EMPTY_STRING)) {
			// isValidValue rewrites m_strValue to its normalized form through hasNumber.
			// addAttributes therefore formats "0012" as "12".
			l_bFlag = isValidValue(m_strValue);

			/** Check the value of currency **/
			if (!l_bFlag) {
				m_objTrace.putTrace("KDCJ2502");
				throw new CjfccException(MessageFormatter
						.formatMessageWithId("KDCJ2502"));
			} else {
				/** appends prefix, delimiter, suffix with currency value **/
				String l_strValue = addAttributes(m_strValue);
				/**
				 * set value attributes with prefix, delimiter, and suffix appended.
				 */
				l_objHtmlInputText.setValue(l_strValue);
			}
		}

		/** Get style attribute of currency tag **/
		m_strStyle = (String) ValueBindUtil.getBind(f_objContext,
				l_objCurrency, "style");

		/**
		 * if null set style attribute value as <b>text-align:right; </b> and set
		 * it. Else set the style attribute value.
		 */
		if (m_strStyle == null) {
			// Right alignment is used only when no style is bound. A bound style replaces it
			// entirely.
			m_strStyle = "text-align:right;";
		}
		l_objHtmlInputText.setStyle(m_strStyle);

		/** get styleClass attribute */
		Object l_objStyleClass = ValueBindUtil.getBind(f_objContext,
				f_objComponent, "styleClass");

		/** if styleClass attribute is found set that attribute */
		if (l_objStyleClass != null) {
			// styleClass is copied only when bound, so an unbound one leaves the child's existing
			// class.
			l_objHtmlInputText.setStyleClass((String) l_objStyleClass);
		}
		
		/**
		 * Sets the Parent Template(Parent Component) properties.
		 */
		setParentProperties(f_objContext, f_objComponent, l_objHtmlInputText);
		
		/**
		 * Error Messages in <b>Array</b> type.
		 */
	    String[] l_strMessages = new String[2];
	    
	    /** get the error messages **/
	    l_strMessages[0] = MessageFormatter.formatMessage(
	            "KDCJ2501");
	    l_strMessages[1] = MessageFormatter.formatMessage(
	            "KDCJ2507");

		/** append specified onblur function to default onblur function **/
		Object l_strOnBlurSpecified = ValueBindUtil.getBind(f_objContext,
				l_objCurrency, "onblur");
		// User-supplied handlers run after the built-in call. A missing one becomes "" so the
		// concatenation does not add "null".
		if (l_strOnBlurSpecified == null) {
			l_strOnBlurSpecified = "";
		}

		/** append specified onKeyPress function to default onKeyPress function **/
		Object l_strOnKeyPressSpecified = ValueBindUtil.getBind(f_objContext,
				l_objCurrency, "onkeypress");

		// The same empty default applies to onkeypress for the same reason.
		if (l_strOnKeyPressSpecified == null) {
			l_strOnKeyPressSpecified = "";
		}

		/** set onblur call for Currency field **/
		l_objHtmlInputText
				.setOnblur("_cjfccInputCurrency(document.getElementById('"
						+ l_objHtmlInputText.getClientId(f_objContext)
						+ "')"
						+ ",'"
						+ escapeString(m_strDelimiter)
						+ "','" + escapeString(m_strPrefix)
						+ "','" + escapeString(m_strSuffix)
						+ "','" + l_strMessages[0]
						+ "','" + l_strMessages[1]
						+ "');"
						+ l_strOnBlurSpecified.toString());

		/** set onkeyPress call for Currency field **/
		l_objHtmlInputText.setOnkeypress("_cjfccCurrencyOnkeypress(document.getElementById('"
				+ l_objHtmlInputText.getClientId(f_objContext)
				+ "')" + ",'"
				+ escapeString(m_strDelimiter)
				+ "','" + escapeString(m_strPrefix)
				+ "','" + escapeString(m_strSuffix)
				+ "','" + l_strMessages[0]
				+ "','" + l_strMessages[1]
				+ "', event);"
				+ l_strOnKeyPressSpecified.toString());

		m_objTrace.putEnd("encodeBeginSub", this.getClass(),
				3 * Constants.CJFCC_SEQUENCE);
	}


    /**
     * <p>
     * Parses Currency field.
     * </p>
     * @param f_strInputField
     * @param f_strDelimiter
     * @param f_strPrefix
     * @param f_strSuffix
     * @return String
     */
    private String parseInput(final String f_strInputField,
            final String f_strDelimiter, final String f_strPrefix,
            final String f_strSuffix) {

        // Order matters: trim, strip the prefix, strip the suffix, then drop delimiters.
        // Delimiters are removed last so that a prefix or suffix is still matched against its full
        // form.
        m_objTrace.putBegin(CJFCC_PARSEINPUT, this.getClass());

        String l_strInputField = f_strInputField.trim();

        // prefix specified.
        if (f_strPrefix != null) {
            // A null prefix means "not bound" and skips stripping. An empty prefix is ignored
            // inside delPrefixSuffix.
            l_strInputField = delPrefixSuffix(l_strInputField, f_strPrefix, PREFIX);
        }
        // suffix specified.
        if (f_strSuffix != null) {
            l_strInputField = delPrefixSuffix(l_strInputField, f_strSuffix, SUFFIX);
        }
        // delimiter specified.
        if (f_strDelimiter != null) {
            l_strInputField = deleteDelimiter(l_strInputField, f_strDelimiter);
        } else {
            // With no bound delimiter, "," is removed, matching the default that
            // validateAttributes stores on the component.
            l_strInputField = deleteDelimiter(l_strInputField,
            		CJFCC_DEFAULT_DELIMITER);
        }

        m_objTrace.putEnd(CJFCC_PARSEINPUT, this.getClass(),
                4 * Constants.CJFCC_SEQUENCE);

        return l_strInputField;
    }

	/**
     * <p>Delete the delimiter from the Input.
     * </p>
     * @param f_strInput
     * @param f_strAttr
     * @return String
     */
    private String deleteDelimiter(final String f_strInput,
            final String f_strAttr) {

        m_objTrace.putBegin(CJFCC_DELETE_DELIMITER, this.getClass());

        // StringTokenizer treats each character of f_strAttr as a separator and returns no empty
        // tokens, so runs of delimiters collapse. For example, "1,,234" with "," gives "1234".
        // Empty input gives "".
        StringBuffer l_strInputField = new StringBuffer();
        // tokenize without delimiter.
        StringTokenizer l_objStrToken = new StringTokenizer(f_strInput,
                f_strAttr);

        while (l_objStrToken.hasMoreTokens()) {
            l_strInputField = l_strInputField.append(l_objStrToken.nextToken());
        }

        m_objTrace.putEnd(CJFCC_DELETE_DELIMITER, this.getClass(),
                5 * Constants.CJFCC_SEQUENCE);

        return l_strInputField.toString();
    }

    /**
     * <p>
     * Removes the prefix or suffix from the input. The attribute may appear
     * in the input as numeric character references or in Shift_JIS form.
     * </p>
     * 
     * @param f_strInput
     * @param f_strAttr
     * @param f_nType
     * @return String
     */
    private String delPrefixSuffix(final String f_strInput,
            String f_strAttr, int f_nType) {

        // The attribute is matched in whichever form it takes in the submitted text. For each
        // character, the numeric character reference "&#<code>;" is used if the input contains it.
        // Otherwise, if the input contains the whole attribute re-read as Shift_JIS, that form is
        // used and the loop stops. Otherwise the raw character is kept. For example, prefix "$"
        // becomes "&#36;" when the input holds "&#36;".
        m_objTrace.putBegin(CJFCC_PREFIXSUFFIX, this.getClass());
        String l_strInput = f_strInput;


        // handle when empty.
        if (!f_strAttr.equals(EMPTY_STRING)
                && !f_strInput.equals(EMPTY_STRING)) {

            // temp for input length.
            int l_nLenInput = f_strInput.length();
            // temp for attribute length.
            int l_nLenAttr = f_strAttr.length();


            StringBuffer l_strStringBuffer = new StringBuffer();
            String l_strTemp = "";
            try {
            	// getBytes() uses the platform default charset, so the re-read form depends on the
            	// runtime encoding.
            	String l_strTempConv = new String(
    					f_strAttr.getBytes(), "shift_jis");               
            	for (int i = 0; i < f_strAttr.length(); i++) {
                	l_strTemp = "&#"
              			+ String.valueOf((int)f_strAttr.charAt(i))
              			+ ";";
                    if (f_strInput.indexOf(l_strTemp) > -1) {
                       	l_strStringBuffer.append(l_strTemp);
                    } else if (f_strInput.indexOf(l_strTempConv) > -1) {
                       	l_strStringBuffer.append(l_strTempConv);
                    	break;
                    } else  {
                        	l_strStringBuffer.append(f_strAttr.charAt(i));
                    }
                 }
            } catch (UnsupportedEncodingException f_objException) {
				// If Shift_JIS is unsupported, the buffer holds only what was built so far and
				// matching proceeds with that.
				m_objTrace.putStack("KDCJ0011", f_objException
						.getMessage(), f_objException);
            }            
            f_strAttr = l_strStringBuffer.toString();
            l_nLenAttr = f_strAttr.length();

            // For a suffix, l_nTemp is where the suffix must begin. For example, input "100yen"
            // with suffix "yen" gives 6 - 3 = 3. A negative value means the suffix is longer than
            // the input and nothing is removed.
            int l_nTemp = l_nLenInput - l_nLenAttr;

            /** When the last string is matches with suffix */
            if (f_nType == SUFFIX && l_nTemp >= 0
                    && f_strInput.lastIndexOf(f_strAttr) == l_nTemp) {

                l_strInput = f_strInput.substring(0, l_nTemp);



            /** When the first string is matches with prefix */
            } else if (f_nType == PREFIX && f_strInput.indexOf(f_strAttr) == 0) {
                // A prefix is removed only when it occurs at index 0. Otherwise the input is
                // returned unchanged.
                l_strInput = f_strInput.substring(l_nLenAttr, l_nLenInput);
            } 
        }
        
        m_objTrace.putEnd(CJFCC_PREFIXSUFFIX, this.getClass(),
                6 * Constants.CJFCC_SEQUENCE);

        return l_strInput;
    }

    /**
     * <p>
     * Validates Currency attributes.
     * </p>
     */
    private void validateAttributes(FacesContext f_objContext, UIComponent f_objComponent) {

        m_objTrace.putBegin(CJFCC_VALIDATE_ATTR, this.getClass());

		// This method also fills m_strDelimiter, m_strPrefix and m_strSuffix, which addAttributes
		// and the script calls in encodeBeginSub read. It must run before them.
		m_strDelimiter = (String) ValueBindUtil.getBind(f_objContext,
				f_objComponent, "delimiter");

		if (m_strDelimiter == Constants.CJFCC_NULL) {
			m_strDelimiter = CJFCC_DEFAULT_DELIMITER;
			// The default is written back to the component, so later reads of the binding,
			// including decode, see ",".
			ValueBindUtil.setBind(f_objComponent, "delimiter", m_strDelimiter);
		}

		// The delimiter must be a single character that cannot be confused with the number.
		// Digits, "." and "-" are rejected.
		if (m_strDelimiter.length() > 1) {
			m_objTrace.putTrace("KDCJ2506");
			throw new CjfccException(MessageFormatter
					.formatMessageWithId("KDCJ2506"));
		} else if ((m_strDelimiter.length() == 1)
				&& (hasNumber(m_strDelimiter, 0)
						|| m_strDelimiter.equals(".") || m_strDelimiter
						.equals("-"))) {

			m_objTrace.putTrace("KDCJ2503");
			throw new CjfccException(MessageFormatter
					.formatMessageWithId("KDCJ2503"));
		}

		m_strPrefix = (String) ValueBindUtil.getBind(f_objContext,
				f_objComponent, "prefix");
		if (m_strPrefix == Constants.CJFCC_NULL) {
			m_strPrefix = EMPTY_STRING;
			ValueBindUtil.setBind(f_objComponent, "prefix", m_strPrefix);
		}

		// A prefix or suffix may not contain a digit, "." or a space, so that stripping it leaves
		// only the number and delimiters.
		if ((m_strPrefix.length() >= 1)
				&& (containNumber(m_strPrefix)
						|| (m_strPrefix.indexOf(".") > -1) || (m_strPrefix
						.indexOf(" ") > -1))) {
			m_objTrace.putTrace("KDCJ2504");
			throw new CjfccException(MessageFormatter
					.formatMessageWithId("KDCJ2504"));
		}

		m_strSuffix = (String) ValueBindUtil.getBind(f_objContext,
				f_objComponent, "suffix");
		if (m_strSuffix == Constants.CJFCC_NULL) {
			m_strSuffix = EMPTY_STRING;
			ValueBindUtil.setBind(f_objComponent, "suffix", m_strSuffix);
		}

		if ((m_strSuffix.length() >= 1)
				&& (containNumber(m_strSuffix)
						|| (m_strSuffix.indexOf(".") > -1) || (m_strSuffix
						.indexOf(" ") > -1))) {
			m_objTrace.putTrace("KDCJ2505");
			throw new CjfccException(MessageFormatter
					.formatMessageWithId("KDCJ2505"));
		}

		m_objTrace.putEnd(CJFCC_VALIDATE_ATTR, this.getClass(),
				7 * Constants.CJFCC_SEQUENCE);
	}
    
    /**
     * <p>
     * Checks whether value of Currency tag entered is currency type or not.
     * </p>
     * @param f_strValue
     * @return boolean
     */
    private boolean isValidValue(final String f_strValue) {

        m_objTrace.putBegin(CJFCC_ISVALIDVALUE, this.getClass());

        boolean l_bFlag = true;

        // non empty and non null value.
        if (!f_strValue.equals(EMPTY_STRING)
                && f_strValue != Constants.CJFCC_NULL) {
        	
             // Empty input counts as valid. Otherwise the value must be an optionally signed run
             // of ASCII-checked digits.
             l_bFlag = hasNumber(f_strValue, 0);

        } else {
             l_bFlag = true;
        }
        m_objTrace.putEnd(CJFCC_ISVALIDVALUE, this.getClass(),
                8 * Constants.CJFCC_SEQUENCE);

        return l_bFlag;
    }

    /**
     * <p>
     * Checks whether value specified contains character other than a numeric.
     * </p>
     * <p>This method returns "false" when f_strValue contains a character other than a numeric,
     * otherwise returns true and stores the value without leading zeros in m_strValue.
     * </p>
     * @param f_strValue
     * @param f_nPosition
     * @return boolean
     */
    private boolean hasNumber(String f_strValue, final int f_nPosition) {

        m_objTrace.putBegin(CJFCC_HASNUMBER, this.getClass());

        // hasNumber has a side effect. On success it stores the normalized value (sign kept,
        // leading zeros dropped) in m_strValue. For example, "-007" is stored as "-7". On failure
        // m_strValue is left as it was.
        final char l_chrHypen = '-';
        final char l_chrPlus = '+';
        String l_chrAppend = EMPTY_STRING;

        // Multibyte input is rejected before any character test. This early return and the one in
        // the loop skip putEnd.
        if (CosminUtil.hasMultibyte(f_strValue)) {
        	return false;
        }
        
        int l_nLength = f_strValue.length();

        // A sign is stripped only when digits may follow, so "-" or "+" alone fails the digit
        // check.
        if (f_strValue.charAt(0) == l_chrHypen && l_nLength > 1) {
        	l_chrAppend = String.valueOf(l_chrHypen);
        	
        	f_strValue = f_strValue.substring(1);
        	l_nLength--;
        	
        } else if (f_strValue.charAt(0) == l_chrPlus && l_nLength > 1) {
        	l_chrAppend = String.valueOf(l_chrPlus);
        	
        	f_strValue = f_strValue.substring(1);
        	l_nLength--;
        	
        }
        
        for (int l_nCount = f_nPosition; l_nCount < l_nLength; l_nCount++) {
        	if (!Character.isDigit(f_strValue.charAt(l_nCount))) {
        		return false;
        	}
        }

        /** Strip leading zeros */
        while((l_nLength > 1) && (f_strValue.charAt(0) == '0')){
			f_strValue = f_strValue.substring(1);
			l_nLength--;
        }
        
        m_objTrace.putEnd(CJFCC_HASNUMBER, this.getClass(),
                9 * Constants.CJFCC_SEQUENCE);

        m_strValue = l_chrAppend + f_strValue;
        
        return true;
    }
    /**
     * <p>
     * Checks whether the value specified contains a numeric character.
     * </p>
     * <p>This method returns "true" when f_strValue contains a digit, otherwise
     * returns false.
     * </p>
     * @param f_strValue
     * @return boolean
     */
	private boolean containNumber(final String f_strValue) {

		m_objTrace.putBegin(CJFCC_CONTAINNUMBER, this.getClass());

		boolean l_bFlag = false;

        // Multibyte text reports no digit, so it passes the prefix/suffix digit check.
        if (CosminUtil.hasMultibyte(f_strValue)) {
        	return false;
        }

		l_bFlag = f_strValue
				.matches(".*[1234567890].*");

		m_objTrace.putEnd(CJFCC_CONTAINNUMBER, this.getClass(),
				10 * Constants.CJFCC_SEQUENCE);

		return l_bFlag;

	}
	
	/**
     * <p>
     * Adds the attributes to the value specified.
     * </p>
     * 
     * @param f_strValue
     * @return String
     */
    private String addAttributes(final String f_strValue) {

        m_objTrace.putBegin(CJFCC_ADDATTRIBUTE, this.getClass());

        StringBuffer l_strBuff = new StringBuffer();
        String l_strInput = f_strValue.trim();
        int l_nCount = 0;
        int l_nEnd = 0;
        /**
         *  if empty append nothing
         *  reverse append delimiter
         */
        for (l_nEnd = l_strInput.length(); l_nEnd > 0; l_nEnd--) {
            l_strBuff.append(l_strInput.charAt(l_nEnd - 1));
            l_nCount++;

            if (l_nCount > 2 && (l_nEnd - 1) != 0) {
            	// No delimiter is placed between a leading sign and the first digit group. For
            	// example, "-123" stays "-123", not "-,123".
            	if (!(l_nEnd == 2 && ("-".equals(String
            			.valueOf(l_strInput.charAt(0))) || "+"
            			.equals(String.valueOf(l_strInput.charAt(0)))))) {
            		l_strBuff.append(m_strDelimiter);
            	}
            	l_nCount = 0;
            }
        }
        
        String l_strRev = l_strBuff.reverse().toString();
        
        m_objTrace.putEnd(CJFCC_ADDATTRIBUTE, this.getClass(),
                11 * Constants.CJFCC_SEQUENCE);

        return m_strPrefix + l_strRev + m_strSuffix;
    }
    
    /**
     * <p>
     * escapes character ' and \.
     * </p>
     * 
     * @param f_strParam
     * @return the escaped string
     */
    private String escapeString(final String f_strParam) {

        m_objTrace.putBegin(CJFCC_ESCAPESTRING, this.getClass());

        // Each quote and backslash gets a backslash before it because the value is placed inside a
        // single-quoted JavaScript literal. For example, "a'b" becomes "a\'b". The i++ skips the
        // character just shifted right.
        String l_strParam = f_strParam;
        for (int i = 0; i < l_strParam.length(); i++) {
        	if (String.valueOf(l_strParam.charAt(i)).equals("'") ||
            		String.valueOf(l_strParam.charAt(i)).equals("\\")) {
        		l_strParam  = l_strParam.substring(0, i)
        				+ "\\"
        				+ l_strParam.substring(i);
        		i++;
        	}
        }
        
        m_objTrace.putEnd(CJFCC_ESCAPESTRING, this.getClass(),
                12 * Constants.CJFCC_SEQUENCE);

        return l_strParam;
    }
}
