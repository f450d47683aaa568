/*
 * Checks and settles the logger's system properties for one mode when the object is built, then
 * writes the resulting values back into the system properties. The constructor first requires two
 * log-directory properties and picks a file separator. It then runs its steps in a fixed order:
 * build property names from HEADER, a category and sometimes the mode; read each named value;
 * replace each value with the result of a chain of checks on the cpp helper; read any custom
 * access-log formats named in the format list; and store everything. The NAME_ fields and value
 * fields are paired one to one, and both name builders share one StringBuffer.
 */
package com.elbelio.software.was.tracer;

import com.elbelio.software.was.tracer.handler.LoggerInitializeException;

import java.io.File;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * システムプロパティのパラメータチェックと、
 * パラメータの取得、設定を行うクラス
 *
 */
public class PropertyParameters {
    /**
     * Prefix of every property name built here; getPropertyName and getPropertyNameWithMode join
     * it to the category and key with dots.
     */
    private final String HEADER = "webserver.logger";
    
    /**
     * Category segments placed after HEADER; for example THREAD_TRACE gives names that begin with
     * webserver.logger.thread_trace.
     */
    private final String THREAD_TRACE = "thread_trace";
    private final String COMMUNICATION_TRACE = "communication_trace";
    private final String ACCESS_LOG = "access_log";
    private final String WALL_CLOCK = "wall_clock";
    /**
     * Patterns returned by getAccessLogfileUsageFormat when the usage format property is exactly
     * common or combined; COMBINED_FORMAT is COMMON_FORMAT plus the quoted Referer and User-Agent
     * request headers.
     */
    private final String COMMON_FORMAT = "%h %l %u %t \"%r\" %>s %b";
    private final String COMBINED_FORMAT =
         "%h %l %u %t \"%r\" %>s %b \"%{Referer}i\" \"%{User-Agent}i\"";
    
    /**
     * Mode segment inserted into every mode-scoped property name and appended to the default
     * access log file name.
     */
    private String mode = null;

    /**
     * Base directory for the default access log file name; construction fails when this property
     * is absent.
     */
    private final String EJBSERVER_LOG_DIRECTORY;
    
    /**
     * Base directory for the default thread trace and communication trace directories;
     * construction also fails when it is absent.
     */
    private final String INPROCESS_LOG_DIRECTORY;
    
    /**
     * Separator placed between directory parts of the default paths; taken from the file.separator
     * property, or File.separator when that property is absent.
     */
    private final String FILE_SEPARATOR;
    
    /**
     * One check helper serves every property: each check chain begins with setProperty on this
     * instance, and the chain's toString() result replaces the stored value.
     */
    private CheckPropertyParameter cpp = new CheckPropertyParameter();
    
    /**
     * Scratch buffer shared by both name builders; each builder empties it before appending, so a
     * built name depends only on that call's arguments.
     */
    private StringBuffer nameBuffer = new StringBuffer();

    // name of system properties    
    private String NAME_OF_THREAD_TRACE_MODE_LIST         = null;
    private String NAME_OF_THREAD_TRACE_HANDLER           = null;
    private String NAME_OF_THREAD_TRACE_AREA_SIZE         = null;
    private String NAME_OF_THREAD_TRACE_FILE_NUM          = null;
    private String NAME_OF_THREAD_TRACE_DIRECTORY         = null;
    private String NAME_OF_COMM_TRACE_MODE_LIST           = null;
    private String NAME_OF_COMM_TRACE_HANDLER             = null;
    private String NAME_OF_COMM_TRACE_AREA_SIZE           = null;
    private String NAME_OF_COMM_TRACE_REQUEST_LINE_TRACE_LENGTH  = null;
    private String NAME_OF_COMM_TRACE_HEADER_TRACE_LENGTH = null;
    private String NAME_OF_COMM_TRACE_FILE_NUM            = null;
    private String NAME_OF_COMM_TRACE_DIRECTORY           = null;
    private String NAME_OF_ACCESS_LOGFILE_MODE_LIST       = null;
    private String NAME_OF_ACCESS_LOGFILE_FORMAT_LIST     = null;
    private String NAME_OF_ACCESS_LOGFILE_USAGE_FORMAT    = null;
    /**
     * Holds one key per custom access-log format in the format list, at the same index as its
     * value in ACCESS_LOGFILE_SPECIFIED_FORMAT. It stays null when the list holds only common and
     * combined.
     */
    private String NAME_OF_ACCESS_LOGFILE_SPECIFIED_FORMAT[] = null;
    private String NAME_OF_ACCESS_LOGFILE_FILE_NAME       = null;
    private String NAME_OF_ACCESS_LOGFILE_FILE_SIZE       = null;
    private String NAME_OF_ACCESS_LOGFILE_FILE_NUM        = null;
    private String NAME_OF_WALL_CLOCK_ENABLE              = null;
    private String NAME_OF_WALL_CLOCK_REFRESH_INTERVAL    = null;
    
