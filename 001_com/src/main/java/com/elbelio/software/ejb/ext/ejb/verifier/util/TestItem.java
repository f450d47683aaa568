package com.elbelio.software.ejb.ext.ejb.verifier.util;

/**
 * Class of management of information of each test case
 *
 */
public final class TestItem {

    /**
     * Test case name
     */
    private String testName = null;

    /**
     * message level of test case
     * <code>true</code>: warning<br/>
     * <code>false</code>: error
     */
    private final boolean isWarning;

    /**
     * Constructor.
     * @param isWarning messeage leve(warning or error)
     */
    public TestItem(boolean isWarning) {
        // The level is fixed at construction, but the name is set later, once the test-name
        // element has been read.
        this.isWarning = isWarning;
    }

    /**
     * Getter for test case name
     * @return test case name
     */
    public String getTestName() {
        return testName;
    }

    /**
     * Setter for test case name
     * @param testName test case name
     */
    public void setTestName(String testName) {
        this.testName = testName;
    }

    /**
     * Getter for message level
     * @return message level
     * <code>true</code>: warning<br/>
     * <code>false</code>: error
     */
    public boolean isWarning() {
        // true means warning and false means error.
        return isWarning;
    }

}
