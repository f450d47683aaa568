/*
 * Collects message key strings as named constants, one per message, declared as interface fields,
 * so each is implicitly public, static and final. The MSG_ and CUI_MSG_ constants and the LOG_
 * constants form separate groups, and the LOG_ values rise strictly in declaration order. Every
 * value is a compile-time constant, so it is inlined into classes that use it when they are
 * compiled, and a changed string reaches them only after they are recompiled.
 */
package com.elbelio.software.ejb.cm.util;

/**
 * Declares no methods, so a class may implement it just to use the keys unqualified; otherwise
 * they are read as CMKey.NAME.
 */
public interface CMKey {
    /**
     * Callers receive the string value, not the constant name, so renaming a constant changes only
     * source, while editing a string changes the key every reader gets.
     */
    public static final String MSG_BEFORE_EXHAUST_ALERT = "KDJE34660-W";

    public static final String MSG_EXHAUST_ALERT = "KDJE34661-W";

    /**
     * The three pool monitoring keys run 34670 to 34672, apart from the two exhaust alert keys
     * above.
     */
    public static final String MSG_POOL_MONITORING_START = "KDJE34670-I";

    public static final String MSG_POOL_MONITORING_END = "KDJE34671-I";
    
    public static final String MSG_POOL_MONITORING_NOT_START = "KDJE34672-I";

    /**
     * Validation timeout keys and MSG_SWEEPER_VALUE_WARNING share one consecutive run, 48600 to
     * 48604.
     */
    public static final String MSG_VALIDATE_TIMEOUT_INVALID_NOT_POOL = "KDJE48600-W";

    public static final String MSG_VALIDATE_TIMEOUT_INVALID_POOL_UNLIMITED = "KDJE48601-W";

    public static final String MSG_VALIDATE_TIMEOUT = "KDJE48602-W";

    public static final String MSG_VALIDATE_TIMEOUT_MAX_PROCESS = "KDJE48603-W";

    public static final String MSG_SWEEPER_VALUE_WARNING = "KDJE48604-W";

    /**
     * Stands alone in its number range; no other constant here uses 489xx.
     */
    public static final String MSG_DATASOURCE_TEST_IS_NOT_SUPPORTED = "KDJE48901-E";

    /**
     * Warmup keys run 49510 to 49513 in the order not-start, start, complete, failed.
     */
    public static final String MSG_WARMUP_NOT_START = "KDJE49510-I";

    public static final String MSG_WARMUP_START = "KDJE49511-I";

    public static final String MSG_WARMUP_COMPLETE = "KDJE49512-I";

    public static final String MSG_WARMUP_FAILED = "KDJE49513-W";

    /**
     * This key and the one below are adjacent numbers, 49532 and 49533;
     * MSG_CONNECTION_DELETE_TIMEOUT differs from LOG_CONNECTION_DELETE_TIMEOUT, 80394.
     */
    public static final String MSG_CONNECTION_SIZE_ADJUSTMENT = "KDJE49532-I";
    public static final String MSG_CONNECTION_DELETE_TIMEOUT = "KDJE49533-W";

    /**
     * Values fall back to 37368 here, so declaration order does not sort the whole MSG_ and
     * CUI_MSG_ set by key.
     */
    public static final String CUI_MSG_SERVER_MODE_WAS_BASIC = "KDJE37368-E";

    public static final String CUI_MSG_ADAPTER_WAS_NOT_MEMBER_ADAPTER = "KDJE37369-E";

    public static final String CUI_MSG_POOL_STATUS_NOT_RUNNING = "KDJE37370-E";

    public static final String CUI_MSG_POOL_STATUS_NOT_SUSPENDED = "KDJE37371-E";

    public static final String CUI_MSG_ADAPTER_WAS_ROOT_ADAPTER = "KDJE37372-E";

    /**
     * Jumps from 37372 to 37391, leaving the numbers between unused in this interface.
     */
    public static final String CUI_MSG_SUSPENDPOOL_COMMAND_CAN_NOT_EXECUTE = "KDJE37391-E";