    // Value of system propetties
    private String THREAD_TRACE_MODE_LIST        = null;
    private String THREAD_TRACE_HANDLER          = null;
    private String THREAD_TRACE_AREA_SIZE        = null;
    private String THREAD_TRACE_FILE_NUM         = null;
    private String THREAD_TRACE_DIRECTORY        = null;
    private String COMM_TRACE_MODE_LIST          = null;
    private String COMM_TRACE_HANDLER            = null;
    private String COMM_TRACE_AREA_SIZE          = null;
    private String COMM_TRACE_REQUEST_LINE_TRACE_LENGTH = null;
    private String COMM_TRACE_HEADER_TRACE_LENGTH = null;
    private String COMM_TRACE_FILE_NUM           = null;
    private String COMM_TRACE_DIRECTORY          = null;
    private String ACCESS_LOGFILE_MODE_LIST      = null;
    private String ACCESS_LOGFILE_FORMAT_LIST    = null;
    private String ACCESS_LOGFILE_USAGE_FORMAT   = null;
    /**
     * Checked pattern for each custom format, at the same index as its key; only
     * checkAccessLogProperty fills it.
     */
    private String ACCESS_LOGFILE_SPECIFIED_FORMAT[] = null;
    private String ACCESS_LOGFILE_FILE_NAME      = null;
    private String ACCESS_LOGFILE_FILE_SIZE      = null;
    private String ACCESS_LOGFILE_FILE_NUM       = null;
    private String WALL_CLOCK_ENABLE             = null;
    private String WALL_CLOCK_REFRESH_INTERVAL   = null;

    /**
     * コンストラクター
     * 
     * @param  mode モード
     * @exception LoggerInitializeException 初期化失敗例外
     */
    public PropertyParameters(String mode) throws LoggerInitializeException
    {
        // Stored before any other step, because definePropertiesNames builds the mode-scoped names
        // from it.
        this.mode = mode;
        
        // ログ書込みディレクトリの設定
        EJBSERVER_LOG_DIRECTORY = System.getProperty("ejbserver.log.directory");
        // A missing base directory is fatal: message KDJE81328-E is logged with the property name
        // as its argument, then the exception ends construction before any other property is read
        // or written.
        if (EJBSERVER_LOG_DIRECTORY == null) {
            // KDJE81328-E を出力する
            HntrLibLogger.maintenance(1L,"KDJE81328-E",
                             new String[]{"ejbserver.log.directory"});
            throw new LoggerInitializeException(
                "The system property \"ejbserver.log.directory\" is undefined.");
        }
        INPROCESS_LOG_DIRECTORY = System.getProperty(
                "ejbserver.log.http.maintenance.directory");
        // The same rule applies to the maintenance directory, from which both trace directory
        // defaults are built.
        if (INPROCESS_LOG_DIRECTORY == null) {
            // KDJE81328-E を出力する
            HntrLibLogger.maintenance(1L,"KDJE81328-E",
              new String[]{"ejbserver.log.http.maintenance.directory"});
            throw new LoggerInitializeException(
                "The system property "
                        + "\"ejbserver.log.http.maintenance.directory\" "
                        + "is undefined.");
        }
        
        String buff = System.getProperty("file.separator");
        if (buff == null) {
            FILE_SEPARATOR = File.separator;
        } else {
            FILE_SEPARATOR = buff;
        }
                
        // プロパティ名を定義する
        definePropertiesNames();
        
        // プロパティの値を読み込み（取得）する
        loadPropertiesValues();
        
        // プロパティのチェックを行う。
        checkProperties();
        
        // アクセスログに関するプロパティのチェック
        checkAccessLogProperty();
        
        // プロパティの値を設定する
        setProperties();
        
    }
    
