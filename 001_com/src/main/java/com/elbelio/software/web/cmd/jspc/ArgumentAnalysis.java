/*
 * Parses and checks the arguments of the JSP precompile command, then exposes the results through
 * getters. Callers run checkLogLevel first, which reads only -loglevel and skips every other
 * option's value. They then run analyze, which checks all other options and collects bare tokens
 * as JSP file names. Both methods share the args array and the argPos cursor, and each resets
 * argPos to zero. Any rejected option logs a message and returns false at once. As a side effect,
 * the -javacopt value is split into the static javacDefaultOptions and javacOptions of
 * WebContainerProperties.
 */
package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.container.WebContainerProperties;
import com.elbelio.software.web.tools.FileChecker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * jspプリコンパイルコマンドの引数解析を行います。
 *
 */
public class ArgumentAnalysis {

    
	// ---------------------------------------------------------------
	private static Logger logger = Logger.getLogger("WebContainer");

	/**
	 * Accepted -source values, compared exactly after trimming: "1.5" and " 5 " pass, while "1.6"
	 * is rejected with KDJE53418-E.
	 */
	private static final String sourceOptionValue[] = {"1.3", "1.4", "1.5", "5"};

    /**
     * jspプルコンパイル時オプション：-jspworkdir
     */
    private final static String SWITCH_JSPWORKDIR = "-jspworkdir";
    /**
     * jspプルコンパイル時オプション：-classpath
     */
    private final static String SWITCH_CLASSPATH = "-classpath";
    /**
     * jspプルコンパイル時オプション：-excludefile
     */
    private final static String SWITCH_EXCLUDEFILE = "-excludefile";
    /**
     * jspプルコンパイル時オプション：-excludelist
     */
    private final static String SWITCH_EXCLUDELIST = "-excludelist";
    /**
     * jspプルコンパイル時オプション：-source
     */
    private final static String SWITCH_SOURCE = "-source";
    /**
     * jspプルコンパイル時オプション：-keepgenerated
     */
    private final static String SWITCH_KEEPGENERATED = "-keepgenerated";
    /**
     * jspプルコンパイル時オプション：-resultlist
     */
    private final static String SWITCH_RESULTLIST = "-resultlist";
    /**
     * jspプルコンパイル時オプション：-loglevel
     */
    private final static String SWITCH_LOGLEVEL = "-loglevel";
    /**
     * jspプルコンパイル時オプション：-javacopt
     */
    private final static String SWITCH_JAVACOPT = "-javacopt";
    /**
     * jspプルコンパイル時オプション：-root
     */
    private final static String SWITCH_ROOT = "-root";
    /**
     * jspプルコンパイル時オプション：-customactiondeclarevariable
     */
    private final static String SWITCH_CUSTOMDECVAR = "-customactiondeclarevariable";
    /**
     * jspプルコンパイル時オプション：-usebeannocheckclass
     */
    private final static String SWITCH_USEBEANNOCHECKCLASS = "-usebeannocheckclass";
    /**
     * jspプリコンパイル時オプション：-tagrtexprvalueterminate
     */
    private final static String SWITCH_RTEXPRVALUETERMINATE = "-tagrtexprvalueterminate";
    /**
     * jspプリコンパイル時オプション：-tagnocheckrtexprvalue
     */
    private final static String SWITCH_NOCHECKRTEXPRVALUE = "-tagnocheckrtexprvalue";
    /**
     * jspプリコンパイル時オプション：-taglibnocheckprefix
     */
    private final static String SWITCH_NOCHECKPREFIX = "-taglibnocheckprefix";
    /**
     * jspプルコンパイル時オプション：-pageencoding
     */
    private final static String SWITCH_PAGEENCODING = "-pageencoding";

    /**
     * Reserved names that -jspworkdir may not take. They are compared ignoring case, so "Lib" or
     * "TAGS" is rejected too.
     */
    private final static String[] INVALID_DIR_NAMES = {"classes", "lib", "tags"};

