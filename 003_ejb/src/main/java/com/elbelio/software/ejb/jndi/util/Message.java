package com.elbelio.software.ejb.jndi.util;

/**
 * This class defines a list of message id constants used to provide
 * message logging and tracing.
 *
 * Each of the defined constants represent a message id, and is
 * used to denote a message in the resource bundle file.
 *
 * The definition of the message ID is as follows:
 * "The ID of a message is KDJEnnnnn-x, where
 *      nnnnn is the unique, positive number, and
 *      x is the severity code."
 *
 * Defined severities are:
 *
 *     I    (Information message): It notifies user of a
 *                                 piece of execution.
 *     W    (Warning message): It notifies user of
 *                             an undesirable state.
 *     E    (Error message): It notifies user of the occurrence
 *                           of an exception.
 *     D    (Debug message): It is output in the Debug mode.
 */
public interface Message {

    // MAINTENANCE_D_CALL_METHOD_ID = "KDJEnnnnn-x"
    // MAINTENANCE_x_XX_ID -------> x Methodname_severitycode

    final String MAINTENANCE_D_CALL_METHOD_ID =
	"KDJE27000-D";                   // %1

	/**
	 * @KDJE27007-E
	 * NamingException thrown when context cannot be created.
	 *  %1 = context name
	 *  %2 = exception message
	 *  %3 = exception trace
	 */
    final String MAINTENANCE_E_NOT_CREATE_CONTEXT_ID =
	"KDJE27007-E";                   // %1 %2 %3

	/**
	 * @KDJE27008-I
	 * Getting an object named with %1 from its parent context
	 *  %1 = object name
	 */
    final String MAINTENANCE_I_GETFROMNAMESPACE_ID =
	"KDJE27008-I";                   // %1

	/**
	 * @KDJE27009-I
	 * Putting an object named with %1 into its parent context
	 *  %1 = object name
	 */
    final String MAINTENANCE_I_PUTINTONAMESPACE_ID =
	"KDJE27009-I";                   // %1

	/**
	 * @KDJE27010-I
	 * Unbinding an object named with %1 from its parent context
	 *  %1 = element
	 */
    final String MAINTENANCE_I_REMOVEFROMNAMESPACE_ID =
	"KDJE27010-I";                   // %1

	/**
	 * @KDJE27021-I
	 * Creating context named with %1 into its parent context
	 *  %1 = parent dns, %2 = element (cannonical form),
	 *  %3 = new name (dns),  %4 = cxt (new Context)
	 */
    final String MAINTENANCE_I_CREATEINTONAMESPACE_ID =
	"KDJE27021-I";                   // %1 %2 %3 %4

	/**
	 * @KDJE27011-I
	 * Return this context.
	 */
    final String MAINTENANCE_I_RETURNTHISCONTEXT_ID =
	"KDJE27011-I";                   // none

	/**
	 * @KDJE27012-E
	 * NamingException thrown when bind() failed.
	 *  %1 = stack trace
	 */
    final String MAINTENANCE_E_BIND_FAILED_ID =
	"KDJE27012-E";                   // %1

	/**
	 * @KDJE27013-I
	 * Clearing up all objects.
	 */
    final String MAINTENANCE_I_CLEARALLOBJECTS_ID =
	"KDJE27013-I";                   // none

	/**
	 * @KDJE27014-I
	 * Starting sweep to remove unused objects.
	 */
    final String MAINTENANCE_I_SWEEP_ID =
	"KDJE27014-I";                   // none

	/**
	 * @KDJE27015-I
	 * Starting sweep to remove unused objects in a period.
	 */
    final String MAINTENANCE_I_SWEEPER_ID =
	"KDJE27015-I";                   // none

	/**
	 * @KDJE27017-I
	 * Looking up java: context as the java: name such as java:/A/B/C,
	 * the CXT_TYPE_JAVA will be returned.
	 *  %1 = javacxt (Context)
	 */
    final String MAINTENANCE_I_JAVAROOT_ID =
	"KDJE27017-I";                   // %1

	/**
	 * @KDJE27018-I
	 * Looking up java:comp/env/xxx... Context, JavaContext will do jndi lookup
	 *  %1 = comp/env/xxx
	 */
    final String MAINTENANCE_I_JAVALOOKUP_ID =
	"KDJE27018-I";                   // %1