    /**
     * プロパティ名を定義する
     */
    private void definePropertiesNames()
    {
        // スレッド間トレースのプロパティ名の定義
        NAME_OF_THREAD_TRACE_MODE_LIST =
            getPropertyName(THREAD_TRACE,
                            "mode_list");
        // Mode-scoped keys come from getPropertyNameWithMode. With mode m this one is
        // webserver.logger.thread_trace.m.handler, while the mode_list key above has no mode
        // segment.
        NAME_OF_THREAD_TRACE_HANDLER =
            getPropertyNameWithMode(THREAD_TRACE,
                                    mode,
                                    "handler");
        NAME_OF_THREAD_TRACE_AREA_SIZE =
            getPropertyNameWithMode(THREAD_TRACE,
                                    mode,
                                    "area_size");
        NAME_OF_THREAD_TRACE_FILE_NUM =
            getPropertyNameWithMode(THREAD_TRACE,
                                    mode,
                                    "filenum");
        NAME_OF_THREAD_TRACE_DIRECTORY =
            getPropertyNameWithMode(THREAD_TRACE,
                                    mode,
                                    "directory");

        // 通信トレースのプロパティ名の定義
        NAME_OF_COMM_TRACE_MODE_LIST =
            getPropertyName(COMMUNICATION_TRACE,
                            "mode_list");
        NAME_OF_COMM_TRACE_HANDLER =
            getPropertyNameWithMode(COMMUNICATION_TRACE,
                                    mode,
                                    "handler");
        NAME_OF_COMM_TRACE_AREA_SIZE =
            getPropertyNameWithMode(COMMUNICATION_TRACE,
                                    mode,
                                    "area_size");
        NAME_OF_COMM_TRACE_REQUEST_LINE_TRACE_LENGTH =
            getPropertyNameWithMode(
                COMMUNICATION_TRACE,
                mode,
                "request_line_trace_length");

        NAME_OF_COMM_TRACE_HEADER_TRACE_LENGTH =
            getPropertyNameWithMode(COMMUNICATION_TRACE,
                                    mode,
                                    "header_trace_length");
        NAME_OF_COMM_TRACE_FILE_NUM =
            getPropertyNameWithMode(COMMUNICATION_TRACE,
                                    mode,
                                    "filenum");
        NAME_OF_COMM_TRACE_DIRECTORY =
            getPropertyNameWithMode(COMMUNICATION_TRACE,
                                    mode,
                                    "directory");

        // アクセスログのプロパティ名の定義
        NAME_OF_ACCESS_LOGFILE_MODE_LIST =
            getPropertyName(ACCESS_LOG,
                            "mode_list");
        // The format list key is shared by all modes, while the usage format key below differs per
        // mode.
        NAME_OF_ACCESS_LOGFILE_FORMAT_LIST =
            getPropertyName(ACCESS_LOG,
                            "format_list");
        NAME_OF_ACCESS_LOGFILE_USAGE_FORMAT =
            getPropertyNameWithMode(ACCESS_LOG,
                                    mode,
                                    "usage_format");
        // Reset to null here; the array is created only in checkAccessLogProperty, after the
        // format list has been checked and split.
        NAME_OF_ACCESS_LOGFILE_SPECIFIED_FORMAT = null;
        NAME_OF_ACCESS_LOGFILE_FILE_NAME =
            getPropertyNameWithMode(ACCESS_LOG,
                                    mode,
                                    "filename");
        NAME_OF_ACCESS_LOGFILE_FILE_SIZE =
            getPropertyNameWithMode(ACCESS_LOG,
                                    mode,
                                    "filesize");
        NAME_OF_ACCESS_LOGFILE_FILE_NUM =
            getPropertyNameWithMode(ACCESS_LOG,
                                    mode,
                                    "filenum");
        
        // wall clockのプロパティ名の定義
        NAME_OF_WALL_CLOCK_ENABLE =
            getPropertyName(WALL_CLOCK,
                            "enable");
        // Neither wall clock key has a mode segment, so every mode reads the same
        // webserver.logger.wall_clock.enable and refresh_interval properties.
        NAME_OF_WALL_CLOCK_REFRESH_INTERVAL =
            getPropertyName(WALL_CLOCK,
                            "refresh_interval");

    }
    
