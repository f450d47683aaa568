/*
 * Checks the options of the cjclosecn command and then lists or closes logical connections in
 * resource pools on an EJB server, through the scrubber operations of EJBServiceAdapter. The
 * constructor parses the arguments and rejects bad option combinations. prepare() connects, stores
 * the adapter in es and returns how many times execute() must run, so it has to be called before
 * execute(). Each execute(count) call picks the -l, -t or -cid handler, writes one occurrence
 * audit record, maps scrubber failures to message IDs and logs the result lines. isUpdatingLock()
 * and getExclusionMode() derive the command's locking from whether -l was given.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.resource.ScrubberException;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 論理接続を切断するクラス
 */
public class closecn extends AbstractCommand {
    /**
     * 全リソースを対象とした場合のメッセージ表示用文字列
     */
    private static final String ALL_RESOURCES = "all resources";

    /**
     * リソース未指定時のエラーメッセージ表示用文字列
     */
    private static final String RESOURCES = "Resources";

    /**
     * 基本モードを表すエラーメッセージ表示用文字列
     */
    private static final String BASIC_MODE = "basic";

    /**
     * cjclosecnコマンドがサポートするオプションとルールを定義
     */

    private static HashMap optionList = new HashMap();

    static {
        // The static map is shared by every instance and handed to the superclass constructor; its
        // keys are the exact strings later used to look up parsed values in the map that parse()
        // returns.
        optionList.put("-resname",
                new ArgumentOptionRule(true, false, true, null));
        optionList.put("-resall",
                new ArgumentOptionRule(false, false, false, null));
        optionList.put("-t", new ArgumentOptionRule(false, false, true, null));
        optionList.put("-l",
                new ArgumentOptionRule(false, false, false, null));
        optionList.put("-cid", new ArgumentOptionRule(true, false, true, null));
        optionList.put("-verbose",
                new ArgumentOptionRule(false, false, false, null));
    }

    /**
     * リソース名
     */
    private List resNames = null;

    /**
     * -resallオプションが指定されたかどうか
     */
    private List resAlls = null;

    /**
     * -lオプションが指定されたかどうか
     */
    private List cnList = null;

    /**
     * -tオプションのパラメタ値
     */
    private String timeOut = null;

    /**
     * -cidオプションのパラメタ値のリスト
     */
    private List cnId = null;

    /**
     * -verboseオプションが指定されたかどうか
     */
    private List verbose = null;

    /**
     * EJBServiceAdapterのインスタンス
     */
    private EJBServiceAdapter es = null;

    /**
     * コンストラクタ
     * @param args ユーザが指定したcjclosecnコマンドのオプションと引数
     */
    public closecn(final String[] args) throws Exception {
        super(true, true, optionList);
        // Every list fetched below has size() called on it without a null check, so the code
        // depends on parse returning a list, possibly empty, for each registered option.
        HashMap allOptions = parse(args);
        resNames = (List) allOptions.get("-resname");
        resAlls = (List) allOptions.get("-resall");
        cnList = (List) allOptions.get("-l");
        List timeOutList = (List) allOptions.get("-t");
        cnId = (List) allOptions.get("-cid");
        verbose = (List) allOptions.get("-verbose");

        // -resnameオプションと-resallオプションの必須チェック
        if (resNames.size() != 0 && resAlls.size() != 0) {
            throw new ArgumentException("KDJE37207-E", new Object[]{
                "-resname", "-resall"
            });
        }
        if (resNames.size() == 0 && resAlls.size() == 0) {
            throw new ArgumentException("KDJE37200-E",
                    new Object[]{"-resname or -resall"});
        }
        // -l、-t、-cidオプションの必須チェック
        if (cnList.size() != 0) {
            // -lオプションは-t、-cidオプションと同時に指定できない。
            if (timeOutList.size() != 0) {
                throw new ArgumentException("KDJE37207-E", new Object[]{
                    "-l", "-t"
                });
            }
            if (cnId.size() != 0) {
                throw new ArgumentException("KDJE37207-E", new Object[]{
                    "-l", "-cid"
                });
            }
        } else {
            if (timeOutList.size() != 0 && cnId.size() != 0) {
                throw new ArgumentException("KDJE37207-E", new Object[]{
                    "-t", "-cid"
                });
            }
            if (cnId.size() != 0 && resAlls.size() != 0) {
                throw new ArgumentException("KDJE37207-E", new Object[]{
                    "-cid", "-resall"
                });
            }
            if (cnId.size() != 0 && resNames.size() > 1) {
                throw new ArgumentException("KDJE37203-E",
                        new Object[]{"-resname"});
            }
            if (timeOutList.size() == 0 && cnId.size() == 0) {
                throw new ArgumentException("KDJE37200-E",
                        new Object[]{"-l or -t or -cid"});
            }
            if (verbose.size() != 0) {
                throw new ArgumentException("KDJE37204-E",
                        new Object[]{"-verbose"});
            }
        }
        // -tオプションのデータ型チェック
        if (timeOutList.size() != 0) {
            try {
                timeOut = (String) timeOutList.get(0);
                Integer.parseInt(timeOut);
            } catch (NumberFormatException e) {
                throw new ArgumentException("KDJE37206-E", new Object[]{
                    "-t", timeOut
                });
            }
        }
    }

