package com.prirelia.was.filter;

import java.util.List;

/**
 * This interface defines the methods used for referencing the results of the
 * security check made by the filter
 * "com.prirelia.was.filter.SecurityFilter". <br>
 * An instance of this interface is looked up in the
 * {@link javax.servlet.ServletRequest#getAttribute ServletRequest} object with
 * name "com.prirelia.was.filter.securitycheckresults".
 * 
 * @see com.prirelia.was.filter.VirusCheckResult
 */
public interface SecurityCheckResults {
    /**
     * Returns the details of the results of the security checks (virus checks)
     * of the form fields uploaded using "multipart/form-data" requests.
     * The objects stored in the List returned by this method are instances of
     * {@link com.prirelia.was.filter.VirusCheckResult}.
     * 
     * @return List for referencing the form field results of the virus checks
     *         that occurred when the request was processed. The objects stored
     *         in the List returned by this method are instances of
     *         {@link com.prirelia.was.filter.VirusCheckResult}.
     */
    List getVirusCheckResults();

    /** Name of the request attribute holding the results. */ 
    String ATTRIBUTE_NAME = "com.prirelia.was.filter.securitycheckresults";
}