    // loglevelに設定可能な値
    private final static String ERROR   = "error";
    /**
     * Log level values are compared case-sensitively in checkLogLevel, so "ERROR" is rejected.
     */
    private final static String WARNING = "warning";
    private final static String INFO    = "info";
    private final static String DEBUG   = "debug";



	// ------------------------------------------------------------------
	
	private String                jspWorkDirName  = "prirelia_jsp_work";
	/**
	 * Stays null unless -classpath is given; the getter then returns null.
	 */
	private ArrayList<String>     classpath       = null;
	/**
	 * Normalized paths from either -excludefile or -excludelist, which exclude each other. The
	 * TreeSet keeps them sorted and free of duplicates.
	 */
	private TreeSet<String>       excludeFiles    = null;
	private boolean               keepGenerated   = false;
	private File                  resultFile      = null;
	private String                logLevel        = ERROR;
	private File                  rootDir         = null;
	/**
	 * Created only when the first bare argument appears, so it stays null if no JSP file is named.
	 */
	private TreeSet<String>       jspFiles        = null;
	private String                source          = null;
	private String                pageEncoding    = null;
	/**
	 * Index of the next unread token in args. It is advanced only by nextArgs and shared by
	 * analyze and checkLogLevel.
	 */
	private int                   argPos          = 0;
	private String[]              args            = null;
	private boolean               customDecVar    = false;
	private boolean               useBeanNoCheckClass = false;
	private boolean               rtexprvalueTerminate = false;
	private boolean               noCheckRtexprvalue   = false;
	private boolean               noCheckPrefix        = false;