    /**
     * EJBサーバに接続して、処理数を返す。
     * @return 処理数を返す。
     * @exception Exception 処理に失敗した場合の例外
     */
    public int prepare() throws Exception {
        es = connectEJBServer();
        // The result sets how many counts execute receives, and count is used as a list index. For
        // example, "-resname a b -t 10" gives 2, "-resname a -cid 1 2 3" gives 3, and "-resall"
        // with any mode gives 1, meaning one pass with no resource name.
        int exeCount = 1;
        if (resNames.size() != 0) {
            if (cnId.size() != 0) {
                exeCount = cnId.size();
            } else {
                exeCount = resNames.size();
            }
        }
        return exeCount;
    }

    /**
     * 指定されたオプションに応じて、論理接続の一覧表示または切断を行う。
     * @param count 現在処理しているカウント
     * @exception 何らかの原因で処理に失敗した場合の例外
     */
    public void execute(final int count, final int secondCount)
            throws Exception {
        // Resetting the start flag makes every count write its own occurrence audit record inside
        // the handler. The end log stays off until the handler finishes, so a handler that throws
        // skips the success audit record.
        setIsOutStartLog(false);
        setIsOutEndLog(false);
        // The constructor guarantees exactly one of these three conditions holds, so one handler
        // always runs. -l is tested first, and timeOut is non-null only when -t was given.
        if (cnList.size() != 0) {
            connectionList(count);
        } else if (timeOut != null) {
            connectionTimeOut(count);
        } else if (cnId.size() != 0) {
            connectionId(count);
        }
        getCUIAuditLogRecord().setSuccessLogRecord();
        auditLog(getCUIAuditLogRecord());
        setIsOutEndLog(true);
    }