    /**
     * Holds the same string as MSG_CONNECTION_POOL_STATUS_READ_ERROR, so comparing a received key
     * by value cannot tell which of the two constants supplied it.
     */
    public static final String CUI_MSG_GETTING_POOL_STATE_FAILED = "KDJE49667-E";

    /**
     * This constant, CUI_MSG_POOL_STATE_UNMATCH and MSG_CONNECTION_POOL_STATUS_READ_DATA_INVALID
     * all hold one string, so a string switch cannot list two of them as case labels, since
     * duplicate case values do not compile.
     */
    public static final String CUI_MSG_POOL_STATE_INVALID = "KDJE49668-E";

    public static final String CUI_MSG_POOL_STATE_UNMATCH = "KDJE49668-E";

    /**
     * Equal in value to MSG_RESUMING_CAN_NOT_EXECUTE_FOR_THREAD_FEWER; the same duplicate-case
     * rule applies.
     */
    public static final String CUI_MSG_THREAD_NOT_REACH_POOL_MAX = "KDJE49670-E";

    /**
     * The highest key in this interface below the LOG_ range, one above
     * MSG_CHANGE_POOL_STATUS_MODIFIED.
     */
    public static final String CUI_MSG_RESUME_WARMUP_FAILED = "KDJE49681-E";

    /**
     * MSG_ keys resume at 49612 after the CUI_MSG_ group; the algorithm, auto suspend, auto resume
     * and check interval keys run 49612 to 49617 without gaps.
     */
    public static final String MSG_ALGORITHM_NOT_DEFINED = "KDJE49612-W";

    public static final String MSG_ALGORITHM_IS_INVALID = "KDJE49613-W";

    public static final String MSG_AUTOSUSPEND_NOT_DEFINED = "KDJE49614-W";

    public static final String MSG_AUTORESUME_NOT_DEFINED = "KDJE49615-W";

    public static final String MSG_DBCHECKINTERVAL_NOT_DEFINED = "KDJE49616-W";

    public static final String MSG_DBCHECKINTERVAL_IS_INVALID = "KDJE49617-W";

    /**
     * Member resource setting keys run 49640 to 49645, one per setting.
     */
    public static final String MSG_MEMBER_RESOURCE_CONNECTION_POOL_CHANDED_ENABLE = "KDJE49640-W";

    public static final String MSG_MEMBER_RESOURCE_CONNECTION_SIZE_SET_DEFAULT = "KDJE49641-W";

    public static final String MSG_MEMBER_RESOURCE_CONNECTION_VALIDATION_CHANGED_ENABLE = "KDJE49642-W";

    public static final String MSG_MEMBER_RESOURCE_CONNECTION_VALIDATION_TIMEOUT_CHANGED_ENABLE = "KDJE49643-W";

    public static final String MSG_MEMBER_RESOURCE_CONNECTION_QUEUE_WAIT_CHANGED_ENABLE = "KDJE49644-W";

    public static final String MSG_MEMBER_RESOURCE_RETRYING_CHANGED_DISABLE = "KDJE49645-W";

    /**
     * Pool status change keys start at 49650, with each status variant, such as
     * by-starting-adapter or reserved, given its own key, so a new variant needs a new constant.
     */
    public static final String MSG_CHANGE_POOL_STATUS_RUNNING = "KDJE49650-I";

    public static final String MSG_CHANGE_POOL_STATUS_RUNNING_BY_STARTING_ADAPTER = "KDJE49651-I";

    public static final String MSG_CHANGE_POOL_STATUS_RUNNING_RESARVED = "KDJE49652-I";

    public static final String MSG_CHANGE_POOL_STATUS_AUTO_RESUMING = "KDJE49653-I";

    public static final String MSG_CHANGE_POOL_STATUS_MANUAL_RESUMING = "KDJE49654-I";

    public static final String MSG_CHANGE_POOL_STATUS_AUTO_BLOCKADED = "KDJE49655-E";

    public static final String MSG_CHANGE_POOL_STATUS_MANUAL_BLOCKADED = "KDJE49656-I";

    public static final String MSG_CHANGE_POOL_STATUS_AUTO_SUSPENDED = "KDJE49657-E";


