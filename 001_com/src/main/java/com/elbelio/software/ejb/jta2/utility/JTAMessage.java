/*
 * Defines the catalog of log and trace messages as two-element string arrays. Each array pairs a
 * message id with a text template whose {0} or {1} slots take caller-supplied arguments.
 * MESSAGE_ID and MESSAGE_STRING give the two indices used to read any of these arrays. Callers
 * such as ORBObjectFinder hand an array plus an argument array to JTALog.putMessage, or the bare
 * array to JTALog.putLog when the text has no slot. The TRACE_ entries back the method entry,
 * return, request, receive and exception trace records, and each has a single {0} slot.
 */
package com.elbelio.software.ejb.jta2.utility;

/**
 * Fields declared in an interface are implicitly public, static and final, so the repeated
 * modifiers below change nothing and every entry is a shared constant.
 */
public interface JTAMessage
{

	/**
	 * Index of the id element, such as "KDJE11000-E", within every message array in this
	 * interface.
	 */
	static final int MESSAGE_ID = 0;

	/**
	 * Index of the template element, the text with its {0} or {1} placeholders, within every
	 * message array.
	 */
	static final int MESSAGE_STRING = 1;

    /**
     * The "_>" prefix on entry traces and the "_<" prefix on return traces tell the two records
     * apart, and both carry an -I id.
     */
    public static final String[] TRACE_METHOD_ENTRY = {"KDJE11700-I", "_>{0}"};

    public static final String[] TRACE_METHOD_RETURN = {"KDJE11701-I", "_<{0}"};

    public static final String[] TRACE_REQUEST = {"KDJE11702-I", "_Request>{0}"};

    public static final String[] TRACE_RECEIVE = {"KDJE11703-I", "_Receive<{0}"};

    /**
     * The exception trace entries carry -E ids, while the entry, return, request and receive
     * traces carry -I ids.
     */
    public static final String[] TRACE_EXCEPTION_THROW = {"KDJE11704-E", "_ExceptionThrow>{0}"};

    public static final String[] TRACE_EXCEPTION_CATCH = {"KDJE11705-E", "_ExceptionCatch>{0}"};

    public static final String[] TRACE_UNEXPECTED_EXCEPTION_THROW = {"KDJE11706-E", "_UnexpectedExceptionThrow>{0}"};

    public static final String[] TRACE_UNEXPECTED_EXCEPTION_CATCH = {"KDJE11707-E", "_UnexpectedExceptionCatch>{0}"};

    /**
     * The array brackets sit after the field name, which Java treats the same as String[]. The
     * field name repeats the id prefix, so each constant can be found by the id that appears in
     * the log.
     */
    public static final String KDJE11000[] =
    {
        "KDJE11000-E",
        "Internal error has occurred. {0}"
    };

    public static final String KDJE11001[] =
    {
        "KDJE11001-E",
        "Synchronization operation raised exception. {0}"
    };

    public static final String KDJE11002[] =
    {
        "KDJE11002-E",
        "Another transaction is already associated with this thread. {0}"
    };

    /**
     * The "cause=" label is part of the template, so the argument is shown after it. Other entries
     * put a bare {0} at the end of the sentence instead.
     */
    public static final String KDJE11003[] =
    {
        "KDJE11003-E",
        "Timed out transaction is associated with this thread. cause={0}"
    };


    public static final String KDJE11004[] =
    {
        "KDJE11004-E",
        "No transaction is associated with this thread. {0}"
    };

    public static final String KDJE11005[] =
    {
        "KDJE11005-E",
        "Transaction is timed out. {0}"
    };

    public static final String KDJE11006[] =
    {
        "KDJE11006-E",
        "Transaction has been rolled back rather than committed. cause={0}"
    };

    public static final String KDJE11007[] =
    {
        "KDJE11007-E",
        "Transaction is terminated or null transaction. cause={0}"
    };

    public static final String KDJE11008[] =
    {
        "KDJE11008-E",
        "Caught heuristic exception. cause={0}"
    };

    public static final String KDJE11009[] =
    {
        "KDJE11009-E",
        "Communication failure occurred. cause={0}"
    };

    /**
     * The apostrophe is doubled because java.text.MessageFormat-style patterns need two quotes to
     * print one. It must stay doubled as long as the text is formatted with arguments.
     */
    public static final String KDJE11010[] =
    {
        "KDJE11010-E",
        "This thread isn''t allowed to terminate the transaction. cause={0}"
    };

    public static final String KDJE11011[] =
    {
        "KDJE11011-E",
        "Caught unexpected CORBA system exception. {0}"
    };

    public static final String KDJE11012[] =
    {
        "KDJE11012-E",
        "Caught unexpected Throwable. {0}"
    };