    /**
     * 論理接続を一覧表示する。
     * @param count リソース名指定のカウント
     * @exception 何らかの原因で処理に失敗した場合の例外
     */
    private void connectionList(final int count) throws Exception {
        // A null resName means all resources. It stays null under -resall and is passed as null to
        // the adapter.
        String resName = null;
        boolean vflag = false;
        if (resNames.size() != 0) {
            // Specified resname of the resource
            // including '-resname'
            resName = (String) resNames.get(count);

            // The occurrence audit record is written before the blank-name check, so a blank
            // -resname value is still audited before it is rejected with KDJE37201-E.
            if (!getIsOutStartLog()) {
                // 監査ログ出力開始
                CUIAuditLogRecord cuiLog =
                        CUIAuditLogRecord.getInstance("cjclosecn", cmdArgs);
                cuiLog.setOccurrenceLogRecord();
                cuiLog.setObjectInfo(getServerName() + ", " + resName);
                cuiLog.setReceiverHost(getNamingServiceHost());
                cuiLog.setReceiverPort(getNamingServicePort());
                auditLog(cuiLog);
                setIsOutStartLog(true);
                // 監査ログ出力終了
            }

            if (resName.trim().equals("")) {
                // Specified invalid resource name to "-resname" argument.
                throw new ExecuteException("KDJE37201-E",
                        new Object[]{"-resname"});
            }
        } else {
            // 監査ログ出力開始
            if (!getIsOutStartLog()) {
                CUIAuditLogRecord cuiLog =
                        CUIAuditLogRecord.getInstance("cjclosecn", cmdArgs);
                cuiLog.setOccurrenceLogRecord();
                cuiLog.setObjectInfo(getServerName());
                cuiLog.setReceiverHost(getNamingServiceHost());
                cuiLog.setReceiverPort(getNamingServicePort());
                auditLog(cuiLog);
                setIsOutStartLog(true);
            }
            // 監査ログ出力終了
        }
        // Any -verbose occurrence turns on the verbose listing flag passed to the adapter.
        if (verbose.size() != 0) {
            vflag = true;
        }

        ArrayList listArray = new ArrayList();
        try {
            // Connect to ScrubberMBean and get
            // a list of active connections the resource.
            listArray = es.listPoolScrubber(resName, vflag);
        } catch (RemoteException e) {
            // The remote failure is unwrapped in two levels. If the first cause is a
            // RemoteException saying "Only Basic mode is applied.", the result is KDJE37330-E.
            // Otherwise its own cause, if it is a ScrubberException, is mapped by message text,
            // and "No such resource." names the resource, or "Resources" when none was given. Any
            // other nested cause is rethrown as is. If the first cause is not a RemoteException,
            // the original exception is rethrown.
            Throwable e1 = e.getCause();
            if (e1 instanceof RemoteException) {
                if (e1.getMessage().equals("Only Basic mode is applied.")) {
                    // Only basic mode is applied.
                    throw new ExecuteException("KDJE37330-E",
                            new Object[]{BASIC_MODE});
                }
                e1 = e1.getCause();
                if (e1 instanceof ScrubberException) {
                    String exception = e1.getMessage();
                    if (exception.equals("Only Basic mode is applied.")) {
                        // Only basic mode is applied.
                        throw new ExecuteException("KDJE37330-E",
                                new Object[]{BASIC_MODE});
                    } else if (exception.equals("Resource does not exist.")) {
                        throw new ExecuteException("KDJE37323-E", null);
                    } else if (exception.equals("No such resource.")) {
                        if (resName == null) {
                            throw new ExecuteException("KDJE37304-E",
                                    new Object[]{RESOURCES});
                        }
                        throw new ExecuteException("KDJE37304-E",
                                new Object[]{resName});
                    } else {
                        throw (ScrubberException) e1;
                    }
                } else {
                    throw (RemoteException) e1;
                }
            } else {
                throw e;
            }
        }

        // The adapter returns ready-made text lines, and each one is logged unchanged as a message
        // line.
        int arraysize = listArray.size();
        String message = null;
        for (int size = 0; size < arraysize; size++) {
            message = (String) listArray.get(size);
            messagelogger.log(1L, message);
        }

        // Active connection information indicated(if exists).
        message = "KDJE37509-I";
        // The closing KDJE37509-I summary names either the given resource or the "all resources"
        // string, matching the null resName used for the query.
        if (resName == null) {
            messagelogger.log(1L, message, Message.findFormat(message),
                    new Object[]{Message.getObjectTypeString(39, false), ALL_RESOURCES});
        } else {
            messagelogger.log(1L, message, Message.findFormat(message),
                    new Object[]{Message.getObjectTypeString(39, false), resName});
        }
    }

