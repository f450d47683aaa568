/*
 * Holds the transaction manager's message catalogue as two-element String arrays, each pairing a
 * message ID at index MESSAGE_ID with its default text at index MESSAGE_STRING. J2EETMLog reads
 * these pairs. The trace group feeds its method and exception trace calls, whose built string
 * fills the single {0}. The message group is passed by callers to putMessage, putLog or getMsg.
 * Placeholders {0}, {1} and so on are filled in order from the argument array given with the
 * message.
 */
package com.elbelio.software.ejb.jta.distributedtx;

/**
 * Message for J2EE transaction manager.
 */

public class J2EETMMessage {

	/**
	 * Indexes into every message pair; each array here keeps the ID first and the text second, and
	 * J2EETMLog depends on that order.
	 */
	public static final int MESSAGE_ID   = 0;
	public static final int MESSAGE_STRING  = 1;

//----------------------------------------------------------------------
//	trace
//----------------------------------------------------------------------

	public static final String[] KDJE11700 = {"KDJE11700-I", "_>{0}"};
	/**
	 * Return trace; {0} receives "class:method" plus an optional message from
	 * putMethodReturnTrace.
	 */
	public static final String[] KDJE11701 = {"KDJE11701-I", "_<{0}"};
	/**
	 * Used by both putRequestTrace overloads; {0} holds the prefix, summary and message joined by
	 * spaces.
	 */
	public static final String[] KDJE11702 = {"KDJE11702-I", "_Request>{0}"};
	/**
	 * Used by both putReceiveTrace overloads, with the same {0} layout as the request trace.
	 */
	public static final String[] KDJE11703 = {"KDJE11703-I", "_Receive<{0}"};
	/**
	 * Used by putExceptionThrowTrace and logged at severity 1L.
	 */
	public static final String[] KDJE11704 = {"KDJE11704-E", "_ExceptionThrow>{0}"};
	/**
	 * Used by putExceptionCatchTrace, which writes it to both the error and the exception logger.
	 */
	public static final String[] KDJE11705 = {"KDJE11705-E", "_ExceptionCatch>{0}"};
        /**
         * Pair used by putUnexpectedExceptionThrowTrace.
         */
        public static final String[] KDJE11706 = {"KDJE11706-E", "_UnexpectedExceptionThrow>{0}"};
	/**
	 * Pair used by putUnexpectedExceptionCatchTrace; a stack trace follows it once the exception
	 * logger is at warning level.
	 */
	public static final String[] KDJE11707 = {"KDJE11707-E", "_UnexpectedExceptionCatch>{0}"};


//----------------------------------------------------------------------
//	message
//----------------------------------------------------------------------
	public static final String[] KDJE11300 = {"KDJE11300-E", 
						   "Internal error occurred."};
	/**
	 * Takes one argument for {0}; the putMessage or putLog overload with a String argument fills
	 * it.
	 */
	public static final String[] KDJE11301 = {"KDJE11301-E", 
						   "Transaction timeout occurred. (local transaction) {0}"};
	/**
	 * Carries no placeholder, so the overload without arguments is enough.
	 */
	public static final String[] KDJE11302 = {"KDJE11302-E", 
						   "Transaction is timed out."};
	public static final String[] KDJE11303 = {"KDJE11303-E", 
						   "This transaction is inactive."};
	public static final String[] KDJE11304 = {"KDJE11304-E", 
						   "This transaction has been marked for rollback only."};
	public static final String[] KDJE11305 = {"KDJE11305-E", 
						   "Cannot add non-XA Resource to global JTS transaction."};
	public static final String[] KDJE11306 = {"KDJE11306-E", 
						   "Cannot delist non-XA Resource from global JTS transaction."};
	public static final String[] KDJE11307 = {"KDJE11307-E", 
						   "Cannot export transaction having non-XA resource: 2-phase commit not possible."};
	public static final String[] KDJE11308 = {"KDJE11308-E", 
						   "Local transaction already has 1 non-XA Resource: cannot add more resources."};
	public static final String[] KDJE11309 = {"KDJE11309-E", 
						   "Nested transaction not supported."};
	public static final String[] KDJE11310 = {"KDJE11310-E", 
						   "Transaction exists on current thread."};
	public static final String[] KDJE11311 = {"KDJE11311-E", 
						   "Unable to start JTS transaction."};
	public static final String[] KDJE11312 = {"KDJE11312-E", 
						   "UserTransaction not supported in application client."};
	public static final String[] KDJE11313 = {"KDJE11313-E", 
						   "Illegal flag was specified."};
	/**
	 * KDJE11314 to KDJE11316 take the exception text as {0}; StringUtil.xaExceptionToString can
	 * supply a string that includes the named error code.
	 */
	public static final String[] KDJE11314 = {"KDJE11314-E", 
						   "Caught an XAException during XAResource.start. ex={0}"};
	public static final String[] KDJE11315 = {"KDJE11315-E", 
						   "Caught an XAException during XAResource.end. ex={0}"};
	public static final String[] KDJE11316 = {"KDJE11316-E", 
						   "Caught an XAException during XAResource.commit. ex={0}"};
	public static final String[] KDJE11317 = {"KDJE11317-E", 
						   "isSameRM exception: {0}"};
	public static final String[] KDJE11318 = {"KDJE11318-E", 
						   "J2EETransaction.delistResource called for local tx."};
	public static final String[] KDJE11319 = {"KDJE11319-E", 
						   "Internal Error: could not start JTS transaction lazily."};
	public static final String[] KDJE11320 = {"KDJE11320-E", 
						   "Specified timeout value is invalid."};
	public static final String[] KDJE11321 = {"KDJE11321-E", 
						   "Could not start JTS transaction lazily. cause={0}"};
	public static final String[] KDJE11322 = {"KDJE11322-W", 
						   "Unclosed connection was forced to close. {0}"};
	public static final String[] KDJE11323 = {"KDJE11323-E",
                                                   "Beginning a transaction is not permitted. cause={0}"};
	/**
	 * Needs three arguments in order: component instance, resource handle and resource, so one of
	 * the Object[] overloads must be used.
	 */
	public static final String[] KDJE11324 = {"KDJE11324-W",
                                                   "A connection was forced to close. (componentInstance={0}, resourceHandle={1}, resource={2})"};
	public static final String[] KDJE11325 = {"KDJE11325-E",
                                                   "An application is being forced to stop."};
        public static final String[] KDJE11326 = {"KDJE11326-I",
                                                   "A client interceptor was registered."};