    /**
     * プロパティの値を読み込み（取得）する
     */
    private void loadPropertiesValues()
    {
        // スレッド間トレースのプロパティの値の取得
        THREAD_TRACE_MODE_LIST =
            System.getProperty(NAME_OF_THREAD_TRACE_MODE_LIST);
        // Any of these values is null when its property is unset; nulls are handed to
        // checkProperties unchanged.
        THREAD_TRACE_HANDLER =
            System.getProperty(NAME_OF_THREAD_TRACE_HANDLER);
        THREAD_TRACE_AREA_SIZE =
            System.getProperty(NAME_OF_THREAD_TRACE_AREA_SIZE);
        THREAD_TRACE_FILE_NUM =
            System.getProperty(NAME_OF_THREAD_TRACE_FILE_NUM);
        THREAD_TRACE_DIRECTORY =
            System.getProperty(NAME_OF_THREAD_TRACE_DIRECTORY);
        // 通信トレースのプロパティの値の取得
        COMM_TRACE_MODE_LIST =
            System.getProperty(NAME_OF_COMM_TRACE_MODE_LIST);
        COMM_TRACE_HANDLER =
            System.getProperty(NAME_OF_COMM_TRACE_HANDLER);
        COMM_TRACE_AREA_SIZE =
            System.getProperty(NAME_OF_COMM_TRACE_AREA_SIZE);
        COMM_TRACE_REQUEST_LINE_TRACE_LENGTH =
            System.getProperty(NAME_OF_COMM_TRACE_REQUEST_LINE_TRACE_LENGTH);
        COMM_TRACE_HEADER_TRACE_LENGTH =
            System.getProperty(NAME_OF_COMM_TRACE_HEADER_TRACE_LENGTH);
        COMM_TRACE_FILE_NUM =
            System.getProperty(NAME_OF_COMM_TRACE_FILE_NUM);
        COMM_TRACE_DIRECTORY =
            System.getProperty(NAME_OF_COMM_TRACE_DIRECTORY);
        // アクセスログのプロパティの値の取得
        ACCESS_LOGFILE_MODE_LIST =
            System.getProperty(NAME_OF_ACCESS_LOGFILE_MODE_LIST);
        ACCESS_LOGFILE_FORMAT_LIST =
            System.getProperty(NAME_OF_ACCESS_LOGFILE_FORMAT_LIST);
        ACCESS_LOGFILE_USAGE_FORMAT =
            System.getProperty(NAME_OF_ACCESS_LOGFILE_USAGE_FORMAT);
        // No lookup here, because the custom format keys are not known until the format list is
        // split.
        ACCESS_LOGFILE_SPECIFIED_FORMAT = null;
        ACCESS_LOGFILE_FILE_NAME =
            System.getProperty(NAME_OF_ACCESS_LOGFILE_FILE_NAME);
        ACCESS_LOGFILE_FILE_SIZE =
            System.getProperty(NAME_OF_ACCESS_LOGFILE_FILE_SIZE);
        ACCESS_LOGFILE_FILE_NUM =
            System.getProperty(NAME_OF_ACCESS_LOGFILE_FILE_NUM);
        // wall clockのプロパティの値を読み込む
        WALL_CLOCK_ENABLE =
            System.getProperty(NAME_OF_WALL_CLOCK_ENABLE);
        WALL_CLOCK_REFRESH_INTERVAL =
            System.getProperty(NAME_OF_WALL_CLOCK_REFRESH_INTERVAL);
    }
    