    /**
     * -tオプションで指定した値を使って論理接続を切断し、その結果を表示する。
     * @param count リソース名指定のカウント
     * @exception 何らかの原因で処理に失敗した場合の例外
     */
    private void connectionTimeOut(final int count) throws Exception {
        // This handler follows the same pattern as the listing handler: audit once, validate the
        // name, call the adapter, map failures, then log the returned lines and a summary.
        String resName = null;
        int scrubberCount = 0;
        // Terminated connections indicated.
        String message = "KDJE37419-I";
        if (resNames.size() != 0) {
            // Specified resname of the resource.
            // including '-resname'
            resName = (String) resNames.get(count);
            if (!getIsOutStartLog()) {
                // 監査ログ出力開始                
                CUIAuditLogRecord cuiLog =
                        CUIAuditLogRecord.getInstance("cjclosecn", cmdArgs);
                cuiLog.setOccurrenceLogRecord();
                cuiLog.setObjectInfo(getServerName() + ", " + resName);
                cuiLog.setReceiverHost(getNamingServiceHost());
                cuiLog.setReceiverPort(getNamingServicePort());
                auditLog(cuiLog);
                setIsOutStartLog(true);
                // 監査ログ出力終了
            }

            if (resName.trim().equals("")) {
                // Specified invalid resource name to "-resname" argument.
                throw new ExecuteException("KDJE37201-E",
                        new Object[]{"-resname"});
            }

            // The termination notice KDJE37419-I is logged before the server is contacted, so it
            // appears even if the scrub call fails.
            messagelogger.log(1L, message, Message.findFormat(message),
                    new Object[]{resName});
        } else {
            // 監査ログ出力開始
            if (!getIsOutStartLog()) {
                CUIAuditLogRecord cuiLog =
                        CUIAuditLogRecord.getInstance("cjclosecn", cmdArgs);
                cuiLog.setOccurrenceLogRecord();
                cuiLog.setObjectInfo(getServerName());
                cuiLog.setReceiverHost(getNamingServiceHost());
                cuiLog.setReceiverPort(getNamingServicePort());
                auditLog(cuiLog);
                setIsOutStartLog(true);
            }

            // 監査ログ出力終了
            messagelogger.log(1L, message,
                    Message.findFormat(message), new Object[]{"resources"});
        }

        // This parse cannot fail here, because the constructor already parsed the same string.
        int outTime = Integer.parseInt(timeOut);
        ArrayList listArray = new ArrayList();
        try {
            // Connect to ScrubberMBean and close
            // all active connections of the resource.
            listArray = es.scrubPoolScrubber(resName, outTime);
        } catch (RemoteException e) {
            Throwable e1 = e.getCause();
            if (e1 instanceof RemoteException) {
                if (e1.getMessage().equals("Only Basic mode is applied.")) {
                    // Only basic mode is applied.
                    throw new ExecuteException("KDJE37330-E",
                            new Object[]{BASIC_MODE});
                }
                e1 = e1.getCause();
                if (e1 instanceof ScrubberException) {
                    String exception = e1.getMessage();
                    if (exception.equals("Only Basic mode is applied.")) {
                        // Only basic mode is applied.
                        throw new ExecuteException("KDJE37330-E",
                                new Object[]{BASIC_MODE});
                    } else if (exception.equals("Resource does not exist.")) {
                        throw new ExecuteException("KDJE37323-E", null);
                    } else if (exception.equals("No such resource.")) {
                        if (resName == null) {
                            throw new ExecuteException("KDJE37304-E",
                                    new Object[]{RESOURCES});
                        }
                        throw new ExecuteException("KDJE37304-E",
                                new Object[]{resName});
                    } else {
                        throw (ScrubberException) e1;
                    }
                } else {
                    throw (RemoteException) e1;
                }
            } else {
                throw e;
            }
        }

        // The message variable is reused for each returned line and then reset to the summary ID.
        int arraysize = listArray.size();
        for (int size = 0; size < arraysize; size++) {
            message = (String) listArray.get(size);
            messagelogger.log(1L, message);
        }

        // Terminated connection information indicated(if exists).
        message = "KDJE37519-I";
        // The summary KDJE37519-I uses the same "all resources" fallback as the listing summary,
        // with object type 40 instead of 39.
        if (resName == null) {
            messagelogger.log(1L, message, Message.findFormat(message),
                    new Object[]{Message.getObjectTypeString(40, false), ALL_RESOURCES});
        } else {
            messagelogger.log(1L, message, Message.findFormat(message),
                    new Object[]{Message.getObjectTypeString(40, false), resName});
        }
    }