	/**
	 * @KDJE27019-E
	 * The name of java:/xxx is not supported in this server.
	 *  %1 = initial environment, %2 = stackTrace
	 */
    final String MAINTENANCE_E_JAVAROOT_LOOKUP_FAILED_ID =
	"KDJE27019-E";                   // %1 %2

	/**
	 * @KDJE27020-E
	 * The java: name is not supported in this server.
	 *  %1 = java: name,  %2 = stackTrace
	 */
    final String MAINTENANCE_E_PROVIDER_NOT_SUPPORTED_ID =
	"KDJE27020-E";                   // %1 %2

	/**
	 * @KDJE27022-E
	 * This is NULL Object.
	 */
    final String MAINTENANCE_E_NULLOBJECT_ID =
	"KDJE27022-E";                   // none

	/**
	 * @KDJE27023-W
	 * Cannot find object notified from cache checker.
	 */
    final String MAINTENANCE_W_UNKNOWNOBJECT_ID =
	"KDJE27023-W";                   // none

	/**
	 * @KDJE27024-E
	 * Cannot find remote version of this type: bean_object_id
	 *  %1 = bean_object_id
	 */
    final String MAINTENANCE_E_CREATEREMOTE_FAILED_ID =
	"KDJE27024-E";                   // %1

	/**
	 * @KDJE27025-E
	 * Failed to makeStub(). No remote object received.
	 *  %1 = bean_object_id
	 */
    final String MAINTENANCE_E_CREATESTUB_FAILED_ID =
	"KDJE27025-E";                   // %1

	/**
	 * @KDJE27026-E
	 * It cannot connect to the IIOP - Access: The specified
	 * connector has not been started.
	 *  %1 = IIOP , %2 = IIOP - Access
	 */
    final String MAINTENANCE_E_CONNECTORB_FAILED_ID =
	"KDJE27026-E";                   // %1 %2

	/**
	 * @KDJE27027-E
	 * Couldn't unexport object.
	 *  %1 = The object name
	 */
    final String MAINTENANCE_W_FAILED_TO_UNEXPORT_ID =
	"KDJE27027-E";                   // %1

	/**
	 * @KDJE27100-I
	 * Just wait until next check is called. (Check cache)
	 *  %1 = sleep time (ms)
	 */
    final String MAINTENANCE_I_CACHE_CHECK_TIME_ID =
	"KDJE27100-I";                   // %1

	/**
	 * @KDJE27101-I
	 * Check the object was not cached : %1.
	 *  %1 = object name
	 */
    final String MAINTENANCE_I_CACHE_CHECK_TARGET_ID =
	"KDJE27101-I";                   // %1

	/**
	 * @KDJE27102-E
	 * Unexpected Java excetion is thrown %1.
	 *  %1 = exception message
	 */
    final String MAINTENANCE_E_CAUGHT_UNEXPECTED_THROWABLE_ID =
	"KDJE27102-E";                   // %1

	/**
	 * @KDJE27103-E
	 * From beforeLookup(), the name is not found :%1.
	 *  %1 = name
	 */
    final String MAINTENANCE_E_BEFORELOOKUP_NAMINGEXCEPTION_ID =
	"KDJE27103-E";                   // %1

	/**
	 * @KDJE27104-E
	 * The exception caught in beforeLookUp. %1.
	 *  %1 = exception stack trace
	 */
    final String MAINTENANCE_E_BEFORELOOKUP_EXCEPTION_ID =
	"KDJE27104-E";                   // %1

	/**
	 * @KDJE27105-E
	 * From doLookup(): %1.
	 *  %1 = name
	 */
    final String MAINTENANCE_E_DOLOOKUP_NAMINGEXCEPTION_ID =
	"KDJE27105-E";                   // %1

	/**
	 * @KDJE27106-E
	 * Bad parameter on doLookUp method. %1.
	 */
    final String MAINTENANCE_E_DOLOOKUP_EXCEPTION_ID =
	"KDJE27106-E";                   // %1

	/**
	 * @KDJE27107-E
	 * Bad parameter on beforeBindOrRebind method. %1.
	 */
    final String MAINTENANCE_E_BEFOREBINDORREBIND_BAD_PARAM_ID =
	"KDJE27107-E";                   // %1

	/**
	 * @KDJE27108-E
	 * Iterator.nextElement had an NamingException: %1.
	 *  %1 = exception stack trace
	 */
    final String MAINTENANCE_E_NEXTELEMENT_NAMINGEXCEPTION_ID =
	"KDJE27108-E";                   // %1