    /**
     * Continues the status run across the blank lines above, 49658 following 49657.
     */
    public static final String MSG_CHANGE_POOL_STATUS_AUTO_SUSPENDED_BY_STARTING_ADAPTER = "KDJE49658-I";

    public static final String MSG_CHANGE_POOL_STATUS_AUTO_SUSPENDED_RESERVED = "KDJE49659-I";

    public static final String MSG_CHANGE_POOL_STATUS_MANUAL_SUSPENDED = "KDJE49660-I";

    public static final String MSG_CHANGE_POOL_STATUS_MANUAL_SUSPENDED_BY_STARTING_ADAPTER = "KDJE49661-I";

    public static final String MSG_CHANGE_POOL_STATUS_MANUAL_SUSPENDED_RESERVED = "KDJE49662-I";

    public static final String MSG_CHANGE_POOL_STATUS_AUTO_SUSPENDED_FOR_RESUMING_ERROR = "KDJE49663-E";

    public static final String MSG_CHANGE_POOL_STATUS_MANUAL_SUSPENDED_FOR_RESUMING_ERROR = "KDJE49664-E";

    /**
     * These two keys, 49665 and 49666, fill the gap between the status keys and the read and write
     * keys.
     */
    public static final String MSG_MEMBER_RESOURCE_POOL_CREATING = "KDJE49665-I";

    public static final String MSG_ROOT_RESOURCE_REGIST_MEMBER_POOL = "KDJE49666-I";

    /**
     * Shares its string with CUI_MSG_GETTING_POOL_STATE_FAILED.
     */
    public static final String MSG_CONNECTION_POOL_STATUS_READ_ERROR = "KDJE49667-E";

    /**
     * Shares its string with CUI_MSG_POOL_STATE_INVALID and CUI_MSG_POOL_STATE_UNMATCH.
     */
    public static final String MSG_CONNECTION_POOL_STATUS_READ_DATA_INVALID = "KDJE49668-E";

    public static final String MSG_CONNECTION_POOL_STATUS_WRITE_ERROR = "KDJE49669-E";

    /**
     * Shares its string with CUI_MSG_THREAD_NOT_REACH_POOL_MAX.
     */
    public static final String MSG_RESUMING_CAN_NOT_EXECUTE_FOR_THREAD_FEWER = "KDJE49670-E";

    public static final String MSG_THREAD_SIZE_REACHED_POOL_MAXIMUN = "KDJE49671-I";

    /**
     * Command refusal keys run 49672 to 49679, one per command and reason.
     */
    public static final String MSG_CLEARPOOL_COMMAND_NOT_EXECUTE_ROOT_RESOURCE = "KDJE49672-E";

    public static final String MSG_CLEARPOOL_COMMAND_NOT_EXECUTE_NOT_RUNNING = "KDJE49673-E";

    public static final String MSG_LISTPOOL_COMMAND_NOT_EXECUTE_ROOT_RESOURCE = "KDJE49674-E";

    public static final String MSG_SUSPEND_COMMAND_NOT_EXECUTE_NOT_MEMBER_RESOURCE = "KDJE49675-E";

    public static final String MSG_SUSPEND_COMMAND_NOT_EXECUTE_POOL_NOT_RUNNING_OR_SUSPENDEDAUTOMATICALLY = "KDJE49676-E";

    public static final String MSG_RESUME_COMMAND_NOT_EXECUTE_NOT_MEMBER_RESOURCE = "KDJE49677-E";

    public static final String MSG_RESUME_COMMAND_NOT_EXECUTE_POOL_NOT_SUSPENDED = "KDJE49678-E";

    /**
     * Differs in value from LOG_COMMAND_NOT_EXECUTE_BASIC_MODE, 80445, so the MSG_ and LOG_
     * prefixes select different keys for the same name.
     */
    public static final String MSG_COMMAND_NOT_EXECUTE_BASIC_MODE = "KDJE49679-E";

    /**
     * At 49680 this closes the MSG_ range; the next free number after it is taken by
     * CUI_MSG_RESUME_WARMUP_FAILED.
     */
    public static final String MSG_CHANGE_POOL_STATUS_MODIFIED = "KDJE49680-I";