    /**
     * The text is built from two literals joined at compile time and has no slot. Any arguments
     * passed with it do not appear in the output.
     */
    public static final String KDJE11013[] =
    {
        "KDJE11013-E",
        "Caught unexpected JTA system exception. " +
        "Ignore this exception and use default expiration value."
    };

    public static final String KDJE11014[] =
    {
        "KDJE11014-E",
        "Caught XAException. {0}"
    };

    public static final String KDJE11015[] =
    {
        "KDJE11015-E",
        "This transaction is inactive. {0}"
    };

    public static final String KDJE11016[] =
    {
        "KDJE11016-E",
        "This transaction is inactive or prepared state."
    };


    public static final String KDJE11017[] =
    {
        "KDJE11017-E",
        "Specified transaction is null."
    };

    public static final String KDJE11018[] =
    {
        "KDJE11018-E",
        "Specified transaction is invalid. {0}"
    };

    public static final String KDJE11019[] =
    {
        "KDJE11019-E",
        "Specified transaction has not been suspended."
    };

    public static final String KDJE11020[] =
    {
        "KDJE11020-E",
        "Illegal flag is specified. flag={0}"
    };

    public static final String KDJE11021[] =
    {
        "KDJE11021-E",
        "Null XAResource is specified."
    };

    public static final String KDJE11022[] =
    {
        "KDJE11022-E",
        "Null RecoveryXAResFactory is specified."
    };

    /**
     * The leading space in " Do nothing." keeps the two joined literals from running together. The
     * same care is needed when splitting any other template across lines.
     */
    public static final String KDJE11023[] =
    {
        "KDJE11023-I",
        "Can't find a XAResourceState corresponding to the XAResource." +
        " Do nothing."
    };

    public static final String KDJE11024[] =
    {
        "KDJE11024-E",
        "Unexpected state of XAResourceState."
    };

    public static final String KDJE11025[] =
    {
        "KDJE11025-E",
        "Terminator object is unavailable. {0}"
    };

    public static final String KDJE11026[] =
    {
        "KDJE11026-E",
        "Coordinator object is unavailable. {0}"
    };

    public static final String KDJE11027[] =
    {
        "KDJE11027-E",
        "Synchronization is unavailable. cause={0}"
    };

    public static final String KDJE11028[] =
    {
        "KDJE11028-I",
        "A resource is suspended."
    };

    public static final String KDJE11029[] =
    {
        "KDJE11029-E",
        "Transaction has been rolled back by the resource manager."
    };

    public static final String KDJE11030[] =
    {
        "KDJE11030-E",
        "Cannot cast the XAResource to a HiXAResource."
    };

    public static final String KDJE11031[] =
    {
        "KDJE11031-I",
        "A suspended resource was specified."
    };

    public static final String KDJE11032[] =
    {
        "KDJE11032-W",
        "This XAResource has already been associated."
    };

    /**
     * The trailing space after "that" separates the concatenated halves of the sentence.
     */
    public static final String KDJE11033[] =
    {
        "KDJE11033-I",
        "This XAResource represents same resource manager as that " +
        "represented by another XAResource which has already been associated."
    };

    public static final String KDJE11034[] =
    {
        "KDJE11034-I",
        "First enlisting of this XAResource."
    };

    public static final String KDJE11035[] =
    {
        "KDJE11035-I",
        "Destroying synchronization bridge."
    };

    public static final String KDJE11036[] =
    {
        "KDJE11036-I",
        "Ignoring XAException. XAResource.isSameRM raises XAException. ex={0}"
    };

    public static final String KDJE11037[] =
    {
        "KDJE11037-I",
        "Creating singleton. mSingleton={0}"
    };

    /**
     * The doubled apostrophe in "Can''t" follows the same quoting rule as KDJE11010.
     */
    public static final String KDJE11038[] =
    {
        "KDJE11038-E",
        "Can''t get current object while initializing JTA. {0}"
    };

    public static final String KDJE11039[] =
    {
        "KDJE11039-E",
        "Failed to initialize jta."
    };

    public static final String KDJE11040[] =
    {
        "KDJE11040-E",
        "Cannot get xid. Ignore exception."
    };

    public static final String KDJE11041[] =
    {
        "KDJE11041-I",
        "Removing the transaction reference from the table. {0}"
    };

    public static final String KDJE11042[] =
    {
        "KDJE11042-I",
        "Adding the transaction reference to the table. aTran={0}"
    };

    public static final String KDJE11043[] =
    {
        "KDJE11043-W",
        "Rollback current transaction by force."
    };

    public static final String KDJE11044[] =
    {
        "KDJE11044-I",
        "Start expiration check."
    };

    public static final String KDJE11045[] =
    {
        "KDJE11045-E",
        "This transaction has been marked for rollback only."
    };