	/**
	 * @KDJE27109-E
	 * reset() had an Exception: %1.
	 */
    final String MAINTENANCE_E_RESET_EXCEPTION_ID =
	"KDJE27109-E";                   // %1

	/**
	 * @KDJE27110-E
	 * Illegal state exception was thrown when 'next'
	 *    method was called.
	 *    FromSubContext.cleanCurContext: %1.
	 */
    final String MAINTENANCE_E_BINDING_NEXT_ILLEAGLSTATEEXCEPTION_ID =
	"KDJE27110-E";                   // %1

	/**
	 * @KDJE27111-E
	 * Illegal state exception was thrown when 'hasMore' method was
	 * called.
	 *     FromSubContext.cleanCurContext: %1.
	 */
    final String MAINTENANCE_E_BINDING_HASMOE_ILLEAGLSTATEEXCEPTION_ID =
	"KDJE27111-E";                   // %1

	/**
	 * @KDJE27112-E
	 * mapException (objectID=%1) KDJE10804-E: %2 is thrown
	 * and re-thrown as %3.
	 *  %1 = object ID , %2 = exception , %3 = SystemExecption
	 */
    final String MAINTENANCE_E_MAPEXCEPTION_SYSTEMEXCEPTION_ID =
	"KDJE27112-E";                   // %1 %2 %3

	/**
	 * @KDJE27113-E
	 * mapException (objectID=%1) KDJE10805-E: %2 is thrown
	 * and re-thrown as %3.
	 *  %1 = object ID , %2 = exception , %3 = SystemExecption
	 */
    final String MAINTENANCE_E_MAPEXCEPTION_RUNTIMEEXCEPTION_ID =
	"KDJE27113-E";                   // %1 %2 %3

	/**
	 * @KDJE27114-E
	 * mapException (objectID=%1) KDJE10806-E: %2 is thrown
	 * and re-thrown as %3.
	 *  %1 = object ID , %2 = exception , %3 = RemoteExecption
	 */
    final String MAINTENANCE_E_MAPEXCEPTION_EXCEPTION_ID =
	"KDJE27114-E";                   // %1 %2 %3

	/**
	 * @KDJE27115-E
	 * mapException (objectID=%1) KDJE21026-E: %2 is thrown
	 * and re-thrown as %3.
	 *  %1 = object ID , %2 = exception , %3 = NamingExecption
	 */
    final String MAINTENANCE_E_MAPEXCEPTION_NAMINGEXCEPTION_ID =
	"KDJE27115-E";                   // %1 %2 %3

	/**
	 * @KDJE27116-E
	 * mapException (objectID=%1) KDJE21058-E: %2 is thrown
	 * and re-thrown as %3.
	 *  %1 = object ID , %2 = exception , %3 = NotFoundExecption
	 */
    final String MAINTENANCE_E_MAPEXCEPTION_NOTFOUNDEXCEPTION_ID =
	"KDJE27116-E";                   // %1 %2 %3

	/**
	 * @KDJE27117-E
	 * mapException (objectID=%1) KDJE21072-E: %2 is thrown
	 * and re-thrown as %3.
	 *  %1 = object ID , %2 = exception , %3 = InvalidNameExecption
	 */
    final String MAINTENANCE_E_MAPEXCEPTION_INVALIDNAMEEXCEPTION_ID =
	"KDJE27117-E";                   // %1 %2 %3

	/**
	 * @KDJE27118-E
	 * mapException (objectID=%1) KDJE21088-E: %2 is thrown
	 * and re-thrown as %3.
	 *  %1 = object ID , %2 = exception , %3 = AlreadyBoundExecption
	 */
    final String MAINTENANCE_E_MAPEXCEPTION_ALREADYBOUNDEXCEPTION_ID =
	"KDJE27118-E";                   // %1 %2 %3

	/**
	 * @KDJE27119-E
	 * mapException (objectID=%1) KDJE21090-E: %2 is thrown
	 * and re-thrown as %3.
	 *  %1 = object ID , %2 = exception , %3 = NotEmptyException
	 */
    final String MAINTENANCE_E_MAPEXCEPTION_NOTEMPTYEXCEPTION_ID =
	"KDJE27119-E";                   // %1 %2 %3

	/**
	 * @KDJE27120-E
	 * mapException (objectID=%1) KDJE21116-E: %2 is thrown
	 * and re-thrown as %3.
	 *  %1 = object ID , %2 = exception , %3 = CannotProcessExecption
	 */
    final String MAINTENANCE_E_MAPEXCEPTION_CANNOTPROCEEDEXCEPTION_ID =
	"KDJE27120-E";                   // %1 %2 %3