    /**
     * LOG_ keys begin at 80000 and rise in declaration order to the end, so a new key fits between
     * neighbours by its number; the four trace keys run 80000 to 80003.
     */
    public static final String LOG_TRACE_ENTRY = "KDJE80000-I";

    public static final String LOG_TRACE_EXIT = "KDJE80001-I";

    public static final String LOG_TRACE_CALL = "KDJE80002-I";

    public static final String LOG_TRACE_RETURN = "KDJE80003-I";

    /**
     * Pool start, stop, clear and list keys run 80010 to 80019 in request-then-outcome order.
     */
    public static final String LOG_POOL_START = "KDJE80010-I";

    public static final String LOG_POOL_STARTED = "KDJE80011-I";

    public static final String LOG_POOL_STOP = "KDJE80012-I";

    public static final String LOG_POOL_STOPED = "KDJE80013-I";

    public static final String LOG_POOL_CLEAR = "KDJE80014-I";

    public static final String LOG_POOL_CLEAR_SUCCESS = "KDJE80015-I";

    public static final String LOG_POOL_CLEAR_FAILURE = "KDJE80016-E";

    public static final String LOG_LIST_POOL = "KDJE80017-I";

    public static final String LOG_LIST_POOL_SUCCESS = "KDJE80018-I";

    public static final String LOG_LIST_POOL_FAILURE = "KDJE80019-E";

    public static final String LOG_WARMUP_RESOURCE_CREATED = "KDJE80030-I";

    /**
     * Validator, sweeper and adjustment scheduling keys run 80040 to 80042.
     */
    public static final String LOG_VALIDATOR_SCHEDULED = "KDJE80040-I";

    public static final String LOG_SWEEPER_SCHEDULED = "KDJE80041-I";

    public static final String LOG_CONNECTION_POOL_ADJUSTMENT_SCHEDULED = "KDJE80042-I";

    /**
     * Resource get and check keys run 80050 to 80054.
     */
    public static final String LOG_GET_RESOURCE = "KDJE80050-I";

    public static final String LOG_GET_RESOURCE_CREATED = "KDJE80051-I";

    public static final String LOG_RESOURCE_IS_VALID = "KDJE80052-I";

    public static final String LOG_RESOURCE_IS_INVALID = "KDJE80053-W";

    public static final String LOG_RESOURCE_DESTROYED_BEFORE_CREATING_RESOURCE = "KDJE80054-I";

    public static final String LOG_PUTBACK_RESOURCE = "KDJE80090-I";

    public static final String LOG_DESTROY_RESOURCE = "KDJE80100-I";

    /**
     * Validator keys run 80130 to 80133 and the sweeper keys follow at 80135 and 80136.
     */
    public static final String LOG_VALIDATOR_GET_RESOURCE = "KDJE80130-I";

    public static final String LOG_VALIDATOR_RECOGNIZED_INVALID = "KDJE80131-W";

    public static final String LOG_VALIDATOR_RECOGNIZED_VALID = "KDJE80132-I";

    public static final String LOG_VALIDATOR_PUTBACK_RESOURCE = "KDJE80133-I";

    public static final String LOG_SWEEPER_FOUND_TIMEOUT = "KDJE80135-W";

    public static final String LOG_SWEEPER_TIMEOUT_HAS_NOT_OCCURRED = "KDJE80136-I";

    /**
     * Request queue keys run 80140 to 80142: enqueue timeout, enqueue, dequeue.
     */
    public static final String LOG_REQUEST_ENQUEUE_TIMEOUT = "KDJE80140-I";

    public static final String LOG_REQUEST_ENQUEUE = "KDJE80141-I";

    public static final String LOG_REQUEST_DEQUEUE = "KDJE80142-I";

    public static final String LOG_DOES_NOT_SUPPORT_VALIDATION = "KDJE80150-I";

    public static final String LOG_EXCEPTION_IN_VALIDATION = "KDJE80151-E";

    public static final String LOG_ALLOCATE_CONNECTION = "KDJE80170-I";

