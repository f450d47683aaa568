/*
 * Writes audit log records when container commands start and finish and when the server starts.
 * The static initializer builds three lookup tables once: command name to operation kind,
 * operation kind to category, and "operation#phase" to message ID. Each public log method gathers
 * those values and formats the message text through ContainerAuditText.getMessage. It then hands
 * everything to the private log method. That method fetches the product audit logger "CCC" from
 * AuditLogManager and writes an AuditLogRecord only when that logger reports the message ID as
 * loggable.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.auditlog.AuditLogException;
import com.elbelio.software.auditlog.AuditLogManager;
import com.elbelio.software.auditlog.AuditLogRecord;
import com.elbelio.software.auditlog.ProductAuditLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Containerコマンド実行時の監査ログ出力を実現するクラスです。
 */
public class ContainerAuditLogger {

    /**
     * Category values for the record; opetoCateTable maps Start and Stop to StartStop and every
     * other operation to ConfigurationAccess.
     */
    public static final String CATEGORY_START_STOP = "StartStop";
    public static final String CATEGORY_CONFIGURATION_ACCESS = "ConfigurationAccess";

    /**
     * Operation values stored in the record; they also form the part before "#" in the message-ID
     * lookup key built by getMessageID.
     */
    public static final String OPERATION_START = "Start";
    public static final String OPERATION_STOP = "Stop";
    public static final String OPERATION_REFER = "Refer";
    public static final String OPERATION_ADD = "Add";
    public static final String OPERATION_UPDATE = "Update";
    public static final String OPERATION_DELETE = "Delete";

    /**
     * Result values; log(cmdName, phase) always records Occurrence and logStartsv always records
     * Success, while other results reach the record only through the seven-argument log.
     */
    public static final String RESULT_OCCURRENCE = "Occurrence";
    public static final String RESULT_SUCCESS = "Success";
    public static final String RESULT_FAILURE = "Failure";

    /**
     * Phase values passed to log(cmdName, phase); getMessageID appends them after "#" to choose
     * the IN or OUT message.
     */
    public static final String IN = "IN";
    public static final String OUT = "OUT";

    /**
     * Release phases have table entries only for Update, so getMessageID(OPERATION_UPDATE,
     * LOCK_RELEASE_IN) builds "Update#ReleaseIN" and yields KDJE54153-I, while any other operation
     * with these phases finds no entry and yields null.
     */
    public static final String LOCK_RELEASE_IN = "ReleaseIN";
    public static final String LOCK_RELEASE_OUT = "ReleaseOUT";

    /**
     * Keys of cmdOpetoIdTable; each must equal an operation constant plus "#" plus a phase
     * constant exactly as getMessageID builds it, so renaming an operation or phase value also
     * requires changing these keys.
     */
    private static final String STARTIN = "Start#IN";
    private static final String STARTOUT = "Start#OUT";
    private static final String STOPIN = "Stop#IN";
    private static final String STOPOUT = "Stop#OUT";
    private static final String REFERIN = "Refer#IN";
    private static final String REFEROUT = "Refer#OUT";
    private static final String ADDIN = "Add#IN";
    private static final String ADDOUT = "Add#OUT";
    private static final String UPDATEIN = "Update#IN";
    private static final String UPDATEOUT = "Update#OUT";
    private static final String DELETEIN = "Delete#IN";
    private static final String DELETEOUT = "Delete#OUT";
    private static final String LOCK_RELEASEIN = "Update#ReleaseIN";
    private static final String LOCK_RELEASEOUT = "Update#ReleaseOUT";