	/**
	 * Needs four arguments, {0} to {3}, in the order application, component, transaction ID and
	 * RootAP.
	 */
	public static final String[] KDJE31002 = {"KDJE31002-W",
						   "A transaction timeout occurred. (application = {0}, component = {1}, txid = {2}, RootAP = {3})"};
	public static final String[] KDJE31006 = {"KDJE31006-E",
						   "Specified transaction timeout value is invalid."};
	public static final String[] KDJE31007 = {"KDJE31007-E",
						   "Any non-XA Resource cannot be enlisted to global transactions."};
	public static final String[] KDJE31008 = {"KDJE31008-E",
						   "The local transaction already has a non-XA Resource and cannot have more than two resources."};
	public static final String[] KDJE31009 = {"KDJE31009-E",
						   "No nested transaction is supported."};
	public static final String[] KDJE31010 = {"KDJE31010-W",
						   "Unclosed connection was forced to close. (componentInstance={0}, resourceHandle={1}, resource={2})"};
	public static final String[] KDJE31013 = {"KDJE31013-E",
						   "The transaction having non-XA resource cannot be exported; the 2-phase commit has not done."};
	public static final String[] KDJE31014 = {"KDJE31014-E",
						   "The global transaction could not be started. (cause={0})"};
	/**
	 * Same four-argument layout as KDJE31002.
	 */
	public static final String[] KDJE31016 = {"KDJE31016-W",
						   "A transaction has been forced to timeout. (application = {0}, component = {1}, txid = {2}, RootAP = {3})"};
	public static final String[] KDJE31017 = {"KDJE31017-I",
						   "A client transaction was marked for rollback."};
        public static final String[] KDJE31020 = {"KDJE31020-E",
						   "The cjlisttrn command cannot be supported because basic mode is enabled."};
	/**
	 * Two arguments: thread name, then thread hash code.
	 */
	public static final String[] KDJE31021 = {"KDJE31021-W",
						   "A transaction timeout occurred. (threadName = {0}, threadHashCode = {1})"};
	public static final String[] KDJE31022 = {"KDJE31022-E",
						   "Using the UserTransactionFactory is not permitted in the J2EE server side."};
	public static final String[] KDJE31023 = {"KDJE31023-E",
						   "The transaction is disabled in the client side."};
	public static final String[] KDJE31024 = {"KDJE31024-E",
						   "Failed to create UserTransaction. cause={0}"};
	public static final String[] KDJE31025 = {"KDJE31025-E",
						   "Failed to initialize transaction manager. cause={0}"};
	public static final String[] KDJE31026 = {"KDJE31026-E",
						   "Failed to load the ORBInitializer class. cause={0}"};
        public static final String[] KDJE31027 = {"KDJE31027-E",
						   "The OTS status directory path is not specified."};
        /**
         * Two arguments: class name, then method name.
         */
        public static final String[] KDJE31028 = {"KDJE31028-E",
						   "This method is not supported. (class = {0}, method = {1})"};
	/**
	 * Three arguments: thread name, transaction ID and RootAP.
	 */
	public static final String[] KDJE31029 = {"KDJE31029-W",
						   "A transaction timeout occurred. (threadName = {0}, txid = {1}, RootAP = {2})"};
}