    public static final String LOG_EXCEPTION_IN_ALLOCATE_CONNECTION = "KDJE80171-E";

    public static final String LOG_EXCEPTION_IN_APP_FORCED_STOP = "KDJE80172-E";

    public static final String LOG_WARMUP_VALIDATIONTHREADS_START = "KDJE80180-I";

    public static final String LOG_WARMUP_VALIDATIONTHREADS_COMPLETE = "KDJE80181-I";

    /**
     * Connector keys in 802xx and JMS keys in 803xx use matching last digits for matching events:
     * 00 transaction completed, 01 timeout, 50 force cleanup, 51 force destroy.
     */
    public static final String LOG_CONNECTOR_TRANSACTION_COMPLETED = "KDJE80200-I";

    public static final String LOG_CONNECTOR_TRANSACTION_TIMEOUT_OCCURRED = "KDJE80201-W";

    public static final String LOG_ASSOCIATE_CONNECTION = "KDJE80210-I";

    public static final String LOG_CONNECTOR_CONNECTION_CLOSED = "KDJE80230-I";

    public static final String LOG_CONNECTOR_CONNECTION_ERROR_OCCURRED = "KDJE80231-I";

    public static final String LOG_CONNECTOR_CONNECTION_EXCEPTION_OCCURRED = "KDJE80232-I";

    public static final String LOG_CONNECTOR_CONNECTION_SLIGHT_EXCEPTION_OCCURRED = "KDJE80233-I";

    public static final String LOG_CONNECTOR_CONNECTION_CANCEL_SLIGHT_EXCEPTION = "KDJE80234-I";

    public static final String LOG_CONNECTOR_FORCE_CLEANUP = "KDJE80250-I";

    public static final String LOG_CONNECTOR_FORCE_DESTROY = "KDJE80251-I";

    public static final String LOG_CONNECTOR_CONNECTION_CLOSED_AUTOMATICALLY = "KDJE80252-I";

    public static final String LOG_JMS_TRANSACTION_COMPLETED = "KDJE80300-I";

    public static final String LOG_JMS_TRANSACTION_TIMEOUT_OCCURRED = "KDJE80301-W";

    public static final String LOG_JMS_FORCE_CLEANUP = "KDJE80350-I";

    public static final String LOG_JMS_FORCE_DESTROY = "KDJE80351-I";

    /**
     * Resource handle, validation timeout and worker thread keys share the run 80380 to 80384.
     */
    public static final String LOG_JMS_REGISTER_RESOURCEHANDLE = "KDJE80380-I";

    public static final String LOG_JMS_ERASE_RESOURCEHANDLE = "KDJE80381-I";

    public static final String LOG_VALIDATION_TIMEOUT_THREAD_EXHAUST = "KDJE80382-W";

    public static final String LOG_VALIDATION_TIMEOUT_VALIDATION_OCCUR_TIMEOUT = "KDJE80383-W";

    public static final String LOG_WORKERTHREAD_ERROR_OCCUR = "KDJE80384-E";

    /**
     * Adjustment keys run 80390 to 80394.
     */
    public static final String LOG_ADJUSTMENT_PUTBACK_RESOURCE = "KDJE80390-I";

    public static final String LOG_ADJUSTMENT_DESTROYED_RESOURCE = "KDJE80391-I";

    public static final String LOG_CONNECTION_BEFORE_ADJUSTMENT = "KDJE80392-I";

    public static final String LOG_CONNECTION_AFTER_ADJUSTMENT = "KDJE80393-I";

    public static final String LOG_CONNECTION_DELETE_TIMEOUT = "KDJE80394-W";

    /**
     * Cluster pool start and stop keys alternate member and root across 80400 to 80407.
     */
    public static final String LOG_CLUSTER_MEMBER_POOL_START = "KDJE80400-I";

    public static final String LOG_CLUSTER_MEMBER_POOL_STARTED = "KDJE80401-I";

    public static final String LOG_CLUSTER_ROOT_POOL_START = "KDJE80402-I";

    public static final String LOG_CLUSTER_ROOT_POOL_STARTED = "KDJE80403-I";