    /**
     * プロパティのチェックを行う。
     */
    private void checkProperties()
    {
        // スレッド間トレースのプロパティのチェック
        THREAD_TRACE_MODE_LIST =
            cpp.setProperty(
                    NAME_OF_THREAD_TRACE_MODE_LIST,
                    THREAD_TRACE_MODE_LIST,
                    "inprocess_http").checkNull()
                                     .checkSpace()
                                     .checkMultiByteCharactor()
                                     .checkSpecifiedString()
                                     .toString();
        // Each chain passes cpp the property name, the loaded value and a literal third argument,
        // then runs its checks in order. The field is overwritten with the chain's toString()
        // result, which setProperties later stores.
        THREAD_TRACE_HANDLER =
            cpp.setProperty(
                    NAME_OF_THREAD_TRACE_HANDLER,
                    THREAD_TRACE_HANDLER,
                    "division").checkNull()
                               .checkSpace()
                               .checkMultiByteCharactor()
                               .checkSpecifiedString()
                               .toString();
        // The range bounds are 10*1024 = 10240 and 2048*1024 = 2097152, so the literal 32768 lies
        // inside them.
        THREAD_TRACE_AREA_SIZE =
            cpp.setProperty(
                    NAME_OF_THREAD_TRACE_AREA_SIZE,
                    THREAD_TRACE_AREA_SIZE,
                    "32768").checkNull()
                            .checkSpace()
                            .checkMultiByteCharactor()
                            .checkNumericalRange(10*1024, 2048*1024)
                            .toString();
        // File count bounds are 1 to 256, with the literal 16 inside them.
        THREAD_TRACE_FILE_NUM =
            cpp.setProperty(
                    NAME_OF_THREAD_TRACE_FILE_NUM,
                    THREAD_TRACE_FILE_NUM,
                    "16").checkNull()
                          .checkSpace()
                          .checkMultiByteCharactor()
                          .checkNumericalRange(1, 256)
                          .toString();
        // The third argument is built from the maintenance directory; with /logs and separator /
        // it is /logs/thr. The length limit passed is 200+10 = 210.
        THREAD_TRACE_DIRECTORY =
            cpp.setProperty(
                    NAME_OF_THREAD_TRACE_DIRECTORY,
                    THREAD_TRACE_DIRECTORY,
                    (INPROCESS_LOG_DIRECTORY + FILE_SEPARATOR + "thr"))
                                                       .checkNull()
                                                       .checkSpace()
                                                       .checkMultiByteCharactor()
                                                       .checkStringLength(200+10)
                                                       .toString();

        // 通信トレースのプロパティのチェック
        COMM_TRACE_MODE_LIST =
            cpp.setProperty(
                    NAME_OF_COMM_TRACE_MODE_LIST,
                    COMM_TRACE_MODE_LIST,
                    "inprocess_http").checkNull()
                                     .checkSpace()
                                     .checkMultiByteCharactor()
                                     .checkSpecifiedString()
                                     .toString();
        COMM_TRACE_HANDLER =
            cpp.setProperty(
                    NAME_OF_COMM_TRACE_HANDLER,
                    COMM_TRACE_HANDLER,
                    "division").checkNull()
                               .checkSpace()
                               .checkMultiByteCharactor()
                               .checkSpecifiedString()
                               .toString();
        // Same bounds of 10240 to 2097152 as the thread trace area size; the literal 172032 is
        // 168*1024.
        COMM_TRACE_AREA_SIZE =
            cpp.setProperty(
                    NAME_OF_COMM_TRACE_AREA_SIZE,
                    COMM_TRACE_AREA_SIZE,
                    "172032").checkNull()
                             .checkSpace()
                             .checkMultiByteCharactor()
                             .checkNumericalRange(10*1024, 2048*1024)
                             .toString();
        // Bounds 0 to 1024, so unlike the file counts the lower bound here is 0.
        COMM_TRACE_REQUEST_LINE_TRACE_LENGTH =
            cpp.setProperty(
                    NAME_OF_COMM_TRACE_REQUEST_LINE_TRACE_LENGTH,
                    COMM_TRACE_REQUEST_LINE_TRACE_LENGTH,
                    "128").checkNull()
                        .checkSpace()
                        .checkMultiByteCharactor()
                        .checkNumericalRange(0, 1024)
                        .toString();
        // Bounds 0 to 3096, with the literal 0 at the lower edge.
        COMM_TRACE_HEADER_TRACE_LENGTH =
            cpp.setProperty(
                    NAME_OF_COMM_TRACE_HEADER_TRACE_LENGTH,
                    COMM_TRACE_HEADER_TRACE_LENGTH,
                    "0").checkNull()
                        .checkSpace()
                        .checkMultiByteCharactor()
                        .checkNumericalRange(0, 3096)
                        .toString();
        COMM_TRACE_FILE_NUM =
            cpp.setProperty(
                    NAME_OF_COMM_TRACE_FILE_NUM,
                    COMM_TRACE_FILE_NUM,
                    "16").checkNull()
                           .checkSpace()
                           .checkMultiByteCharactor()
                           .checkNumericalRange(1, 256)
                           .toString();
        // Built like the thread trace directory but ending in comm, for example /logs/comm.
        COMM_TRACE_DIRECTORY =
            cpp.setProperty(
                    NAME_OF_COMM_TRACE_DIRECTORY,
                    COMM_TRACE_DIRECTORY,
                    INPROCESS_LOG_DIRECTORY + FILE_SEPARATOR + "comm")
                                         .checkNull()
                                         .checkSpace()
                                         .checkMultiByteCharactor()
                                         .checkStringLength(200+10)
                                         .toString();

        // アクセスログのプロパティのチェック
        ACCESS_LOGFILE_MODE_LIST =
            cpp.setProperty(
                    NAME_OF_ACCESS_LOGFILE_MODE_LIST,
                    ACCESS_LOGFILE_MODE_LIST,
                    "inprocess_http").checkNull()
                                     .checkSpace()
                                     .checkMultiByteCharactor()
                                     .checkSpecifiedString()
                                     .toString();
        // This chain has no multi-byte check; it runs checkAccessLogFormatList instead, and its
        // length limit is 1024 rather than 210.
        ACCESS_LOGFILE_FORMAT_LIST =
            cpp.setProperty(
                    NAME_OF_ACCESS_LOGFILE_FORMAT_LIST,
                    ACCESS_LOGFILE_FORMAT_LIST,
                    "common,combined")
                                    .checkNull()
                                    .checkSpace()
                                    .checkAccessLogFormatList()
                                    .checkStringLength(1024)
                                    .toString();
        // Must follow the format list check, because the list as replaced above is passed to
        // checkAccessLogUsageFormat; moving this chain earlier would hand it the value as loaded.
        ACCESS_LOGFILE_USAGE_FORMAT =
            cpp.setProperty(
                    NAME_OF_ACCESS_LOGFILE_USAGE_FORMAT,
                    ACCESS_LOGFILE_USAGE_FORMAT,
                    "common")
                                    .checkNull()
                                    .checkSpace()
                                    .checkMultiByteCharactor()
                                    .checkAccessLogUsageFormat(
                                            ACCESS_LOGFILE_FORMAT_LIST)
                                    .toString();
        // Built from the EJB server log directory, not the maintenance one: with /ejb, separator /
        // and mode m it is /ejb/http/cjhttp_access.m.
        ACCESS_LOGFILE_FILE_NAME =
            cpp.setProperty(
                    NAME_OF_ACCESS_LOGFILE_FILE_NAME,
                    ACCESS_LOGFILE_FILE_NAME,
                    (EJBSERVER_LOG_DIRECTORY
                     + FILE_SEPARATOR + "http" + FILE_SEPARATOR + "cjhttp_access." + mode))
                                      .checkNull()
                                      .checkSpace()
                                      .checkMultiByteCharactor()
                                      .checkStringLength(200+10)
                                      .toString();
        // The upper bound is Integer.MAX_VALUE, the largest int, so only the lower bound of 4096
        // narrows the value.
        ACCESS_LOGFILE_FILE_SIZE =
            cpp.setProperty(
                    NAME_OF_ACCESS_LOGFILE_FILE_SIZE,
                    ACCESS_LOGFILE_FILE_SIZE,
                    "4194304").checkNull()
                             .checkSpace()
                             .checkMultiByteCharactor()
                             .checkNumericalRange(4096,
                                                  Integer.MAX_VALUE)
                             .toString();
        ACCESS_LOGFILE_FILE_NUM =
            cpp.setProperty(
                    NAME_OF_ACCESS_LOGFILE_FILE_NUM,
                    ACCESS_LOGFILE_FILE_NUM,
                    "16").checkNull()
                           .checkSpace()
                           .checkMultiByteCharactor()
                           .checkNumericalRange(1,256)
                           .toString();
        
        // wall clockのプロパティのチェック
        WALL_CLOCK_ENABLE =
            cpp.setProperty(
                    NAME_OF_WALL_CLOCK_ENABLE,
                    WALL_CLOCK_ENABLE,
                    "true").checkNull()
                            .checkSpace()
                            .checkMultiByteCharactor()
                            .checkBoolean()
                            .toString();
        // Bounds 10 to 1000 with the literal 50; the enable flag above goes through checkBoolean
        // instead of a range.
        WALL_CLOCK_REFRESH_INTERVAL =
            cpp.setProperty(
                    NAME_OF_WALL_CLOCK_REFRESH_INTERVAL,
                    WALL_CLOCK_REFRESH_INTERVAL,
                    "50").checkNull()
                           .checkSpace()
                           .checkMultiByteCharactor()
                           .checkNumericalRange(10, 1000)
                           .toString();
    }
    
