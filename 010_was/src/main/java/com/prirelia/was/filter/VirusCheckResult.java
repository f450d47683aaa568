package com.prirelia.was.filter;

/**
 * This interface defines the methods used to cross-reference the results of a
 * virus check made on a single form field.
 * 
 * @see com.prirelia.was.filter.SecurityCheckResults#getVirusCheckResults
 */
public interface VirusCheckResult {
    /**
     * Returns the results of the virus check.
     * 
     * @return the results of the virus check. <br> Returns true, if the form
     *         field of the file uploaded is judged to be infected.
     *         Otherwise, it returns false.
     */
    boolean isInfected();
    
    /**
     * Returns the name of the form field for which the virus check was made.
     * 
     * @return the name of the form field for which the virus check was made
     *         (that is, the value of the name attribute of the input tag).
     * @see javax.servlet.http.HttpServletRequest#getParameterNames
     *      HttpServletRequest.getParameterNames
     */
    String getFieldName();
    
    /**
     * Returns the result of the virus check in natural language.
     * 
     * @return the results of the virus check (the results notified by the virus
     *         check component) expressed in natural language.
     */
    String getDescription();
}