    /**
     * 引数を解析する。
     * @param args 引数
     * @return 引数が有効かどうかを返す。
     *          有効 true、無効 false
     */
	public boolean analyze(String[] args) {

		// Replaces whatever checkLogLevel stored and rewinds the cursor, so analyze rereads the
		// same arguments from the first token.
		this.args = args;

		argPos = 0;
		String token = null;
		// These per-call flags detect an option given twice. Each is set only after its value
		// passes, so a repeat is reported as KDJE53427-E.
		boolean isSetJspwork = false;
		boolean isSetClasspath = false;
		boolean isSetExcludefile = false;
		boolean isSetExcludelist = false;
		boolean isSetSource = false;
		boolean isSetKeepgenerated = false;
		boolean isSetResultfile = false;
		boolean isSetJavacopt = false;
		boolean isSetRoot = false;
		boolean isSetPageEncoding = false;
        boolean isCustomDecVar = false;
        boolean isUseBeanNoCheckClass = false;
        boolean isRtexprvalueTerminate = false;
        boolean isNoCheckRtexprvalue = false;
        boolean isNoCheckPrefix = false;

		// An empty array is an error, so args must be non-null.
		if (args.length <= 0) {
			logger.message(1L, "KDJE53431-E");
			printUsage();
			return false;
		}

		// Each branch pulls its own value with nextArgs. An option in last position therefore gets
		// null and is reported as having no value.
		while ((token = nextArgs()) != null) {

			// -jspworkdir
			if (token.equals(SWITCH_JSPWORKDIR)) {
				if (isSetJspwork) {
					illegalMultipleOptions(SWITCH_JSPWORKDIR);
					printUsage();
					return false;
				}
				String optionValue = nextArgs();
				if (optionValue != null) {
					// After trimming, the value must match [\w]* (ASCII letters, digits and
					// underscore), so "work-1" fails. An all-space value trims to "" and matches.
					optionValue = optionValue.trim();
					
					// jspworkdirは英数字以外を許可しない。
		            Pattern p = Pattern.compile("[\\w]*");
		            Matcher m = p.matcher(optionValue);
		            if (!m.matches()) {
						logger.message(1L, "KDJE53418-E", new String[]{SWITCH_JSPWORKDIR, optionValue});
		                return false;
		            }
		            // jspworkdirに予約語が指定された場合はエラーとする。
		            for (int i = 0; i < INVALID_DIR_NAMES.length; i++) {
		            	if (optionValue.equalsIgnoreCase(INVALID_DIR_NAMES[i])) {
							logger.message(1L, "KDJE53422-E", new String[]{optionValue});
							return false;
		            	}
		            }					
					// Only a value that passed both checks replaces the default work directory
					// name.
					jspWorkDirName = optionValue;
				} else {
					noValueIsSpecified(SWITCH_JSPWORKDIR);
					printUsage();
					return false;
				}
				isSetJspwork = true;
			} else // -classpath
			if (token.equals(SWITCH_CLASSPATH)) {
				if (isSetClasspath) {
					illegalMultipleOptions(SWITCH_CLASSPATH);
					printUsage();
					return false;
				}
				String optionValue = nextArgs();
				if (optionValue != null) {
					optionValue = optionValue.trim();
					// Splits on File.pathSeparator (";" on Windows, ":" elsewhere).
					// StringTokenizer drops empty pieces, so "a.jar;;b.jar" yields two entries.
					classpath = new ArrayList<String>();
					analizeLineDelimitedPathSeparator(optionValue, classpath);
                    // パスのCharシーケンスをチェック
                    Iterator<String> i = classpath.iterator();
                    while(i.hasNext()) {
                        File classpathFile = new File(i.next());
                        // デバイス名の文字チェック
                        if (File.separatorChar == '\\') {
                            if (FileChecker.isDeviceFileName(classpathFile)) {
                                // KDJE53438-E='{0}' はJavaクラス実行対象の格納場所として指定できません。
                                logger.message(1L, "KDJE53438-E", new String[]{ classpathFile.getPath() });
                                return false;
                            }   
                        }
                    }
				} else {
					noValueIsSpecified(SWITCH_CLASSPATH);
					printUsage();
					return false;
				}
				isSetClasspath = true;
			} else // -excludefile
			if (token.equals(SWITCH_EXCLUDEFILE)) {
				if (isSetExcludefile) {
					illegalMultipleOptions(SWITCH_EXCLUDEFILE);
					printUsage();
					return false;
				}
				// Whichever of -excludefile and -excludelist comes second is rejected with
				// KDJE53430-E, without the usage message.
				if (isSetExcludelist) {
					logger.message(1L, "KDJE53430-E");
					return false;
				}
				String optionValue = nextArgs();
				if (optionValue != null) {
					optionValue = optionValue.trim();
					// Raw entries are collected first, then each one is validated and normalized.
					// A single bad entry rejects the whole option.
					ArrayList<String> rawExcludeFiles = new ArrayList<String>();
					excludeFiles = new TreeSet<String>();
					analizeLineDelimitedPathSeparator(optionValue, rawExcludeFiles);
					// ファイルパスを正規化する
					// 重複するファイルパスはTreeSetなので自動的に排除される
					Iterator<String> i = rawExcludeFiles.iterator();
				    while (i.hasNext()) {
				        String aJspFilePath = i.next();
				        String normalized = null;
				        if (!JspcUtil.validateJspFilePath(aJspFilePath) ||
				            (normalized = JspcUtil.normalizePath(aJspFilePath)) == null) {
							logger.message(1L, "KDJE53419-E", new String[]{aJspFilePath});
							return false;
				        }
			            // Two spellings that normalize to the same path are stored once.
			            excludeFiles.add(normalized);
				    }
				} else {
					noValueIsSpecified(SWITCH_EXCLUDEFILE);
					printUsage();
					return false;
				}
				isSetExcludefile = true;
			} else // -excludelist
			if (token.equals(SWITCH_EXCLUDELIST)) {
				if (isSetExcludelist) {
					illegalMultipleOptions(SWITCH_EXCLUDELIST);
					printUsage();
					return false;
				}
				if (isSetExcludefile) {
					logger.message(1L, "KDJE53430-E");
					return false;
				}
				String optionValue = nextArgs();
				if (optionValue != null) {
					optionValue = optionValue.trim();
					File excludedJspListFile = new File(optionValue);					
		            // ファイル名チェック
		            if (!checkFileName(excludedJspListFile)) {
		            	logger.message(1L, "KDJE53418-E", new String[]{SWITCH_EXCLUDELIST, optionValue});
		                return false;
		            }    					
                    ExcludedJspFiles ejf = new ExcludedJspFiles();
				    if (!ejf.readExcludedJspListFile(excludedJspListFile)) {
					    // エラーメッセージは出力済み
                        return false;
				    }
				    excludeFiles = (TreeSet)ejf.getExcludedJspFiles();
				} else {
					noValueIsSpecified(SWITCH_EXCLUDELIST);
					printUsage();
					return false;
				}
				isSetExcludelist = true;
			} else // -source
			if (token.equals(SWITCH_SOURCE)) {
				if (isSetSource) {
					illegalMultipleOptions(SWITCH_SOURCE);
					printUsage();
					return false;
				}
				String optionValue = nextArgs();
				if (optionValue != null) {
					optionValue = optionValue.trim();
					// Unlike the other options, isSetSource is set inside the match loop. It stays
					// false when no listed value matches.
					boolean match = false;
					for (int i=0; i<sourceOptionValue.length; i++){
						match = optionValue.equals(sourceOptionValue[i]);
						if (match) {
							source = optionValue;
							isSetSource = true;
							break;
						}
					}
					if (!match) {
						logger.message(1L, "KDJE53418-E", new String[]{SWITCH_SOURCE, optionValue});
						return false;
					}
				} else {
					noValueIsSpecified(SWITCH_SOURCE);
					printUsage();
					return false;
				}
			} else // -keepgenerated
			if (token.equals(SWITCH_KEEPGENERATED)) {
				if (isSetKeepgenerated) {
					illegalMultipleOptions(SWITCH_KEEPGENERATED);
					printUsage();
					return false;
				}
				// This flag option consumes no value token.
				keepGenerated = true;
				isSetKeepgenerated = true;
			} else // -resultlist
			if (token.equals(SWITCH_RESULTLIST)) {
				if (isSetResultfile) {
					illegalMultipleOptions(SWITCH_RESULTLIST);
					printUsage();
					return false;
				}
				String optionValue = nextArgs();
				if (optionValue != null) {
					optionValue = optionValue.trim();
					resultFile = new File(optionValue);
		            // ファイル名チェック
		            if (!checkFileName(resultFile)) {
		            	logger.message(1L, "KDJE53418-E", new String[]{SWITCH_RESULTLIST, optionValue});
		                return false;
		            }    					
				} else {
					noValueIsSpecified(SWITCH_RESULTLIST);
					printUsage();
					return false;
				}
				isSetResultfile = true;
			} else // -loglevel
			if (token.equals(SWITCH_LOGLEVEL)) {
				// 値はcheckLogLevelで検証済みのため読み飛ばす
				nextArgs();
			} else // -javacopt
				if (token.equals(SWITCH_JAVACOPT)) {
					if (isSetJavacopt) {
						illegalMultipleOptions(SWITCH_JAVACOPT);
						printUsage();
						return false;
					}
					// This value is not trimmed, and an empty string is treated like a missing
					// value. Options parsed before a quoting error have already been stored in
					// WebContainerProperties.
					String optionValue = nextArgs();
					// Value check
					if (optionValue != null && optionValue.length() != 0) {
							// A quoting error in the value stops analysis.
							if (!verifyJavacCompileOptions(optionValue)) {
								logger.message(1L, "KDJE53418-E", new String[]{SWITCH_JAVACOPT, optionValue});
								return false;
							}
					} else {
						noValueIsSpecified(SWITCH_JAVACOPT);
						printUsage();
						return false;
					}
					isSetJavacopt = true;
				} else
			// -root
			if (token.equals(SWITCH_ROOT)) {
				if (isSetRoot) {
					illegalMultipleOptions(SWITCH_ROOT);
					printUsage();
					return false;
				}
				String optionValue = nextArgs();
                if (optionValue != null) {
                    // This value is not trimmed. It must name an existing directory as judged by
                    // JspcUtil.validateDirectory.
                    rootDir = new File(optionValue);
                    // ROOTディレクトリ存在チェック
                    if (!JspcUtil.validateDirectory(rootDir)) {
                        // ディレクトリが存在しない場合、エラーメッセージを
						// 出力し、終了。
					    String dirName = null;
						try {
					        // The canonical path is used only for the error message. If it cannot
					        // be resolved, the absolute path is reported and the IOException is
					        // logged.
					        dirName = rootDir.getCanonicalPath();
					    } catch (IOException ioe) {
					    	// getCanonicalPathに失敗した場合、getAbsolutePathを使う
					    	dirName = rootDir.getAbsolutePath();
					    	logger.log(1L, "KDJE81806-E", ioe);
					    }
					    logger.message(1L, "KDJE53413-E", new String[]{dirName});
					    return false;
                    }
                } else {
                	noValueIsSpecified(SWITCH_ROOT);
                	printUsage();
                	return false;
                }
                isSetRoot = true;
		    } else {
		    // -pageencoding
		    if (SWITCH_PAGEENCODING.equals(token)) {
				if (isSetPageEncoding) {
					illegalMultipleOptions(SWITCH_PAGEENCODING);
					printUsage();
					return false;
				}
				// The field takes the value before it is checked, so a rejected encoding stays
				// stored even though analyze returns false.
				pageEncoding = nextArgs();
                if (pageEncoding != null) {
                    boolean verifyResult = verifyPageEncodingOption(pageEncoding);
                    if (verifyResult) {
                        isSetPageEncoding = true;
                    } else {
                        return false;
                    }
                } else {
                	noValueIsSpecified(SWITCH_PAGEENCODING);
                	printUsage();
                	return false;
                }
		    } else {
            // -customactiondeclarevariable
            if (token.equals(SWITCH_CUSTOMDECVAR)) {
                if (isCustomDecVar) {
                    illegalMultipleOptions(SWITCH_CUSTOMDECVAR);
                    printUsage();
                    return false;
                }
                customDecVar = true;
                isCustomDecVar = true;
            } else
            // -usebeannocheckclass
            if (token.equals(SWITCH_USEBEANNOCHECKCLASS)) {
                if (isUseBeanNoCheckClass) {
                    // "-usebeannocheckclass"の2重指定を行った場合
					illegalMultipleOptions(SWITCH_USEBEANNOCHECKCLASS);
					printUsage();
					return false;
                }
                useBeanNoCheckClass = true;
                isUseBeanNoCheckClass = true;
            } else
            // -tagrtexprvalueterminate
            if (token.equals(SWITCH_RTEXPRVALUETERMINATE)) {
                if (isRtexprvalueTerminate) {
                    // "-tagrtexprvalueterminate"の2重指定を行った場合
                    illegalMultipleOptions(SWITCH_RTEXPRVALUETERMINATE);
                    printUsage();
                    return false;
                }
                rtexprvalueTerminate = true;
                isRtexprvalueTerminate = true;
            } else
            // -tagnocheckrtexprvalue
            if (token.equals(SWITCH_NOCHECKRTEXPRVALUE)) {
                if (isNoCheckRtexprvalue) {
                    // "-tagnocheckrtexprvalue"の2重指定を行った場合
                    illegalMultipleOptions(SWITCH_NOCHECKRTEXPRVALUE);
                    printUsage();
                    return false;
                }
                noCheckRtexprvalue = true;
                isNoCheckRtexprvalue = true;
            } else
            // -taglibnocheckprefix
            if (token.equals(SWITCH_NOCHECKPREFIX)) {
                if (isNoCheckPrefix) {
                    // "-taglibnocheckprefix"の2重指定を行った場合
                    illegalMultipleOptions(SWITCH_NOCHECKPREFIX);
                    printUsage();
                    return false;
                }
                noCheckPrefix = true;
                isNoCheckPrefix = true;
            } else
			if (token.startsWith("-")) {
				logger.message(1L, "KDJE53434-E", new String[] { token });
				printUsage();
				return false;
			} else {
		    	// Any other token is a JSP file name. Duplicate names collapse in the sorted set.
		    	if(jspFiles == null) {
		            jspFiles = new TreeSet<String>();
				}
				jspFiles.add(token);
		    }
		    }
		    }

		}
		// -root is the only mandatory option. Its absence gives the same message as an empty
		// argument list.
		if (!isSetRoot) {
			logger.message(1L, "KDJE53431-E");
			printUsage();
			return false;
		}
		return true;
	}