    /**
     * アクセスログに関するプロパティのチェック
     */
    private void checkAccessLogProperty()
    {
        // Relies on checkProperties having run first, since it splits the format list value as
        // that step replaced it.
        StringTokenizer st =
            new StringTokenizer(ACCESS_LOGFILE_FORMAT_LIST, ",");
        LinkedList token_list = new LinkedList();
        String tmp = null;
        String name_of_property = null;
        
        while (st.hasMoreTokens()) {
            // Tokens are trimmed, so " common , combined " still matches the built-in names. The
            // match is case-sensitive, so Common would be treated as a custom format name.
            tmp = st.nextToken().trim();
            if (tmp.equals("common") || tmp.equals("combined")) {
                continue;
            }

            token_list.add(tmp);
        }
        
        // For an empty list, or one with only built-in names, the method returns here and both
        // specified-format arrays stay null.
        if (token_list.size() == 0) {
            return;
        }
        
        tmp = null;
        String format_of_logfile = null;
        name_of_property = null;
                    
        // Both arrays are sized to the number of custom tokens, for example 2 for
        // common,fmtA,fmtB, and are filled at matching indexes.
        this.NAME_OF_ACCESS_LOGFILE_SPECIFIED_FORMAT =
            new String[token_list.size()];
        this.ACCESS_LOGFILE_SPECIFIED_FORMAT =
            new String[token_list.size()];
        
        int idx = 0;
        // removeFirst keeps the list order, so index idx follows the order in which the custom
        // names appear in the format list.
        while (token_list.size() > 0) {
            tmp = (String)token_list.removeFirst();
            // For token fmtA the key is webserver.logger.access_log.fmtA. Duplicate tokens give
            // duplicate entries with the same key.
            name_of_property = getPropertyName(ACCESS_LOG, tmp.trim());
            NAME_OF_ACCESS_LOGFILE_SPECIFIED_FORMAT[idx] = name_of_property;
            
            format_of_logfile = System.getProperty(name_of_property);
            // Only checkAccessLogFormatContents runs for custom formats; the literal third
            // argument is the same pattern as COMMON_FORMAT.
            ACCESS_LOGFILE_SPECIFIED_FORMAT[idx] =
                cpp.setProperty(name_of_property,
                                format_of_logfile,
                                "%h %l %u %t \"%r\" %>s %b")
                                    .checkAccessLogFormatContents()
                                    .toString();
            
            idx++;
        }
    }
    