    /**
     * Message IDs serve both as keys into the cjmessage resource bundle through ContainerAuditText
     * and as the ID tested by isLoggable. Here KDJE54113-I is used for server start, and
     * KDJE54141-I through KDJE54154-I are used as table values.
     */
    public static final String KDJE54106I = "KDJE54106-I";
    public static final String KDJE54107I = "KDJE54107-I";
    public static final String KDJE54108E = "KDJE54108-E";
    public static final String KDJE54109I = "KDJE54109-I";
    public static final String KDJE54110I = "KDJE54110-I";
    public static final String KDJE54111E = "KDJE54111-E";
    public static final String KDJE54113I = "KDJE54113-I";
    public static final String KDJE54114I = "KDJE54114-I";
    public static final String KDJE54115E = "KDJE54115-E";
    public static final String KDJE54126I = "KDJE54126-I";
    public static final String KDJE54127E = "KDJE54127-E";
    public static final String KDJE54120I = "KDJE54120-I";
    public static final String KDJE54121I = "KDJE54121-I";
    public static final String KDJE54122E = "KDJE54122-E";
    public static final String KDJE54135I = "KDJE54135-I";
    public static final String KDJE54136I = "KDJE54136-I";
    public static final String KDJE54137E = "KDJE54137-E";
    public static final String KDJE54141I = "KDJE54141-I";
    public static final String KDJE54142I = "KDJE54142-I";
    public static final String KDJE54143I = "KDJE54143-I";
    public static final String KDJE54144I = "KDJE54144-I";
    public static final String KDJE54145I = "KDJE54145-I";
    public static final String KDJE54146I = "KDJE54146-I";
    public static final String KDJE54147I = "KDJE54147-I";
    public static final String KDJE54148I = "KDJE54148-I";
    public static final String KDJE54149I = "KDJE54149-I";
    public static final String KDJE54150I = "KDJE54150-I";
    public static final String KDJE54151I = "KDJE54151-I";
    public static final String KDJE54152I = "KDJE54152-I";
    public static final String KDJE54153I = "KDJE54153-I";
    public static final String KDJE54154I = "KDJE54154-I";

    public static final String KDJE37064W = "KDJE37064-W";

    /**
     * Command name to operation kind; a command not listed here gets a null operation.
     */
    private static final HashMap<String,String> cmdtoOpeTable = new HashMap<String,String>();
    private static final HashMap<String,String> opetoCateTable;
    /**
     * Filled from the key constants above with 14 entries: IN and OUT for each of the six
     * operations plus the two Update release phases.
     */
    private static final HashMap<String,String> cmdOpetoIdTable;
    /**
     * Commands for which log(cmdName, phase) returns at once without writing anything.
     */
    private static final ArrayList<String> exclusiveCommands;
    /**
     * Read once at class load from the system property ejbserver.serverName; it is null if the
     * property is unset. It becomes both the object info and the first message argument of
     * log(cmdName, phase).
     */
    private static final String serverName;

    /**
     * Command name placed in the server-start message, because logStartsv takes no command name
     * argument.
     */
    private static final String CJSERVERSV = "cjstartsv";

