package com.elbelio.software.ejb.ext.ejb.verifier.util;

/**
 * Verifier message key list class.
 *
 */
public final class VerifyKey {

    /**
     * Message ID of error
     */
    public static final String ERROR_ID = "KDJE42039-E";

    /**
     * Message ID of warning
     */
    public static final String WARNING_ID = "KDJE42270-W";

    /**
     * XML file invalid error key.
     */
    public static final String INVALID_XML_FILE = "exception.invalid_xml_file";

    /**
     * Public-Id invalid error key.
     */
    public static final String INVALID_PUBLIC_ID = "exception.invalid_public_id";

    /**
     * Class name invalid error key.
     */
    public static final String INVALID_CLASS_NAME = "verifier.invalid_class_name";

    /**
     * Security policy invalid error key.
     */
    public static final String INVALID_SECURITY_POLICY =
            "verifier.invalid_security_policy";

    /**
     * Bean type invalid error key.
     */
    public static final String INVALID_BEAN_TYPE = "verifier.invalid_bean_type";

    /**
     * Unexpected exception error key.
     */
    public static final String UNEXPECTED_EXCEPTION =
            "verifier.unexpected_exception";

    /**
     * Method name invalid error key.
     */
    public static final String INVALID_METHOD_NAME =
            "verifier.invalid_method_name";

    /**
     * Test name invalid error key.
     */
    public static final String INVALID_TEST_NAME =
            "verifier.invalid_test_name";

    /**
     * Constructor.
     */
    private VerifyKey() {
        // nothing.
    }
}