    /*
     * ログレベルのチェックを行う。
     */
	public boolean checkLogLevel(String[] args) {

		// 変数の初期化
		this.args = args;
		// Rewinds the shared cursor so this pass reads args from the start, independently of
		// analyze.
		argPos = 0;
		boolean isSetLoglevel = false;
		String token = null;
		String optionValue = null;

		// 引数なしのエラーはanalyzeで出力する
		if (args.length <= 0) {
			// Returns true on no arguments so that analyze reports the error only once.
			return true;
		}

		while ((token = nextArgs()) != null) {

			// Skipping each option's value keeps the option/value pairs aligned, so only the token
			// right after -loglevel is read as its value. Flag options and file names fall to the
			// final branch and are ignored here.
			if (token.equals(SWITCH_JSPWORKDIR)) {
				optionValue = nextArgs();
				continue;
			} else if (token.equals(SWITCH_CLASSPATH)) {
				optionValue = nextArgs();
				continue;
			} else if (token.equals(SWITCH_EXCLUDEFILE)) {
				optionValue = nextArgs();
				continue;
			} else if (token.equals(SWITCH_EXCLUDELIST)) {
				optionValue = nextArgs();
				continue;
			} else if (token.equals(SWITCH_SOURCE)) {
				optionValue = nextArgs();
				continue;
			} else if (token.equals(SWITCH_KEEPGENERATED)) {
				continue;
			} else if (token.equals(SWITCH_RESULTLIST)) {
				optionValue = nextArgs();
				continue;
			} else if (token.equals(SWITCH_LOGLEVEL)) {
				if (isSetLoglevel) {
					illegalMultipleOptions(SWITCH_LOGLEVEL);
					printUsage();
					return false;
				}
				optionValue = nextArgs();
                // A missing value is reported. An invalid value returns false before logLevel
                // changes, so the field keeps its default "error".
                if (optionValue != null) {

				    // 有効な値はerror/warning/info/debug
				    if (! (optionValue.equals(ERROR)  || optionValue.equals(WARNING) ||
				                          optionValue.equals(INFO)   || optionValue.equals(DEBUG) )) {
					    logger.message(1L, "KDJE53418-E", new String[]{SWITCH_LOGLEVEL, optionValue});
				        return false;
				    }
					logLevel = optionValue;
                    isSetLoglevel = true;
                } else {
                    noValueIsSpecified(SWITCH_LOGLEVEL);
                    printUsage();
                    return false;
                }
			} else if (token.equals(SWITCH_JAVACOPT)) {
				optionValue = nextArgs();
			} else if (token.equals(SWITCH_ROOT)) {
				optionValue = nextArgs();
			} else if(SWITCH_PAGEENCODING.equals(token)){
				optionValue = nextArgs();
			} else {
				continue;
			}
		}
		return true;
	}

	
	