    static {

        // コマンドと操作種別の対応
        // 起動系コマンド
        cmdtoOpeTable.put("cjstartapp", OPERATION_START);
        cmdtoOpeTable.put("cjstartrar", OPERATION_START);
        cmdtoOpeTable.put("cjstartjb", OPERATION_START);
        // Resuming a pool is recorded as a Start operation.
        cmdtoOpeTable.put("cjresumepool", OPERATION_START);

        // 停止系コマンド
        cmdtoOpeTable.put("cjstopapp", OPERATION_STOP);
        cmdtoOpeTable.put("cjstoprar", OPERATION_STOP);
        cmdtoOpeTable.put("cjstopthread", OPERATION_STOP);
        cmdtoOpeTable.put("cjstopjb", OPERATION_STOP);
        // Suspending a pool is recorded as a Stop operation.
        cmdtoOpeTable.put("cjsuspendpool", OPERATION_STOP);

        // 参照系コマンド
        cmdtoOpeTable.put("cjexportapp", OPERATION_REFER);
        cmdtoOpeTable.put("cjexportrar", OPERATION_REFER);
        cmdtoOpeTable.put("cjgetappprop", OPERATION_REFER);
        cmdtoOpeTable.put("cjgetresprop", OPERATION_REFER);
        cmdtoOpeTable.put("cjgetrarprop", OPERATION_REFER);
        cmdtoOpeTable.put("cjgetjbprop", OPERATION_REFER);
        cmdtoOpeTable.put("cjlistapp", OPERATION_REFER);
        cmdtoOpeTable.put("cjlistres", OPERATION_REFER);
        cmdtoOpeTable.put("cjlistrar", OPERATION_REFER);
        cmdtoOpeTable.put("cjlistlibjar", OPERATION_REFER);
        cmdtoOpeTable.put("cjlistthread", OPERATION_REFER);
        cmdtoOpeTable.put("cjlisttrn", OPERATION_REFER);
        cmdtoOpeTable.put("cjlisttrnfile", OPERATION_REFER);
        cmdtoOpeTable.put("cjlistpool", OPERATION_REFER);
        cmdtoOpeTable.put("cjlistjb", OPERATION_REFER);
        cmdtoOpeTable.put("cjtestres", OPERATION_REFER);
        cmdtoOpeTable.put("cjlistsec", OPERATION_REFER);
        cmdtoOpeTable.put("cjgetstubsjar", OPERATION_REFER);

        // 登録系コマンド
        cmdtoOpeTable.put("cjimportapp", OPERATION_ADD);
        cmdtoOpeTable.put("cjimportres", OPERATION_ADD);
        cmdtoOpeTable.put("cjimportlibjar", OPERATION_ADD);
        cmdtoOpeTable.put("cjimportjb", OPERATION_ADD);
        cmdtoOpeTable.put("cjaddapp", OPERATION_ADD);
        cmdtoOpeTable.put("cjcopyres", OPERATION_ADD);
        cmdtoOpeTable.put("cjaddsec", OPERATION_ADD);

        // 変更系コマンド
        cmdtoOpeTable.put("cjsetappprop", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjsetresprop", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjsetrarprop", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjsetjbprop", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjreplaceapp", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjupdateapp", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjreloadapp", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjdeployrar", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjundeployrar", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjmapsec", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjunmapsec", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjchmodapp", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjrenameapp", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjgencmpsql", OPERATION_UPDATE);
        cmdtoOpeTable.put("cjresetsv", OPERATION_UPDATE);

        // 削除系コマンド
        cmdtoOpeTable.put("cjdeleteapp", OPERATION_DELETE);
        cmdtoOpeTable.put("cjdeleteres", OPERATION_DELETE);
        cmdtoOpeTable.put("cjdeletelibjar", OPERATION_DELETE);
        cmdtoOpeTable.put("cjdeletejb", OPERATION_DELETE);
        cmdtoOpeTable.put("cjdeletesec", OPERATION_DELETE);
        // Clearing a pool and closing connections are recorded as Delete operations.
        cmdtoOpeTable.put("cjclearpool", OPERATION_DELETE);
        cmdtoOpeTable.put("cjclosecn", OPERATION_DELETE);

        // 操作種別とカテゴリの対応
        opetoCateTable = new HashMap<String,String>();
        // Every operation constant has a category here, so getCategory returns null only for an
        // operation that is not in this table, such as the null operation of an unknown command.
        opetoCateTable.put(OPERATION_START, CATEGORY_START_STOP);
        opetoCateTable.put(OPERATION_STOP, CATEGORY_START_STOP);
        opetoCateTable.put(OPERATION_REFER, CATEGORY_CONFIGURATION_ACCESS);
        opetoCateTable.put(OPERATION_ADD, CATEGORY_CONFIGURATION_ACCESS);
        opetoCateTable.put(OPERATION_UPDATE, CATEGORY_CONFIGURATION_ACCESS);
        opetoCateTable.put(OPERATION_DELETE, CATEGORY_CONFIGURATION_ACCESS);

        // 操作種別とメッセージIDの対応
        cmdOpetoIdTable = new HashMap<String,String>();
        cmdOpetoIdTable.put(STARTIN, KDJE54141I);
        cmdOpetoIdTable.put(STARTOUT, KDJE54142I);
        cmdOpetoIdTable.put(STOPIN, KDJE54143I);
        cmdOpetoIdTable.put(STOPOUT, KDJE54144I);
        cmdOpetoIdTable.put(REFERIN, KDJE54145I);
        cmdOpetoIdTable.put(REFEROUT, KDJE54146I);
        cmdOpetoIdTable.put(ADDIN, KDJE54147I);
        cmdOpetoIdTable.put(ADDOUT, KDJE54148I);
        cmdOpetoIdTable.put(UPDATEIN, KDJE54149I);
        cmdOpetoIdTable.put(UPDATEOUT, KDJE54150I);
        cmdOpetoIdTable.put(DELETEIN, KDJE54151I);
        cmdOpetoIdTable.put(DELETEOUT, KDJE54152I);
        cmdOpetoIdTable.put(LOCK_RELEASEIN, KDJE54153I);
        cmdOpetoIdTable.put(LOCK_RELEASEOUT, KDJE54154I);

        // 監査ログ処理を実行しないキーワードの初期化
        exclusiveCommands = new ArrayList<String>();
        // Only cjstopsv is excluded; server start is logged separately through logStartsv.
        exclusiveCommands.add("cjstopsv");

        // サーバ名の取得
        serverName = System.getProperty("ejbserver.serverName");
    }

    /**
     * サーバ起動時に監査ログを出力します。
     * @param objectInfo 対象情報
     */
    public static void logStartsv(String objectInfo) throws AuditLogException {
        // The message arguments are {osAccount, "cjstartsv", objectInfo}; objectInfo is also
        // stored as the record's object info, and the result is always Success.
        String osAccount = AuditLogManager.getOsAccount();
        String messageID = KDJE54113I;
        String operation = OPERATION_START;
        String category  = CATEGORY_START_STOP;
        String result    = RESULT_SUCCESS;
        String message = ContainerAuditText.getMessage(messageID, new Object[] {osAccount, CJSERVERSV,
        objectInfo});
        log(messageID, message, operation, category, objectInfo, result);
    }

    /**
     * コマンド開始/終了時の呼び出し用メソッドです。
     */
    public static void log(String messageID, String cmdName,
        String[] cmdParam, String operation, String category,
        String objectInfo, String result)
        throws AuditLogException {

        // Joins the command and its parameters with single spaces. For example, "cjstartapp" with
        // {"MyServer", "-name", "App1"} gives "cjstartapp MyServer -name App1". A null cmdName
        // with parameters gives a leading space, a null element appends "null", and both null give
        // "".
        StringBuffer cmdAndParam = new StringBuffer();
        String paramStr = null;
        if (cmdName != null) {
            cmdAndParam.append(cmdName);
        }
        if (cmdParam != null) {
            for (int i = 0; i < cmdParam.length; i++) {
                cmdAndParam.append(" ");
                cmdAndParam.append(cmdParam[i]);
            }
        }
        paramStr = cmdAndParam.toString();
        String osAccount = AuditLogManager.getOsAccount();
        // The message arguments here are {osAccount, joined command line}, whereas log(cmdName,
        // phase) passes {serverName, cmdName}.
        String message = ContainerAuditText.getMessage(messageID,
                                                   new Object[] {osAccount, paramStr});
        log(messageID, message, operation, category, objectInfo, result);
    }

    /**
     * コマンド名とフェーズ(IN/OUT)に対応する監査ログを出力します。
     * @param cmdName コマンド名
     * @param phase フェーズ
     */
    public static void log(String cmdName, String phase)
        throws AuditLogException {
        // 除外対象のコマンドの場合、処理しない
        if (containsExId(cmdName)) {
            return;
        }
        // Example trace: "cjdeleteapp" with OUT gives Delete, then ConfigurationAccess, then key
        // "Delete#OUT", then KDJE54152-I. A command missing from cmdtoOpeTable leaves operation,
        // category and messageID null, and these nulls are passed on as they are.
        String operation = getOperationInfo(cmdName);
        String category  = getCategory(operation);
        String messageID = getMessageID(operation, phase);
        // The object info is always the server name, not the target the command acted on.
        String objectInfo = serverName;
        String result    = RESULT_OCCURRENCE;
        String message = ContainerAuditText.getMessage(messageID, new Object[] {serverName, cmdName});
        log(messageID, message, operation, category, objectInfo, result);
    }

    private static void log(String messageID, String message,
                            String operation, String category,
                            String objectInfo, String result)
    throws AuditLogException {

        try {
            // The logger is looked up on every call. The record is built only if the message ID is
            // loggable, but the message text has already been formatted by then. The catch
            // rethrows the AuditLogException unchanged, so it reaches the caller as is.
            ProductAuditLogger auditLogger = AuditLogManager
                .getAuditLogManager().getProductAuditLogger("CCC");
            if(auditLogger.isLoggable(messageID)) {
                AuditLogRecord record = new AuditLogRecord();
                record.setMessageId(messageID);
                record.setCategory(category);
                record.setResult(result);
                record.setObjectInfo(objectInfo);
                record.setOperation(operation);
                record.setMessage(message);
                auditLogger.log(record);
            }
        } catch(AuditLogException ae) {
            throw ae;
        }
    }

    private static String getOperationInfo(String cmdName) {
        // Returns null for a command that has no entry in the table.
        return cmdtoOpeTable.get(cmdName);
    }

    private static String getCategory(String operation) {
        return opetoCateTable.get(operation);
    }

    private static String getMessageID(String operation, String phase) {
        // The key has the form "operation#phase", for example "Start#IN". A null operation is
        // appended as "null", so its key never matches an entry.
        StringBuffer key = new StringBuffer();
        key.append(operation);
        key.append("#");
        key.append(phase);
        return cmdOpetoIdTable.get(key.toString());
    }

    /**
     * 監査ログ処理を実行しないキーワード一覧に存在するかどうか確認します。
     * @param input input
     * @return 存在する場合はtrue/存在しない場合はfalse
     */
    private static boolean containsExId(String input) {
        // This is an exact, case-sensitive equals match; null input returns false because the list
        // holds no null element.
        return exclusiveCommands.contains(input);
    }

}
