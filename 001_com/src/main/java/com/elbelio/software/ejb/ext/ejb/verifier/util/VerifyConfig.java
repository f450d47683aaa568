package com.elbelio.software.ejb.ext.ejb.verifier.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Verifier configuration class
 *
 */
public final class VerifyConfig extends DefaultHandler {

    /**
     * verifyejball.xml filename
     */
    private static final String VERIFY_EJB_ALL_FILE = "verifyejball.xml";

    /**
     * verifyejball.xml path
     */
    private static final String VERIFY_EJB_ALL = System.getProperty("ejbserver.install.root") + File.separator +
        "server" + File.separator +
        "sysconf" + File.separator +
        VERIFY_EJB_ALL_FILE;

    /**
     * XMLDTD Directory
     */
    private static final String XMLDTD_PATH = System.getProperty("ejbserver.install.root") + File.separator +
        "server" + File.separator +
        "lib" + File.separator +
        "dtds" + File.separator;

    /**
     * XMLDTD
     */
    private static final String XMLDTD_VERIFY_TESTS_V70 = XMLDTD_PATH +
        "hitachi-verifytests_7_0.dtd";

    /**
     * XMLDTD-PUBLIC-ID
     */
    private static final String XMLDTD_PUBLIC_ID_V70 = "-//Hitachi Ltd.//DTD Prirelia Enterprise Bean Verifier 07-00//EN";

    /**
     * XMLDTD-PUBLIC-IDs and XMLDTD Entity Resolver Map
     */
    private static final String[][] XMLDTD_MAP =
    {
        {
            XMLDTD_PUBLIC_ID_V70, XMLDTD_VERIFY_TESTS_V70
        }
    };

    /**
     * element of <test> </test> tag
     */
    private static final String TAG_TEST = "test";

    /**
     * element of <test-name> </test-name> tag
     */
    private static final String TAG_TEST_NAME = "test-name";

    /**
     * element of <test message-level> tag
     */
    private static final String ATTRIBUTE_MESSAGE_LEVEL = "message-level";

    /**
     * Pattern matching the last '.'-separated segment of a test case name
     */
    private static final String EXTRACT_GROUP_NAME = "\\.\\w*$";

    /**
     * SAX locator
     */
    private Locator locator;

    /**
     * <code>true</code>: error xml<br/>
     * <code>false</code>: correct xml<br/>
     */
    private boolean isErrorXml = false;

    /**
     * error xml line number
     */
    private int errorLineNumber = 0;

    /**
     * Test case group Map<br/>
     * key:class name (test case group)<br/>
     * value:List of TestItem<br/>
     */
    private final Map<String, List<TestItem>> testGroupMap = new HashMap<String, List<TestItem>>();

    /**
     * Set of the names of warning test cases<br/>
     */
    private final Set<String> warningTests = new HashSet<String>();

    /**
     * TestItem of which is laoding xml.
     */
    private TestItem currentTestItem = null;

    /**
     * Test case name text that is extracting xml.
     */
    private StringBuilder currentContents = null;

    /**
     * Constructor.<br/>
     * <br/>
     * @throws Exception load error of verifyejball.xml
     */
    public VerifyConfig() throws Exception {
        // Any failure to read or validate the file stops construction, so no half-loaded
        // configuration is ever visible.
        loadXml();
    }