    public static final String LOG_CLUSTER_MEMBER_POOL_STOP = "KDJE80404-I";

    public static final String LOG_CLUSTER_MEMBER_POOL_STOPED = "KDJE80405-I";

    public static final String LOG_CLUSTER_ROOT_POOL_STOP = "KDJE80406-I";

    public static final String LOG_CLUSTER_ROOT_POOL_STOPED = "KDJE80407-I";

    public static final String LOG_MEMBER_POOL_STATUS_WHEN_START = "KDJE80408-I";

    /**
     * Round-robin and member pool get keys run 80410 to 80414.
     */
    public static final String LOG_ROUNDROBIN_SELECTED_MEMBER_POOL = "KDJE80410-I";

    public static final String LOG_ROUNDROBIN_SELECTED_MEMBER_POOL_EXHAUST = "KDJE80411-W";

    public static final String LOG_GET_RESOURCE_FROM_MEMBER_POOL = "KDJE80412-I";

    public static final String LOG_GET_RESOURCE_FAILED_FROM_MEMBER_POOL = "KDJE80413-W";

    public static final String LOG_GETRESOURCE_FAILED_QUEUE_TIMEOUT = "KDJE80414-E";

    /**
     * Suspend, resume check and thread keys run 80420 to 80428.
     */
    public static final String LOG_MEMBER_POOL_SUSPEND_START = "KDJE80420-W";

    public static final String LOG_MEMBER_POOL_SUSPEND_END = "KDJE80421-W";

    public static final String LOG_AUTO_RESUME_DBCHECK_TASK_START = "KDJE80422-I";

    public static final String LOG_AUTO_RESUME_DBCHECK_TASK_END = "KDJE80423-I";

    public static final String LOG_RESOURCE_CHECK_SUCCESS = "KDJE80424-I";

    public static final String LOG_RESOURCE_CHECK_FAILED = "KDJE80425-W";
    
    public static final String LOG_SUSPENDING_THREAD_GET_FROM_FREE_THREAD = "KDJE80426-I";
    
    public static final String LOG_SUSPENDING_THREAD_CREATED_NO_FREE_THREAD = "KDJE80427-E";
    
    public static final String LOG_FREE_THREAD_LOWER_POOL_MAX = "KDJE80428-E";
    
    /**
     * Pool status keys run 80430 to 80433.
     */
    public static final String LOG_POOL_STATUS_UNMACTH = "KDJE80430-E";
    
    public static final String LOG_POOL_STATUS_INVALID = "KDJE80431-E";
    
    public static final String LOG_POOL_STATUS_READING_FAILED = "KDJE80432-E";
    
    public static final String LOG_POOL_STATE_INFALID_WHEN_CJLISTPOOL = "KDJE80433-E";
    
    /**
     * Suspend and resume command keys run 80440 to 80445.
     */
    public static final String LOG_CJ_SUSPEND_POOL_START = "KDJE80440-I";
    
    public static final String LOG_CJ_SUSPEND_POOL_END = "KDJE80441-I";
    
    public static final String LOG_CJ_RESUME_POOL_START = "KDJE80442-I";
    
    public static final String LOG_CJ_RESUME_POOL_END = "KDJE80443-I";
    
    public static final String LOG_CLUSTER_CAN_NOT_USE_COMPATIBLE_MODE = "KDJE80444-E";
    
    public static final String LOG_COMMAND_NOT_EXECUTE_BASIC_MODE = "KDJE80445-E";

    /**
     * Threshold check keys jump to 81010 and run to 81013, the highest values in this interface.
     */
    public static final String LOG_CHECKTHRESHOLD_ALERT_CHECK_PERFORM = "KDJE81010-I";
    
    public static final String LOG_CHECKTHRESHOLD_EXHAUST_OCCURRED = "KDJE81011-I";
    
    public static final String LOG_CHECKTHRESHOLD_BEFORE_EXHAUST_OCCURRED = "KDJE81012-I";
    
    public static final String LOG_CHECKTHRESHOLD_NOT_EXHAUST = "KDJE81013-I";
}