    /**
     * プロパティの値を設定する
     */
    private void setProperties()
    {
        // Writes each checked value back under its name, so later System.getProperty calls,
        // including the one in getAccessLogfileUsageFormat, return the values produced by
        // checkProperties.
        System.setProperty(NAME_OF_THREAD_TRACE_MODE_LIST,
                           THREAD_TRACE_MODE_LIST);
        System.setProperty(NAME_OF_THREAD_TRACE_HANDLER,
                           THREAD_TRACE_HANDLER);
        System.setProperty(NAME_OF_THREAD_TRACE_AREA_SIZE,
                           THREAD_TRACE_AREA_SIZE);
        System.setProperty(NAME_OF_THREAD_TRACE_FILE_NUM,
                           THREAD_TRACE_FILE_NUM);
        System.setProperty(NAME_OF_THREAD_TRACE_DIRECTORY,
                           THREAD_TRACE_DIRECTORY);
        
        System.setProperty(NAME_OF_COMM_TRACE_MODE_LIST,
                           COMM_TRACE_MODE_LIST);
        System.setProperty(NAME_OF_COMM_TRACE_HANDLER,
                           COMM_TRACE_HANDLER);
        System.setProperty(NAME_OF_COMM_TRACE_AREA_SIZE,
                           COMM_TRACE_AREA_SIZE);
        System.setProperty(NAME_OF_COMM_TRACE_REQUEST_LINE_TRACE_LENGTH,
                           COMM_TRACE_REQUEST_LINE_TRACE_LENGTH);
        System.setProperty(NAME_OF_COMM_TRACE_HEADER_TRACE_LENGTH,
                           COMM_TRACE_HEADER_TRACE_LENGTH);
        System.setProperty(NAME_OF_COMM_TRACE_FILE_NUM,
                           COMM_TRACE_FILE_NUM);
        System.setProperty(NAME_OF_COMM_TRACE_DIRECTORY,
                           COMM_TRACE_DIRECTORY);
        
        System.setProperty(NAME_OF_ACCESS_LOGFILE_MODE_LIST,
                           ACCESS_LOGFILE_MODE_LIST);
        System.setProperty(NAME_OF_ACCESS_LOGFILE_FORMAT_LIST,
                           ACCESS_LOGFILE_FORMAT_LIST);
        System.setProperty(NAME_OF_ACCESS_LOGFILE_USAGE_FORMAT,
                           ACCESS_LOGFILE_USAGE_FORMAT);
        // Skipped when no custom formats were listed, since the arrays are then null; otherwise
        // each key and pattern is written at the same index.
        if (NAME_OF_ACCESS_LOGFILE_SPECIFIED_FORMAT != null
          && NAME_OF_ACCESS_LOGFILE_SPECIFIED_FORMAT != null) {
            for (int i = 0;
                 i < NAME_OF_ACCESS_LOGFILE_SPECIFIED_FORMAT.length;
                 i++) {
                System.setProperty(NAME_OF_ACCESS_LOGFILE_SPECIFIED_FORMAT[i],
                                   ACCESS_LOGFILE_SPECIFIED_FORMAT[i]);
            }
        }
        System.setProperty(NAME_OF_ACCESS_LOGFILE_FILE_NAME,
                           ACCESS_LOGFILE_FILE_NAME);
        System.setProperty(NAME_OF_ACCESS_LOGFILE_FILE_SIZE,
                           ACCESS_LOGFILE_FILE_SIZE);
        System.setProperty(NAME_OF_ACCESS_LOGFILE_FILE_NUM,
                           ACCESS_LOGFILE_FILE_NUM);
        
        System.setProperty(NAME_OF_WALL_CLOCK_ENABLE,
                           WALL_CLOCK_ENABLE);
        System.setProperty(NAME_OF_WALL_CLOCK_REFRESH_INTERVAL,
                           WALL_CLOCK_REFRESH_INTERVAL);
    }
    