    /**
     * 特定の論理接続を切断する
     * @param count 処理しているカウント
     * @exception 何らかの原因で処理に失敗した場合の例外
     */
    private void connectionId(final int count) throws Exception {
        // Index 0 is always used because the constructor allows -cid with only one -resname. Here
        // count walks through the -cid values instead of the resource names.
        String resName = (String) resNames.get(0);
        // 監査ログ出力開始
        if (!getIsOutStartLog()) {
            // The audit object info also carries the current connection ID, so each ID processed
            // gets its own record.
            CUIAuditLogRecord cuiLog =
                    CUIAuditLogRecord.getInstance("cjclosecn", cmdArgs);
            cuiLog.setOccurrenceLogRecord();
            cuiLog.setObjectInfo(getServerName() + ", " + resName + ", "
                    + (String) cnId.get(count));
            cuiLog.setReceiverHost(getNamingServiceHost());
            cuiLog.setReceiverPort(getNamingServicePort());
            auditLog(cuiLog);
            setIsOutStartLog(true);
        }
        // 監査ログ出力終了

        if (resName.trim().equals("")) {
            // Specified invalid resource name to "-resname" argument.
            throw new ExecuteException("KDJE37201-E", new Object[]{"-resname"});
        }
        // A malformed or overlong ID is reported as KDJE37206-E with the raw -cid text, after the
        // audit record has been written.
        int convertId = 0;
        try {
            convertId = convertID((String) cnId.get(count));
        } catch (NumberFormatException ne) {
            // Specified invalid data type to "-cid" argument.
            throw new ExecuteException("KDJE37206-E", new Object[]{
                "-cid", (String) cnId.get(count)
            });
        }

        // Terminate the connection ID=ddd from the pool of resource=xxx.
        String message = "KDJE37420-I";
        // The close request is announced as KDJE37420-I with the ID as typed, not its converted
        // value.
        messagelogger.log(1L, message, Message.findFormat(message),
                new Object[]{(String) cnId.get(count)});

        try {
            // Connect to ScrubberMBean and close
            // the specified connection of the resource.
            es.closePoolScrubber(resName, convertId);
        } catch (RemoteException e) {
            // The failure mapping matches the other handlers, plus "Connection ID is not found.",
            // which becomes KDJE37329-E quoting the typed ID. There is no null-name branch because
            // -cid always comes with -resname.
            Throwable e1 = e.getCause();
            if (e1 instanceof RemoteException) {
                if (e1.getMessage().equals("Only Basic mode is applied.")) {
                    // Only basic mode is applied.
                    throw new ExecuteException("KDJE37330-E",
                            new Object[]{BASIC_MODE});
                }
                e1 = e1.getCause();
                if (e1 instanceof ScrubberException) {
                    String exception = e1.getMessage();
                    if (exception.equals("Only Basic mode is applied.")) {
                        // Only basic mode is applied.
                        throw new ExecuteException("KDJE37330-E",
                                new Object[]{BASIC_MODE});
                    } else if (exception.equals("Resource does not exist.")) {
                        throw new ExecuteException("KDJE37323-E", null);
                    } else if (exception.equals("No such resource.")) {
                        throw new ExecuteException("KDJE37304-E",
                                new Object[]{resName});
                    } else if (exception.equals("Connection ID is not found.")) {
                        throw new ExecuteException("KDJE37329-E",
                                new Object[]{(String) cnId.get(count)});
                    } else {
                        throw (ScrubberException) e1;
                    }
                } else {
                    throw (RemoteException) e1;
                }
            } else {
                throw e;
            }
        }

        // Connection ID=ddd of the resource=xxx terminated.
        message = "KDJE37520-I";
        // The completion message KDJE37520-I is reached only when closePoolScrubber returned
        // without an exception.
        messagelogger.log(1L, message, Message.findFormat(message),
                new Object[]{(String) cnId.get(count)});
    }

    /**
     * StringをIntに変換する。
     * 16進数の文字列をintの符号あり値に変換する。
     * -cidオプションの引数は0x00000000 - 0xFFFFFFFFの範囲内の数を指定する。
     * @param str StringのID
     * @return Intの論理接続ID
     * @exception NumberFormatException 16進数ではない場合、または8桁を超える場合{@link NumberFormatException}
     */
    private int convertID(final String str) throws Exception {
        // The input is plain hexadecimal with no "0x" prefix. Long.parseLong rejects the prefix,
        // and a prefixed eight-digit value would already fail the length check.
        int defaultValue = 0;
        long convertNum = defaultValue;
        // More than eight characters cannot be a 32-bit hex value, so such input is rejected
        // before parsing. Parsing to long lets values up to FFFFFFFF fit before they are folded
        // into the int range.
        if (str.length() > 8) {
            throw new NumberFormatException();
        }
        try {
            // 16進数をlongに変換
            convertNum = Long.parseLong(str, 16);
        } catch (NumberFormatException e) {
            throw e;
        }

        // -cidの範囲が0x00000000 - 0xFFFFFFFFであること
        long maxValue = 2147483647L + 1;
        long minValue = -2147483648;
        // 論理接続IDの画面表示が32ビット符号あり整数
        // 32ビット符号あり整数の最大値を超える場合、そのかわりに負の数を使用
        if (convertNum > 2147483647) {
            convertNum -= maxValue - minValue;
        }

        return (int) convertNum;
    }

    /**
     * このコマンドが更新系の排他ロックの対象か否かを判断する。
     * @return -lオプションが指定されていない場合true
     */
    public boolean isUpdatingLock() {
        // Only the -l listing mode leaves the pools unchanged. The -t and -cid modes close
        // connections, so they count as updating.
        boolean returncode = true;
        if (cnList.size() != 0) {
            returncode = false;
        }
        return returncode;
    }

    /**
     * 他のコマンドから、このコマンドに対する排他の方法を返す。
     * @return 更新系の場合0、それ以外の場合1
     */
    public int getExclusionMode() {
        // The result is derived from isUpdatingLock: 0 for the -t and -cid closing modes and 1 for
        // the -l listing mode.
        int mode = 1;
        if (isUpdatingLock()) {
            mode = 0;
        }
        return mode;
    }

    /**
     * command引数エラーの場合、エラーメッセージを表示する
     */
    public static void usage() {
        // The message KDJE37128-E is logged with no substitution arguments.
        String message = "KDJE37128-E";
        messagelogger.log(1L, message, Message.findFormat(message), null);
    }

}