    /**
     * Reads and parses a XML file, and holds it as an instance of this class.
     *
     * @throws IOException File could not be read.
     * @throws SAXException (include SAXParseException)
     *        The XML parameter file did not conform to the DTD.
     */
    private void loadXml() throws IOException, SAXException {

        InputStream is = null;

        try {
            // Validation is switched on, so DTD violations reach error(), which records them
            // instead of stopping the parse.
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setFeature("http://xml.org/sax/features/validation",
                              true);
            // This object resolves the DTD, so only public IDs listed in XMLDTD_MAP are accepted
            // and they are read from the install directory.
            reader.setEntityResolver(this);
            reader.setContentHandler(this);
            reader.setErrorHandler(this);

            is = new BufferedInputStream(new FileInputStream(VERIFY_EJB_ALL));
            // Parsing fills testGroupMap and warningTests through the callbacks below.
            reader.parse(new InputSource(is));

            // If error line is detected, throw SAXException.
            if (isErrorXml) {
                String msgText = VerifyMessage.format(VerifyKey.INVALID_XML_FILE,
                                                      VERIFY_EJB_ALL_FILE,
                                                      VERIFY_EJB_ALL,
                                                      errorLineNumber);

                throw new SAXException(msgText);
            }

        } finally {
            // The stream is closed even when parsing or validation fails.
            if (null != is) {
                is.close();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public InputSource resolveEntity(String publicId, String systemId)
            throws IOException, SAXException {
        InputSource is = null;
        // The first entry whose public ID matches is used; a null public ID matches nothing.
        for (int i = 0, len = XMLDTD_MAP.length; i < len; i++) {
            if (XMLDTD_MAP[i][0].equals(publicId)) {
                is = new InputSource(new BufferedInputStream(
                                     new FileInputStream(XMLDTD_MAP[i][1])));
                break;
            }
        }

        // An unknown or missing public ID fails the parse instead of letting the parser fetch the
        // system ID.
        if (null == is) {
            String msgText =
                    VerifyMessage.format(VerifyKey.INVALID_PUBLIC_ID,
                                         VERIFY_EJB_ALL,
                                         publicId);

            throw new SAXParseException(msgText,
                                        publicId,
                                        systemId,
                                        locator.getLineNumber(),
                                        locator.getColumnNumber());
        }
        return is;
    }

    /**
     * {@inheritDoc}
     */
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }

    /**
     * {@inheritDoc}
     */
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes) {
        if (TAG_TEST.equals(qName)) {
            // Any value other than exactly "warning", including a missing attribute, makes the
            // test an error.
            boolean isWarning =
                    ("warning".equals(attributes.getValue(ATTRIBUTE_MESSAGE_LEVEL)));
            currentTestItem = new TestItem(isWarning);

        } else if (TAG_TEST_NAME.equals(qName)) {
            // Starts collecting text; characters() only appends while this buffer is non-null.
            currentContents = new StringBuilder();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void endElement(String uri, String localName, String qName) {

        if (TAG_TEST.equals(qName)) {
            // A test element without a matching start does not add a null item.
            if (null != currentTestItem) {
                addTestItem(currentTestItem);
                currentTestItem = null;
            }
        } else if (TAG_TEST_NAME.equals(qName)) {
            if (null != currentContents) {
                // Text may arrive in several characters() calls, so it is trimmed only once the
                // whole element has been read.
                currentTestItem.setTestName(
                        currentContents.toString().trim());
                currentContents = null;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void characters(char[] ch, int start, int length) {

        if (null != currentContents) {
            currentContents.append(ch, start, length);
        }
    }


    /**
     * {@inheritDoc}
     */
    public void error(SAXParseException ex) {
        // Only the first validation error's line is kept; later errors are ignored.
        if (!isErrorXml) {
            errorLineNumber = ex.getLineNumber();
            isErrorXml = true;
        }
    }


    /**
     * Create test case group Map.
     * testGroupMap: [key = Test case group name,<br/>
     *                value = List of TestItem]
     * warningTests: [names of warning test cases]
     * @param testItem test case item data
     */
    private void addTestItem(TestItem testItem) {
        // The name is whatever test-name set; a test element with no name would fail at split
        // below.
        String testName = testItem.getTestName();

        // Test case group name (other than a test case)
        String groupName = extractGroupName(testName);

        // Create test case group list
        List<TestItem> groupList = null;
        // Is there data in Map?
        if (testGroupMap.containsKey(groupName)) {
            // Items keep file order inside their group.
            groupList = testGroupMap.get(groupName);
        } else {
            groupList = new ArrayList<TestItem>();
            testGroupMap.put(groupName, groupList);
        }

        // Update test case group list
        groupList.add(testItem);

        // Is it the warning test case?
        if (testItem.isWarning()) {
            // Only the full test name is stored here, since VerifyResult looks warnings up by
            // message ID, which is the test name.
            warningTests.add(testName);
        }
    }


    /**
     * Extract group name from subscript 0 of the last '.' split.
     * @param testName test case name
     * @return group name
     */
    private String extractGroupName(String testName) {

        // This strips the last segment, e.g. "session.timeoutcallback.MethodSignature" gives
        // "session.timeoutcallback". A name with no dot is not split.
        String[] groups = testName.split(EXTRACT_GROUP_NAME);

        // no part left before the last segment: empty group name.
        if (0 == groups.length) {
            return "";
        }

        return groups[0];
    }


    /**
     * Get TestItem list of groupName that user specifies.<br/>
     * @param groupName specified group name
     * @return TestItem array of specified group name
     */
    public TestItem[] getGroupItems(String groupName) {
        // An unknown group gives an empty array rather than null, so callers can loop over the
        // result without a check.
        TestItem[] groupItems = new TestItem[0];

        // create result data if key exists in Map
        if (testGroupMap.containsKey(groupName)) {
            List<TestItem> list = testGroupMap.get(groupName);
            groupItems = list.toArray(new TestItem[list.size()]);
        }
        return groupItems;
    }


    /**
     * Getter for waning group Set.
     * @return Set of warning test case
     */
    public Set<String> getWarningTests() {
        // The live set is returned, so VerifyResult shares it with this object.
        return warningTests;
    }
}