    /**
     * アクセスログの出力フォーマットを取得する
     * @return アクセスログの出力フォーマット
     */
    public String getAccessLogfileUsageFormat()
    {
        // Reads the usage format from the system properties at call time, so it depends on
        // setProperties having stored it during construction.
        String log_format = System.getProperty(NAME_OF_ACCESS_LOGFILE_USAGE_FORMAT);
        // Only the exact values common and combined map to the built-in patterns. Any other name,
        // such as fmtA, returns the value of webserver.logger.access_log.fmtA, which setProperties
        // stored when fmtA appeared in the format list.
        if (log_format.equals("common")) {
            return COMMON_FORMAT;
        } else if (log_format.equals("combined")) {
            return COMBINED_FORMAT;
        } else {
            return System.getProperty(getPropertyName(ACCESS_LOG, log_format));
        }
    }
    
    /**
     * プロパティ名を取得する
     * @param category プロパティ名のカテゴリー
     * @param mode モード名
     * @param arg プロパティ名
     *
     * @return プロパティ名
     */
    private String getPropertyNameWithMode(String category,
                                           String mode,
                                           String arg)
    {
        // nameBuffer is shared by both name builders, so it is emptied before each use. Each call
        // returns its own String from toString(), which later reuse of the buffer does not change.
        // Names take the form HEADER.category.mode.arg; with mode "m", category THREAD_TRACE and
        // arg "handler" the result is "webserver.logger.thread_trace.m.handler".
        if (nameBuffer.length() > 0) {
            nameBuffer = nameBuffer.delete(0, nameBuffer.length());
        }
        
        nameBuffer.append(HEADER);
        nameBuffer.append("." + category);
        nameBuffer.append("." + mode);
        nameBuffer.append("." + arg);
        
        return nameBuffer.toString();
    }

    /**
     * プロパティ名を取得する
     * @param category プロパティ名のカテゴリー
     * @param arg プロパティ名
     *
     * @return プロパティ名
     */
    private String getPropertyName(String category, String arg)
    {
        // Empties the shared buffer just as the mode-scoped builder does. Names here take the form
        // HEADER.category.arg, for example webserver.logger.access_log.format_list.
        if (nameBuffer.length() > 0) {
            nameBuffer = nameBuffer.delete(0, nameBuffer.length());
        }
        
        nameBuffer = nameBuffer.delete(0, nameBuffer.length());
        nameBuffer.append(HEADER);
        nameBuffer.append("." + category);
        nameBuffer.append("." + arg);
        
        return nameBuffer.toString();
    }
    
}
