/*
 * Applies set, del and exec actions, parsed from a definition XML into maps, to a key=value
 * configuration file, editing it line by line through the inherited FileEditor search, read,
 * replace, append and comment calls. Actions run in list order, so each one sees the lines written
 * by the ones before it. JVM options are checked against two tables, one of exact flags and one of
 * prefixes, and path keys are handled per entry. A value neither table accepts, or a bad regex,
 * logs KDJE30258-E, raises the shared error flag and throws ConvertException, which ends the
 * remaining actions.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CfgFileEditor extends FileEditor {

    /**
     * Flags that setOptionA accepts only on an exact match; such a flag is added as its own
     * add.jvm.arg line, and the only existing line it overwrites is one with no value.
     */
    private final static String[] DEF_OPTION_A = { "-Xprof",
                                           "-Xdebug",
                                           "-Xnoagent",
                                           "-XX:+PrintTenuringDistribution",
                                           "-XX:-PrintTenuringDistribution",
                                           "-XX:+HitachiJavaLogNoMoreOutput",
                                           "-XX:-HitachiJavaLogNoMoreOutput",
                                           "-XX:+HitachiNoShowMessageBox",
                                           "-XX:-HitachiNoShowMessageBox",
                                           "-XX:+HitachiOutOfMemoryCause",
                                           "-XX:-HitachiOutOfMemoryCause",
                                           "-XX:+HitachiOutOfMemoryStackTrace",
                                           "-XX:-HitachiOutOfMemoryStackTrace",
                                           "-XX:+HitachiThreadDump",
                                           "-XX:-HitachiThreadDump",
                                           "-XX:+HitachiVerboseGC",
                                           "-XX:-HitachiVerboseGC",
                                           "-XX:+HitachiVerboseGCPrintDate",
                                           "-XX:-HitachiVerboseGCPrintDate",
                                           "-XX:+HitachiOutputMilliTime",
                                           "-XX:-HitachiOutputMilliTime",
                                           "-XX:+HitachiCommaVerboseGC",
                                           "-XX:-HitachiCommaVerboseGC",
                                           "-XX:+HitachiVerboseGCPrintCause",
                                           "-XX:-HitachiVerboseGCPrintCause",
                                           "-XX:+HitachiFullCore",
                                           "-XX:-HitachiFullCore",
                                           "-XX:+ShowMessageBoxOnError",
                                           "-XX:StackYellowPages",
                                           "-XX:+HitachiReserveSwapSpace",
                                           "-XX:-HitachiReserveSwapSpace",
                                           "-XX:MaxJavaStackTraceDepth",
                                           "-XX:+HitachiVerboseGCPrintDate",
                                           "-XX:+HitachiThreadDumpToStdout",
                                           "-XX:-HitachiThreadDumpToStdout",
                                           "-XX:+HitachiOutOfMemoryAbort",
                                           "-XX:-HitachiOutOfMemoryAbort",
                                           "-XX:+HitachiJavaClassLibTrace",
                                           "-XX:-HitachiJavaClassLibTrace",
                                           "-XX:+HitachiLocalsInThrowable",
                                           "-XX:-HitachiLocalsInThrowable",
                                           "-XX:+HitachiLocalsSimpleFormat",
                                           "-XX:-HitachiLocalsSimpleFormat",
                                           "-XX:+HitachiTrueTypeInLocals",
                                           "-XX:-HitachiTrueTypeInLocals",
                                           "-XX:+HitachiLocalsInStackTrace",
                                           "-XX:-HitachiLocalsInStackTrace" };
    /**
     * Prefixes of options that carry a value. setOptionB takes the first entry the value starts
     * with, so order matters: "-Xrunhprof:x" is matched by "-Xrunhprof", not by "-Xrun", and
     * replaces only -Xrunhprof lines.
     */
    private final static String[] DEF_OPTION_B = { "-verbose:",
                                             "-Xloggc:",
                                             "-Xms",
                                             "-Xmx",
                                             "-Xmn",
                                             "-Xss",
                                             "-Xrunhprof",
                                             "-Xrun",
                                             "-XX:NewRatio",
                                             "-XX:MaxPermSize",
                                             "-XX:SurvivorRatio",
                                             "-XX:TargetSurvivorRatio",
                                             "-XX:MaxTenuringThreshold",
                                             "-XX:HitachiJavaLog:",
                                             "-XX:HitachiJavaLogFileSize",
                                             "-XX:HitachiJavaLogNumberOfFile",
                                             "-XX:HitachiOutOfMemoryStackTraceLineSize",
                                             "-XX:HitachiVerboseGCIntervalTime",
                                             "-D",
                                             "-XX:HitachiJavaClassLibTraceLineSize",
                                             "-XX:HitachiCallToString",
                                             "-XX:StackYellowPages",
                                             "-XX:MaxJavaStackTraceDepth" };
    private final static String JVM = "add.jvm.arg";


	private CfgFileEditor () {
	    
    }

	public CfgFileEditor (String fname) throws ConvertException {
		super(fname);
    }
	
	/**
	 * Picks the strategy by key. JVM options must be known to one of the two tables or the call
	 * fails. Path keys keep one entry per line. Other keys starting with add go to
	 * addUniqueDefineLineTypeRegex, and any other key replaces an existing line or is appended.
	 * setOptionB runs only when setOptionA rejects the value, so an exact table A flag is never
	 * treated as a prefix.
	 */
	public final void setCommand (String key, String value) throws ConvertException {
    	
        String newline = key + "=" + value;
        // Matches by prefix: the key is followed by ".*", so key "opt" also finds a line
        // "options=1".
        String regex1 = "^\\s*" + key + ".*";
        String regex2 = "^\\s*add.*";
        // matches() needs the whole key to fit, so "add.foo" qualifies but "xadd" does not.
        Pattern p = Pattern.compile ( regex2 );
        
        if (key.equals(JVM)) {
        	if ( !setOptionA(value) && !setOptionB(value) ) {
        		Logger.getInstance().println("KDJE30258-E", new Object[] {"invalid option =  " + value} , true );
        		DefFilesConverter.setErrorWarningFlag();
        		throw new ConvertException("KDJE30258-E", new Object[] {"invalid option = " + value} );
        	}
        }
        else if (key.equals("add.class.path") || key.equals("add.library.path")) {
            setPathLine ( key, value );
        }
        else if ( p.matcher ( key ).matches () ) {
        	addUniqueDefineLineTypeRegex ( regex1, newline );
        }
        else {
            int pos2 = findLastDefLine ( regex1);
            
            // findLastDefLine gives -1 when no line matches, so the pair is appended; otherwise
            // the line it returns is overwritten.
            if ( pos2 == -1 ) {
                addDefineLine ( newline );
            }
            else {
                replaceDefineLine ( pos2, newline );
            }
        }
    }

    /**
     * Returns false and writes nothing for any value not in DEF_OPTION_A. Scanning add.jvm.arg
     * lines from the top, it stops at the first line that already holds the flag, or at the first
     * line with no value, which it overwrites. If neither turns up, the flag is appended. Example:
     * with "add.jvm.arg = -Xdebug" present, value -Xdebug splits out as the second part and the
     * file is left unchanged.
     */
    private boolean setOptionA ( String value ) {
    	if (Mode.checkDebugMode()) Logger.getInstance().println("start : method = setOptionA : value = " + value);
    	boolean exist = false;
    	boolean add = false;
    	String newline = JVM + "=" + value;
    	String regex1 = "^\\s*" + JVM + ".*";
    	int pos1 = 0;
    	int pos2 = 0;  	
    	
    	for ( int i = 0; i < DEF_OPTION_A.length; i++ ) {
    		if ( value.equals(DEF_OPTION_A[i]) ) {
    			exist = true;
    			add = true;
    			break;
    		}
    	}
    	
    	while (true) {
        	pos1 = findDefLine ( pos2,regex1 );

        	if ( pos1 == -1 || add == false ) break;
        	String oldline = getLine(pos1);
        	// String.split drops trailing empty strings, so "add.jvm.arg=" yields one part and
        	// counts as a line with no value.
        	String[] parts1 = oldline.split("\\s*=\\s*");

        	if (parts1.length > 1 ) {
        		if ( parts1[1].equals(value) ) {
        			add = false;
        		}	
        	}
        	else {
        		replaceDefineLine ( pos1, newline );
        		add = false;
        	}
        	
       		pos2 = pos1 + 1;      		
    	}

    	if (add == true ) {
    		addDefineLine ( newline );
    	}
    	return exist;
    }
    
    /**
     * Returns false and writes nothing unless the value starts with a DEF_OPTION_B prefix. Unlike
     * setOptionA, the scan does not stop at a hit. Every add.jvm.arg line whose value matches the
     * prefix is overwritten with the new option, and so is every line with no value. The option is
     * appended only when no line was overwritten.
     */
    private boolean setOptionB ( String value ) {
    	if (Mode.checkDebugMode()) Logger.getInstance().println("start : method = setOptionB : value = " + value);
    	boolean exist = false;
    	boolean add = true;
    	int pos1 = 0;
    	int pos2 = 0;
    	String newline = JVM + "=" + value;
    	String oldvalue = null;
    	
    	for ( int i = 0; i < DEF_OPTION_B.length; i++ ) {	
    		if ( value.startsWith(DEF_OPTION_B[i]) ) {
    			exist = true;
    			oldvalue = DEF_OPTION_B[i];
    			break;
    		}
    	}
    	
    	String regex1 = "^\\s*" + JVM + ".*";
    	
    	while (true) {
        	pos1 = findDefLine ( pos2,regex1 );
        	
        	if ( pos1 == -1 || exist == false ) break;
        	
        	String oldline = getLine(pos1);    	
        	// A line "add.jvm.arg=-Dfoo=old" splits into three parts, so parts1[1] is just
        	// "-Dfoo". The optional "(=.*)?" lets that part match value "-Dfoo=new", while
        	// "-Dfoobar" still does not.
        	String[] parts1 = oldline.split("\\s*=\\s*");
        	// The prefix is used as a regex unescaped, so "-XX:+..." style characters would act as
        	// metacharacters. Example: value "-Xmx512m" has prefix "-Xmx" and replaces a line
        	// holding "-Xmx256m".
        	// A system property (-D) is matched by its whole property name.
        	String regex2 = "-D".equals(oldvalue)
        			? Pattern.quote(value.split("=", 2)[0]) + "(=.*)?"
        			: oldvalue + ".*";
        	Pattern p = Pattern.compile ( regex2 );
        	
        	if (parts1.length > 1 ) {
        		if ( p.matcher ( parts1[1] ).matches() ) {
        			add = false;
        			replaceDefineLine ( pos1, newline );
        		}
        	}
        	else {
        		replaceDefineLine ( pos1, newline );
        		add = false;
        	}
        	
        	pos2 = pos1 + 1;     	
    	}
    	
    	// exist is tested because add starts out true even for unknown values.
    	if ( exist == true && add == true ) {
    		addDefineLine ( newline );
    	}
    	
    	return exist;
    }
	
    /**
     * Each existing line for the key is split on ";", and its entries are compared with the value
     * through compareCanonicalPath. Any match stops the scan and writes nothing. The first line
     * with no value is overwritten. Otherwise the entry is appended as a separate line and is not
     * merged into an existing list. Example: with "add.class.path=/a;/b", value /b changes
     * nothing, and /c appends "add.class.path=/c".
     */
    private void setPathLine ( String key, String value ) {
    	
    	if (Mode.checkDebugMode()) Logger.getInstance().println("start : method = setPathLine : key = " + key + " : value = "+ value );
    	
        int pos1 = 0;
        String regex1 = "^\\s*" + key + ".*"; 
        // Holds the line that is written, key=value; it is never compiled.
        String regex2 = key + "=" + value;
        boolean add = true;
        
        while ( true ) {          
            pos1 = findDefLine ( pos1,regex1 );
            
            if ( pos1 == -1 || add == false) {
            	break;
            }
            
            String ln = getLine(pos1);
            String[] parts = ln.split("\\s*=\\s*");
            
            if (parts.length > 1 ) {
                String[] array = parts[1].split("\\s*;\\s*");

                for ( int i = 0; i < array.length; i++ ) {
                	if ( compareCanonicalPath(value, array[i].trim()) ) {
                		add = false;
                		break;
                    }
                }
            }
            else {
            	replaceDefineLine ( pos1, regex2 );
            	add = false;
            }
            
            pos1++;
        }   
        
        if ( add == true ) {
            addDefineLine ( regex2 );
        }
    }

    /**
     * Comments out each line of the key whose text after the first "=" fully matches the pattern.
     * Empty values are skipped. Nothing changes unless isRegex is true, yet the pattern is
     * compiled, and can fail, either way.
     */
    public final void delCommand ( String key, String value, boolean isRegex) throws ConvertException {
    	
    	if (Mode.checkDebugMode()) Logger.getInstance().println("start : method = delCommand"
    			                                            + " : key = " + key
    			                                            + " : value = " + value
    			                                            + " : regexFlag = " + isRegex);
    	
        int pos1 = 0;
        
        try {
        	// Only "+" is escaped, so "-XX:+PrintTenuringDistribution" matches literally;
        	// unescaped, ":+" would mean one or more colons. Every other character keeps its regex
        	// meaning.
        	String escaped = value.replaceAll("\\+", "\\\\+");
        	// The \s* on both sides absorbs blanks, so "add.jvm.arg = -Xdebug " matches value
        	// -Xdebug even though the text after "=" starts with a space.
        	Pattern p = Pattern.compile ( "\\s*" + escaped + "\\s*" );
        	
        	if (isRegex) {
        		while (true) {
        			pos1 = findDefLine ( pos1, "^\\s*" + key + ".*" );

        			if ( pos1 == -1 ) break;
        			
        			String ln = getLine(pos1);
        			int pos2 = ln.indexOf('=');
        			
        			if( pos2 != -1 ) {
        				String astr = ln.substring(pos2 + 1);
        				
        				if( !astr.equals("") ){
        					if( p.matcher( astr ).matches()) {
        						changeComment ( "#", pos1 );
        					}
        				}
        			}
        			pos1++; 
        		}
        	}    
        }
        catch (PatternSyntaxException e) {
        	Logger.getInstance().println("KDJE30258-E", new Object[] {"invalid regex = " + value} , true );
        	DefFilesConverter.setErrorWarningFlag();
        	throw new ConvertException("KDJE30258-E", new Object[] {"invalid regex = " + value} );
        }
    }
    
    /**
     * Removes the path entries that fully match the unescaped regex from each line of the key. The
     * remaining entries are rejoined with ";", and the line is commented out when none are left.
     * Lines without a value are untouched, and nothing happens unless isRegex is true. Example:
     * "add.class.path=/a;/b;/c" with /b becomes "add.class.path=/a;/c", and with "/.*" becomes
     * "#add.class.path=".
     */
    private void deletePathKey (String key, String value, boolean isRegex) throws ConvertException {

        if (Mode.checkDebugMode()) Logger.getInstance().println("start : method = deletePathKey"
                                                            + " : key = " + key
                                                            + " : value = " + value
                                                            + " : regexFlag = " + isRegex);

        int pos1 = 0;
        String newline = "";
        String astr = "";
        String keystr = key + "=";
        
        
        try {           
        	
        	Pattern p = Pattern.compile ( value );
        	
        	if (isRegex) {
        		
        		while (true ) {
        			pos1 = findDefLine ( pos1,"^\\s*" + key + ".*" );
        			
        			if ( pos1 == -1 ) break;
                    
        			String ln = getLine(pos1);
        			
        			String[] parts = ln.split("\\s*=\\s*");
                    
        			if (parts.length > 1 ) {
        				String[] array = parts[1].split("\\s*;\\s*");
        				
        				// With a single entry, a match comments out the original line as it
        				// stands. A non-match still rewrites the line as key=entry, dropping
        				// blanks around "=".
        				if (array.length == 1) {
        					if ( p.matcher(array[0]).matches() ) {
        						newline = "#" + ln;
        					}
        					else {
        						newline = keystr + array[0];
        					}    					
        				}
        				else {
        					
        					for ( int i = 0; i < array.length; i++ ) {
        						if ( !p.matcher(array[i]).matches() ) {
        							
        							if (astr.equals("")) {
        								astr = astr + array[i];
        							}
        							else {
        								astr = astr + ";" + array[i];
        							}
        						}
        					}
                            
        					if (astr.equals("")) {
        						newline = "#" + keystr;
        					}
        					else {
        						newline = keystr + astr;
        					}
        				}
        				replaceDefineLine ( pos1, newline );
        			}
        			pos1++;
        			// astr collects one line's kept entries; clearing it keeps them out of the
        			// next line.
        			astr = "";
        			newline ="";
        		}
        	}
        }
        catch (PatternSyntaxException e) {
        	Logger.getInstance().println("KDJE30258-E", new Object[] {"invalid regex = " + value} , true );
        	DefFilesConverter.setErrorWarningFlag();
        	throw new ConvertException("KDJE30258-E", new Object[] {"invalid regex = " + value} );
        }
    }

    /**
     * Loads the named class from this package with the system class loader and creates it through
     * its no-argument constructor. It then passes this editor to the web or J2EE conversion.
     * WebCfgConverter is tested first, so a class implementing both gets only convertWebCfg. Load
     * and creation failures propagate as reflection exceptions.
     */
    @Override
    public final void execConverter( String classname ) throws 
    															ClassNotFoundException, 
    															InstantiationException, 
    															IllegalAccessException,
    															ConvertException {

    	String fullClassName = "com.elbelio.software.ejb.envupdate.definitions." + classname;
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        Object o = cl.loadClass ( fullClassName ).newInstance ();
        
        if (o instanceof WebCfgConverter) {
			((WebCfgConverter)o).convertWebCfg(this);
		}
		else if (o instanceof J2EECfgConverter) {
			((J2EECfgConverter)o).convertJ2EECfg(this);
		}
		else {
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30258-E", new Object[] {"newInstance : " + classname} );
		}
    }
    
    /**
     * set writes each listed value in turn. del sends path keys to deletePathKey and all other
     * keys, JVM ones included, to delCommand. exec passes the class attribute on, and other
     * commands are skipped. Boolean.valueOf is true only for "true" in any case, so a del without
     * regex="true" deletes nothing.
     */
    @Override
    public final void convertFromActionList ( ArrayList actionList ) throws ConvertException {
    	if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = CfgFileEditor : method = convertFromActionList");
    	String command = null;
    	String key = null;
    	ArrayList value = null;
    	String classname = null;
    	String regex = null;
    	
        for (int i = 0; i < actionList.size(); i++) {
        	try {
    			HashMap action = (HashMap) actionList.get(i);
    			command = (String)action.get(DefConvertXMLParseHandler.ATTR_COMMAND);
    			
    			if (Mode.checkDebugMode()) Logger.getInstance().println("Command = "+command);

    			if (command.equals("set")) {
    				key = (String)action.get(DefConvertXMLParseHandler.ATTR_KEY);
    				value = (ArrayList)action.get("value");
    				
    				for (int j = 0; j < value.size(); j++) {
    					setCommand(key, (String)value.get(j));
    				}
    			}
    			else if (command.equals("del")) {
    				key = (String)action.get(DefConvertXMLParseHandler.ATTR_KEY);
    				regex = (String)action.get(DefConvertXMLParseHandler.ATTR_REGEX);
    				value = (ArrayList)action.get("value");
    				
    				if (key.equals("add.class.path") || key.equals("add.library.path")) {
    					
    					for(int j = 0; j < value.size(); j++) {
    						deletePathKey(key, (String)value.get(j), Boolean.valueOf(regex));
    					}
    				}
    				else if(key.equals(JVM)) {
    					
    					for(int j = 0; j < value.size(); j++) {
    						delCommand(key, (String)value.get(j),Boolean.valueOf(regex));
    					}
    				}
    				else {
    					
    					for(int j = 0; j < value.size(); j++) {
    						delCommand(key, (String)value.get(j),Boolean.valueOf(regex));
    					}
    				}
    			}
    			else if (command.equals("exec")) {
    				classname = (String)action.get(DefConvertXMLParseHandler.ATTR_CLASS);
    				exec(classname);
    			}
    		}
    		catch (ConvertException e) {
    			throw e;
    		}
        }
    }
}