	/**
	 * 引数を読み込む
	 * @return 次の引数。残りがない場合はnull
	 */
	private String nextArgs() {
		// Returns null once the array is used up, and otherwise advances the cursor past the
		// returned token.
		if (argPos >= args.length) {
			return null;
		} else {
			return args[argPos++];
		}
	}

	
	/**
	 * パス区切り文字で区切られた値を分割し、リストに追加する。
	 * @param line： コマンドオプションの値
	 * @param result: 分割した値の格納先
	 */
	private void analizeLineDelimitedPathSeparator(String line,
			Collection<String> result) {
		// A null line adds nothing. Tokens are not trimmed, so surrounding spaces stay part of
		// each path.
		if (line != null) {
			StringTokenizer st = new StringTokenizer(line,
					File.pathSeparator);
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token != null) {
					result.add(token);
				}
			}
		}
	}

	
	/**
	 * オプションの指定の仕方のヘルプを表示 
	 */
	private void printUsage() {
		// 使用方法
		logger.message(1L, "KDJE53429-E");
	}

	private void illegalMultipleOptions(String multipleOption) {
		logger.message(1L, "KDJE53427-E", new String[] { multipleOption });
	}

	private void noValueIsSpecified(String optionName) {
		// The same message is used for invalid values, with an empty string standing in the value
		// slot.
		logger.message(1L, "KDJE53418-E", new String[] { optionName, "" });
	}

    /**
     * ファイル名チェックを行う
     * 
     * @param file ファイル
     * @return ファイル名のチェック結果。 正常=true、異常=false
     */
	private boolean checkFileName(File file) {
        // ファイル名チェック
		// 英数字、アンダースコア(_)、ドット(.)以外を許可しない。
        if (file != null) {
    	    // getName gives only the last path component. It must match [\w.]*, so "result_1.txt"
    	    // passes and "result-1.txt" fails; a null file is rejected.
    	    String fileName = file.getName();
            Pattern p = Pattern.compile("[\\w.]*");
            Matcher m = p.matcher(fileName);
            if (m.matches()) {
                // 正常処理
            	return true;
            }
        }
        return false;
	}

	
	// -------------------------------------------------
	// Getterメソッド
	// -------------------------------------------------
    /**
     * @return -jspworkdirで指定されたjsp_workディレクトリ名
     */
	public String getJspWorkDirName() {
		return jspWorkDirName;
	}
    /**
     * @return -classpathで指定されたクラスパス
     */
	public ArrayList<String> getClassPath() {
		// Returns the field itself rather than a copy, so callers that change the list change this
		// object's state.
		return classpath;
	}
    /**
     * @return -excludelist/-excludefileで指定されたjspプリコンパイル対象外ファイル名リスト
     */
	public TreeSet<String> getExcludeFiles() {
		return excludeFiles;
	}
    /**
     * @return -keepgeneratedのフラグ
     */
	public boolean isKeepGenerated() {
		return keepGenerated;
	}
    /**
     * @return -resultlistで指定されたファイル
     */
	public File getResultFile() {
		return resultFile;
	}
    /**
     * @return -loglevelで指定されたログレベル
     */
	public String getLogLevel() {
		return logLevel;
	}
	
    /**
     * @return -rootで指定されたドキュメントルートディレクトリ
     */
	public File getRootDir() {
		// Non-null after analyze returns true, because -root is mandatory.
		return rootDir;
	}
    /**
     * @return 引数で指定されたjspファイルリスト
     */
	public TreeSet<String> getJspFiles() {
        return jspFiles;	
	}
    /**
     * @return -sourceで指定されたsourceオプションの値
     */
	public String getSource() {
		return source;
	}
    /**
     * @return -pageencodingで指定されたjspファイルのエンコーディング
     */
	public String getPageEncoding() {
		return pageEncoding;
	}
	
	public boolean getCustomActionDecVar() { return customDecVar; }
	
	public boolean getUseBeanNoCheckClass() {
	    return useBeanNoCheckClass;
	}

	public boolean getRtexprvalueTerminate() {
		return rtexprvalueTerminate;
	}

	public boolean getNoCheckRtexprvalue() {
		return noCheckRtexprvalue;
	}

	public boolean getNoCheckPrefix() {
		return noCheckPrefix;
	}
    

    /**
     * 指定されたキャラセットのサポートを確認する。
     * @param encodingName キャラセット
     * @return true:サポートしている。 false:サポートしていない。
     */
    private boolean verifyPageEncodingOption(String encodingName) {
    	boolean supportedFlag = false;
        try {
            // Charset.isSupported throws for a syntactically illegal name such as "no such". That
            // exception is logged only at debug level, and the flag stays false.
            supportedFlag = Charset.isSupported(encodingName);
        } catch (Exception exp) {
			if (logger.isDebugCmpEnabled())
				logger.log(128L, "KDJE81830-E", exp);        	
        }
        if (!supportedFlag) {
            // KDJE53441-E=指定された-pageencodingオプションの値'{0}'はサポートしていません。
            logger.message(1L, "KDJE53441-E", new String[]{encodingName});
        }
        return supportedFlag;
    }
    
    /**
	 * javaコンパイルオプションのバリエーションチェック
	 * @return オプションの指定が正しい場合true、引用符の指定に誤りがある場合false
	 */
	private boolean verifyJavacCompileOptions(String javacOpt) {
		// start marks where the current token begins. defaultOptionsKey holds a pending
		// -classpath, -encoding or -sourcepath while it waits for its value token.
		int start = 0;
		String defaultOptionsKey = null; 
		int size = javacOpt.length(); 
		boolean quote = false;
		int pos;
		
		for(pos = 0;pos < size;pos++) {
			// A space ends a token only outside quotes. When spaces are consecutive, start equals
			// pos, so no empty token is produced.
			if(javacOpt.charAt(pos) == ' ') { // subString
				if(!quote) {
					if (start != pos) {
						String op = javacOpt.substring(start,pos);
						
						if (op.startsWith("\"")) {
							op = getOptionString(op);
						}
						
						// -classpath,-encoding,-sourcepathの場合
						// defaultOptionsに格納する
						if (("-classpath".equals(op)) || ("-encoding".equals(op)) || ("-sourcepath".equals(op))) {
							// The key keeps the token's raw text, so a quoted key is stored with
							// its quotes. Its value is paired on the next token.
							defaultOptionsKey = javacOpt.substring(start,pos);
						} else { 
							if (defaultOptionsKey != null) {
								// Example: "-encoding UTF-8 -g" puts -encoding=UTF-8 into
								// javacDefaultOptions and adds -g to javacOptions.
								WebContainerProperties.javacDefaultOptions.put(defaultOptionsKey, op);
								defaultOptionsKey = null;
							} else {
								// デフォルトオプション以外のjavacオプション指定
								// WebContainerProperties.javacOptionsに格納する
								WebContainerProperties.javacOptions.add(op);
							}
						}
					}
					start = pos + 1;
				}
			} else if (javacOpt.charAt(pos) == '\\') {
				// " and \"
				if((quote) && (javacOpt.charAt(pos+1) == '"')){
					pos++;
				}
			} else if (javacOpt.charAt(pos) == '"') {
				// A closing quote must be followed by a space or the end of the value, so "\"a
				// b\"c" returns false.
				if((quote) && (pos + 1 != size ) && (javacOpt.charAt(pos+1) != ' ')){
					return false;
				}
				quote = !quote;
			}
		}
		
		// The text after the last space is handled here. If it starts with a quote it must also
		// end with one, so -g "x is rejected.
		if(start != size) {
			// Last Option
			String opValue = javacOpt.substring(start, pos);
			
			// 最終オプション値は左右に"を持つ場合しか有効でない
			if (opValue.startsWith("\"")) {
				if (opValue.endsWith("\"")) {
					opValue = getOptionString(opValue);
				} else {
					return false;
				}
			}
			
			if (defaultOptionsKey != null) {
				WebContainerProperties.javacDefaultOptions.put(defaultOptionsKey, opValue);
				defaultOptionsKey = null;
			} else {
				WebContainerProperties.javacOptions.add(opValue);
			}
		}

		return true;
	}

	// 前後の"を外し、\"を"に置き換える
	private String getOptionString(String option) {
		
		// Drops the first and last characters and turns each \" into a quote: "\"a\\\"b\"" becomes
		// a"b.
		int index  = 0;
		int curr   = 0;
		String opt = null;
		
		StringBuffer optionBuffer = new StringBuffer(256);
		opt = option.substring(1, option.length() - 1);
		
		index = opt.indexOf("\\\"",curr);
		// Without any escaped quote, the stripped text is returned as is.
		if (index == -1) {
			return opt;
		}
		
		while(index != -1) {
			optionBuffer.append(opt.substring(curr, index));
			optionBuffer.append("\"");
			curr = index + 2;
			index = opt.indexOf("\\\"",curr);
		}
		
		optionBuffer.append(opt.substring(curr));
		
		return optionBuffer.toString();
	}

}