    public static final String KDJE11046[] =
    {
        "KDJE11046-E",
        "Failed to convert an otid to a xid. {0}"
    };

    public static final String KDJE11047[] =
    {
        "KDJE11047-E",
        "Illegal argument is specified. {0}"
    };

    public static final String KDJE11048[] =
    {
        "KDJE11048-E",
        "Specified expiration is null."
    };

    public static final String KDJE11049[] =
    {
        "KDJE11049-I",
        "Expiration scan started. {0}"
    };

    public static final String KDJE11050[] =
    {
        "KDJE11050-I",
        "Expiration scan ended."
    };

    public static final String KDJE11051[] =
    {
        "KDJE11051-I",
        "An object is expired. obj={0}"
    };

    public static final String KDJE11052[] =
    {
        "KDJE11052-I",
        "No expiration object exists. Stop thread."
    };

    /**
     * ORBObjectFinder.getOrb logs this entry without arguments when ORB.init returns null.
     */
    public static final String KDJE11053[] =
    {
        "KDJE11053-E",
        "Failed to get ORB."
    };

    /**
     * ORBObjectFinder.getOrb logs this entry after ORB initialization whenever informational
     * logging is on, whether or not an ORB was obtained.
     */
    public static final String KDJE11054[] =
    {
        "KDJE11054-I",
        "Creating ORB instance."
    };

    public static final String KDJE11055[] =
    {
        "KDJE11055-W",
        "Ignoring exception."
    };

    public static final String KDJE11056[] =
    {
        "KDJE11056-I",
        "Destroy is called twice. Do nothing."
    };

    public static final String KDJE11057[] =
    {
        "KDJE11057-I",
        "A synchronizationBridge object is destroyed."
    };

    public static final String KDJE11058[] =
    {
        "KDJE11058-I",
        "This synchronization is expired."
    };

    public static final String KDJE11059[] =
    {
        "KDJE11059-W",
        "This synchronization is invoked in invalid status. {0}"
    };

    /**
     * The two literals join into one sentence with a space kept at the end of the first half.
     * There is no slot, so the flag values are fixed in the text.
     */
    public static final String KDJE11060[] =
    {
        "KDJE11060-I",
        "TransactionImpl.delistResource was called with TMSUCCESS, " +
        "but replace it with TMSUSPEND."
    };

    public static final String KDJE11061[] =
    {
        "KDJE11061-E",
        "Invalid operation was called in process of the synchronization " +
        "operation."
    };

    public static final String KDJE11062[] =
    {
        "KDJE11062-E",
        "Valid control is not found."
    };

    public static final String KDJE11065[] =
    {
        "KDJE11065-E",
        "Transaction timeout occurred. (global transaction)"
    };

    public static final String KDJE11066[] =
    {
        "KDJE11066-I",
        "Suspend the terminated transaction."
    };

    /**
     * This is the only template with two slots: {0} takes the default in seconds and {1} takes the
     * property. The argument array must follow that order.
     */
    public static final String KDJE11067[] =
    {
        "KDJE11067-E",
        "Invalid property value is specified. Use default value ({0}sec) prop={1}"
    };

    public static final String KDJE11068[] =
    {
        "KDJE11068-E",
        "Cannot get a JTAInterceptorManager."
    };

    public static final String KDJE11069[] =
    {
        "KDJE11069-E",
        "Can''t get ListTrnCommand object while initializing JTA. {0}"
    };

    /**
     * ORBObjectFinder.getOrb logs this entry for any SystemException, RuntimeException or Error
     * thrown while creating the ORB, passing the exception itself as {0}.
     */
    public static final String KDJE31003[] =
    {
        "KDJE31003-E",
        "An attempt to create an ORB has failed. (cause = {0})"
    };

    /**
     * The property name and the 180-second figure are written into the text rather than passed as
     * arguments, so the message does not follow any other value.
     */
    public static final String KDJE31005[] =
    {
        "KDJE31005-E",
        "The value of ejbserver.jta.TransactionManager.defaultTimeOut" +
        " property is invalid. The default value will be used. (180sec)"
    };


    public static final String KDJE31011[] =
    {
        "KDJE31011-E",
        "The transaction has been rolled back, not committed. (cause={0})"
    };

    public static final String KDJE31012[] =
    {
        "KDJE31012-E",
        "A heuristic exception occurred. (cause={0})"
    };


    /**
     * This entry has no slot and is logged as written.
     */
    public static final String KDJE31018[] =
    {
        "KDJE31018-E",
        "The cjlisttrn command cannot be supported because light " +
        "transaction is enabled."
    };

    public static final String KDJE31019[] =
    {
        "KDJE31019-E",
        "The cjlisttrn command cannot be supported because out-process " +
        "transaction service is enabled."
    };
}
