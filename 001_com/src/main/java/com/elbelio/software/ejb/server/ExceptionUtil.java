package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EJBServerException;

import org.xml.sax.SAXException;

/**
 * Handling of exceptions.<br>
 * <br>
 */
public class ExceptionUtil {


    /**
     * Convert Exception to LocalDeploymentException.<br>
     * <br>
     *
     * @param exception Exception before the change
     * @return LocalDeploymentException after the change
     */
    public static LocalDeploymentException convertIlligalToLocalDeployment(Throwable exception) {
        
        //add to tba log
        ExceptionLog.putStackTraceLog(exception);
        
        // Logs the original stack trace before wrapping, because only its toString survives in the
        // message parameters.
        LocalDeploymentException lde = new LocalDeploymentException( ID_DEPLOYMENT_UNEXPECTED,
                                                                 MSG_DEPLOYMENT_UNEXPECTED,
                                                                 new String[] {exception.toString()} );
        if ( ContainerMessageText.ERROR_ENABLED ) {
            ContainerMessageText.error ( lde.getID(), lde.getMessage());
        }

        return lde;
    }


    
    /**
     * Convert Exception to EJBServerException.<br>
     * <br>
     *
     * @param exception Exception before the change
     * @return EJBServerException after the change
     */
    public static EJBServerException convertIlligalToEJBServer(Throwable exception) {
        
        //add to tba log
        ExceptionLog.putStackTraceLog(exception);
        
        // Same as the deployment conversion, but yields an EJBServerException with the same ID and
        // text.
        EJBServerException lde = new EJBServerException( ID_DEPLOYMENT_UNEXPECTED,
                                                                 MSG_DEPLOYMENT_UNEXPECTED,
                                                                 new String[] {exception.toString()} );
        if ( ContainerMessageText.ERROR_ENABLED ) {
            ContainerMessageText.error ( lde.getID(), lde.getMessage());
        }

        return lde;
    }

    /**
     * Get a LocalDeploymentException object for an internal error.<br>
     * <br>
     *
     * @return LocalDeploymentException internal error object
     */
    public static LocalDeploymentException getLocalDeploymentExceptionByInternalError() {
        // No parameters: the internal-error message has no placeholder.
        LocalDeploymentException lde = new LocalDeploymentException( ID_DEPLOYMENT_INTERNAL_ERROR, MSG_DEPLOYMENT_INTERNAL_ERROR );
        if ( ContainerMessageText.ERROR_ENABLED ) {
            ContainerMessageText.error ( lde.getID(), lde.getMessage());
        }

        return lde;
    }



    /**
     * Get an EJBServerException object for an internal error.<br>
     * <br>
     *
     * @return EJBServerException internal error object
     */
    public static EJBServerException getEJBServerExceptionByInternalError() {
        EJBServerException lde = new EJBServerException( ID_DEPLOYMENT_INTERNAL_ERROR, MSG_DEPLOYMENT_INTERNAL_ERROR );
        if ( ContainerMessageText.ERROR_ENABLED ) {
            ContainerMessageText.error ( lde.getID(), lde.getMessage());
        }

        return lde;
    }
    /**
     * Convert SAXException to LocalDeploymentException.<br>
     * <br>
     *
     * @param exception SAXException
     * @return LocalDeploymentException after the change
     */
    public static LocalDeploymentException convertSAXToLocalDeployment(SAXException exception) {
        //add to tba log
        ExceptionLog.putStackTraceLog(exception);

        LocalDeploymentException lde = new LocalDeploymentException( ID_DEPLOYMENT_FAILED_PARSE_XML,
                                                                     MSG_DEPLOYMENT_FAILED_PARSE_XML,
                                                                     new String[] {exception.toString()} );
        if ( ContainerMessageText.ERROR_ENABLED ) {
            ContainerMessageText.error ( lde.getID(), lde.getMessage());
        }

        return lde;
    }
    
    /**
     * Returns LocalDeploymentException by message ID and parameters.<br>
     * <br>
     *
     * @param id message ID
     * @param objs parameter array
     * @return LocalDeploymentException after the change
     */
    public static LocalDeploymentException createLocalDeploymentException(String id, Object[] objs) {
        // The message is formatted here before the exception is built, so the exception carries
        // the final text rather than the ID.
        String message = MessageLogger.formatrb(id, objs);
        LocalDeploymentException lde = new LocalDeploymentException(message);
        
        //add to tba log
        ExceptionLog.putStackTraceLog(lde);
        
        // Logged separately from the stack-trace log so the message ID also reaches the message
        // log.
        MessageLogger.logrb (1L, id, objs);
        return lde;
    }
    
    //=====< member variables >==========================================

    /** KDJE42115-E **/
    private static final String ID_DEPLOYMENT_UNEXPECTED = "KDJE42115-E"; 
    /** An unexpected exception occurred. Details = {0} **/
    private static final String MSG_DEPLOYMENT_UNEXPECTED = "An unexpected exception occurred. Details = {0}"; 
    /** KDJE42137-E **/
    private static final String ID_DEPLOYMENT_INTERNAL_ERROR = "KDJE42137-E"; 
    /** An internal error occurred. Contact the system administrator. **/
    private static final String MSG_DEPLOYMENT_INTERNAL_ERROR = "An internal error occurred. Contact the system administrator."; 
    /** KDJE42128-E **/    
    private static final String ID_DEPLOYMENT_FAILED_PARSE_XML = "KDJE42128-E";
    /** An attempt to parse the XML has failed. Details = {0} **/
    private static final String MSG_DEPLOYMENT_FAILED_PARSE_XML = "An attempt to parse the XML has failed. Details = {0}";
}