	/**
	 * @KDJE27121-I
	 * Configuration property is not set, using default value. (Attribute
	 * name=%1, Default value=%2.)
	 *  %1 = Attribute name,  %2 = default value
	 */
    final String MAINTENANCE_I_PROPERTY_NOT_EXIST_ID =
	"KDJE27121-I";                   // %1 %2

    // MESSAGE_x_XX_ID ------> x ErrorLoggerName_severitycode
    // KDJEnnnnn-x -------> KDJE?-x 47000 -> 47999

    final String MESSAGE_E_SETUP_FAILED_ID =
	"KDJE47001-E";                   // %1 %2

    //  Messages in the range 47100 to 47199
	/**
	 * @KDJE47100-E
	 * The operation (%1) for an unknown type (%2)
	 * was called. This is an internal error.
	 */
    final String M47100 = "KDJE47100-E";
	/**
	 * @KDJE47101-E
	 * The size of the object name (%1) created from primary FieldTuple (%2)
	 * is different from the object name (%3) created from the initial
	 * cache object (%4). These mismatched names are not supported.
	 */
    final String M47101 = "KDJE47101-E";
	/**
	 * @KDJE47102-E
	 * Some mandatory fields were not set for bean objects:
	 *      %1
	 */
    final String M47102 = "KDJE47102-E";
	/**
	 * @KDJE47103-E
	 * Primary key is not set for bean objects %1 .
	 */
    final String M47103 = "KDJE47103-E";
	/**
	 * @KDJE47104-E
	 * Something is wrong with the storage of %1 . Type mismatch.
	 */
    final String M47104 = "KDJE47104-E";
	/**
	 * @KDJE47105-E
	 * Fields for %1 can not be created as requested. This is an internal
	 * error.
	 */
    final String M47105 = "KDJE47105-E";
	/**
	 * @KDJE47106-W
	 * Application class is configured to run in single threaded
	 * model, but relationship fields are set in avoid deadlock mode.
	 * This is not supported.
	 */
    final String M47106 = "KDJE47106-W";
	/**
	 * @KDJE47107-I
	 * CMPBeanB.ensureRelationField request to issue SELECT
	 * request against database to initialize the relationship
	 * field%1 for ID (%2).
	 */
    final String M47107 = "KDJE47107-I";
	/**
	 * @KDJE47108-W
	 * Skipping dumping of object on failed threaded access verification
	 * because object is already deleted.
	 */
    final String M47108 = "KDJE47108-W";
	/**
	 * @KDJE47109-I
	 * Set long-running deadlocking mode for id %1
	 */
    final String M47109 = "KDJE47109-I";
	/**
	 * @KDJE47110-I
	 * DEBUGGING ONLY: Set deadlock marker for object at %1 , waiterNum=%2,
	 * current thread id %3
	 */
    final String M47110 = "KDJE47110-I";
	/**
	 * @KDJE47111-I
	 * Deadlocking begin error. Can only start deadlocking mode for
	 * loaded but not initialized objects. Bean object list includes
	 * the following objects:
	 * %1
	 */
    final String M47111 = "KDJE47111-I";
	/**
	 * @KDJE47112-E
	 * Error occurred during removal of deadlocking status for
	 * the current processing object.
	 */
    final String M47112 = "KDJE47112-E";

//  Messages in the range 47600 to 47699
	/**
	 * @KDJE47600-E
	 * A mismatch to the one previously set is found at the time of the
	 * name "%1". Therefore it won't be changed from the previous one.
	 * Type = %2
	 */
    final String M47600 = "KDJE47600-E";

	/**
	 * @KDJE47601-E
	 * A mismatch to the one previously set is found at the time of the
	 * default "%1". Therefore it won't be changed from the previous one.
	 * Type = %2
	 */
    final String M47601 = "KDJE47601-E";

	/**
	 * @KDJE47602-I
	 * An unset of store connection driver.
	 */
    final String M47602 = "KDJE47602-I";

	/**
	 * @KDJE47603-I
	 * %1 enabled.
	 * Storage = %2
	 */
    final String M47603 = "KDJE47603-I";

	/**
	 * @KDJE47604-E
	 * The resource adapter failed to set a logger.
	 */
    final String M47604 = "KDJE47604-E";
}
