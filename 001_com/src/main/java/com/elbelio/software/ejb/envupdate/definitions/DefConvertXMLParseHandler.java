/*
 * Parses a conversion-definition XML with SAX into per-section lists of action maps, stored in the
 * ShiftConfig given to the constructor. A section tag opens a new list. A command tag opens a map
 * holding the command name and its chosen attributes. Any other tag becomes the current data tag,
 * whose trimmed text joins a list under that tag name in the open map. End tags close these in
 * reverse, so the shared list, map and buffer support only section, command and data nesting. Any
 * SAX warning, error or fatal error is rethrown, ending the parse.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DefConvertXMLParseHandler
    extends DefaultHandler {

    private ArrayList actionList = null;
    private HashMap action = null;
    private ShiftConfig shiftConf = null;
    private String tagName = null;

    private int sectionNumber = -1;

	/**
	 * The SEC_ constants index this array; a finished list is stored under the section's name.
	 */
	public final static String [] SECTIONS =
	   { "convert", "J2EE-properties", "J2EE-cfg", "J2EE-policy", "web-properties", "web-cfg", "web-policy", "admin-properties", "admin-bat", "convertPublic" };

	public final static int SEC_CONVERT = 0;
	public final static int SEC_J2EE_PROPS = 1;	
	public final static int SEC_J2EE_CFG = 2;	
	public final static int SEC_J2EE_POLICY = 3;	
	public final static int SEC_WEB_PROPS = 4;	
	public final static int SEC_WEB_CFG = 5;	
	public final static int SEC_WEB_POLICY = 6;	
	public final static int SEC_ADMIN_PROPS = 7;	
	public final static int SEC_ADMIN_BAT = 8;	
	public final static int SEC_CONV_PUBLIC = 9;	
	private final static int RETURN_CODE = 10; 
	
	/**
	 * The COM_ constants index this array, and the matched string becomes the map's command entry.
	 */
	public final static String [] COMMANDS =
	   { "exec", "set", "del", "change" , "add" , "add-value"};
	
	public final static int COM_EXEC = 0;	
	public final static int COM_SET = 1;	
	public final static int COM_DEL = 2;	
	public final static int COM_CHANGE = 3;
	public final static int COM_ADD = 4;
	public final static int COM_ADD_V = 5;
	

	/**
	 * Map keys, each equal to the XML attribute name whose value it copies.
	 */
	public final static String ATTR_COMMAND = "command";
	public final static String ATTR_CLASS = "class";
	public final static String ATTR_EXIST = "exist";
	public final static String ATTR_KEY = "key";
	public final static String ATTR_OLD = "old";
	public final static String ATTR_NEW = "new";
	public final static String ATTR_REGEX = "regex";
	public final static String ATTR_INSENSITIVE = "case-insensitive";
	
	private final static int BUFFER_SIZE = 128;

    /**
     * Holds text only between a start tag and the next end tag; while null, characters drops text.
     */
    private StringBuffer buff;
    
    private DefConvertXMLParseHandler() {
    }

    public DefConvertXMLParseHandler(ShiftConfig sc) {
        this.shiftConf = sc;
    }

    @Override
    public void startDocument() {
    	/* Do Nothing */
    }
    
    @Override
    public void endDocument() {
    	/* Do Nothing */
    }
    
    /**
     * Each start tag replaces the buffer, so text a parent holds before its first child is lost.
     * Section names are checked before command names, and a name matching neither becomes tagName.
     */
    @Override
    public final void startElement(String uri, String localName,
                             String name, Attributes attrs) {
        
    	if (Mode.checkDebugMode()) {
    		String logMsg = "SAXParse : startElement : TagName = " + name;
    		Logger.getInstance().println(logMsg);
    	}
    	
		buff = new StringBuffer(BUFFER_SIZE);

        int i;
        String value;
        for (i = 0; i < SECTIONS.length; i++) {
            if (name.equals(SECTIONS[i])) {
                actionList = new ArrayList();
                sectionNumber = i;
                break;
            }
        }

        if (i == SECTIONS.length) {

        	if (name.equals(COMMANDS[COM_EXEC])) {
        		action = new HashMap();
				action.put(ATTR_COMMAND, COMMANDS[COM_EXEC]);
				value = attrs.getValue(ATTR_CLASS);
				// A missing attribute leaves no entry, so readers of the map get null for it.
				if (value != null) {
					action.put(ATTR_CLASS, value);
				}
        	}
        	else if(name.equals(COMMANDS[COM_SET])){
        		action = new HashMap();
        		
        		action.put(ATTR_COMMAND, COMMANDS[COM_SET]);
        		value = attrs.getValue(ATTR_EXIST);
        		
        		if(value != null) {
        			action.put(ATTR_EXIST, value);
        		}
        		
        		value = attrs.getValue(ATTR_KEY);
        		
        		if(value != null){
        			action.put(ATTR_KEY, value);
        		}
        	}
        	else if (name.equals(COMMANDS[COM_DEL])) {
    			action = new HashMap();
    			
    			action.put(ATTR_COMMAND, COMMANDS[COM_DEL]);
    			value = attrs.getValue(ATTR_KEY);
    			
    			if (value != null) {
    				action.put(ATTR_KEY, value);
    			}
    			
    			value = attrs.getValue(ATTR_REGEX);
    			
    			if (value != null) {
    				action.put(ATTR_REGEX, value);
    			}
    		}
        	else if (name.equals(COMMANDS[COM_CHANGE])) {
        		action = new HashMap();

        		action.put(ATTR_COMMAND, COMMANDS[COM_CHANGE]);

        		value = attrs.getValue(ATTR_OLD);
        		if (value != null) {
        			action.put(ATTR_OLD, value);
        		}
        		value = attrs.getValue(ATTR_NEW);
        		if (value != null) {
        			action.put(ATTR_NEW, value);
        		}
        		value = attrs.getValue(ATTR_INSENSITIVE);
        		if (value != null) {
        			action.put(ATTR_INSENSITIVE, value);
        		}
        	}
        	else if (name.equals(COMMANDS[COM_ADD])) {
        		action = new HashMap();
        		
        		action.put(ATTR_COMMAND, COMMANDS[COM_ADD]);
        		value = attrs.getValue(ATTR_KEY);
        		
        		if (value != null) {
        			action.put(ATTR_KEY, value);
        		}
        	}
        	else if (name.equals(COMMANDS[COM_ADD_V])) {
        		action = new HashMap();
        		
        		action.put(ATTR_COMMAND, COMMANDS[COM_ADD_V]);
        	}
        	else {
            	tagName = name;
            }
        }
    }

    /**
     * Repeated children build one list in document order: two value elements a and b give ["a",
     * "b"]. Nothing is stored without an open command map or when the trimmed text is empty, so
     * the key may stay absent.
     */
    private void addStringToList() {

	    if (buff != null) {
	    	
	        String str = buff.toString();

	        if (tagName != null) {
	        	
	            if (action != null) {
	            	
	                ArrayList list = (ArrayList) action.get(tagName);
	
	                if (list == null) {
	                    list = new ArrayList();
	                }
	
	                str = str.trim();
	
	                if (str.length() != 0) {
	                    list.add(str);
	                    action.put(tagName,list);
	                    
	                    if (Mode.checkDebugMode()) {
	    	        		String logMsg = "SAXParse : addString    : TagName = " + tagName + ", listSize = " + list.size() + ", String = " + str;
	    	        		Logger.getInstance().println(logMsg);
	                    }
	                }
	            }
	        }
	    }
    }

    /**
     * Section ends store the list, command ends add the map to it, and other ends store text.
     * Clearing buff afterwards means text between a child's end tag and its parent's end tag is
     * not collected.
     */
    @Override
    public final void endElement(String uri, String localName, String name) {

        int i;

        for (i = 0; i < SECTIONS.length; i++) {

            if (name.equals(SECTIONS[i])) {

	            if (shiftConf != null) {

	            	if(actionList != null){
			            shiftConf.put(SECTIONS[i], actionList);
			            actionList = null;
			            sectionNumber = -1;
			            // break sits inside the store branch. If ShiftConfig or the list is null,
			            // i runs to SECTIONS.length and the name falls through to the checks
			            // below.
			            break;
	            	}                    
	            }
            }
        }
        
        if (i == SECTIONS.length) {
        	
			for (i = 0; i < COMMANDS.length; i++) {
    			if (name.equals(COMMANDS[i])) {
    				break;
    			}
    		}

    		if (i != COMMANDS.length) {

    			// A command outside an open section is not recorded, and its map stays current.
    			if (actionList != null) {
    				actionList.add(action);
    				action = null;
    			}
    		}
            else {
            	addStringToList();
            }
        }
        
        if (Mode.checkDebugMode()) {
    		String logMsg = "SAXParse : endElement   : TagName = " + name;
    		Logger.getInstance().println(logMsg);
    	}

		buff = null;
		tagName = null;
    }

    /**
     * SAX may split one element's text over several calls, so the pieces are appended.
     */
    @Override
    public final void characters( char[] ch, int start, int length) {
    	if(this.buff != null) {
    		this.buff.append(ch, start, length);    		
    	}
	}
    
    /**
     * DefaultHandler ignores recoverable errors; rethrowing here makes any such error abort the
     * parse.
     */
    @Override
    public final void error(SAXParseException exception) throws SAXException {
		super.error(exception);
		if(Mode.checkDebugMode()) {
    		String logMsg ="SAXParseError : LINE = "+exception.getLineNumber() + "COLUMN = " + exception.getColumnNumber();
    		Logger.getInstance().println(logMsg);
    	}
		throw exception;
	}
	
    @Override
    public final void fatalError(SAXParseException exception) throws SAXException {
		// DefaultHandler.fatalError itself throws the exception, so this call ends the method
		// before the debug log.
		super.fatalError(exception);
		if(Mode.checkDebugMode()) {
    		String logMsg ="SAXParseError : LINE = "+exception.getLineNumber() + "COLUMN = " + exception.getColumnNumber();
    		Logger.getInstance().println(logMsg);
    	}
		throw exception;
	}
	
    @Override
    public final void warning(SAXParseException exception) throws SAXException {
		// DefaultHandler ignores warnings, but rethrowing here makes even a warning stop parsing.
		super.warning(exception);
		if(Mode.checkDebugMode()) {
    		String logMsg ="SAXParseError : LINE = "+exception.getLineNumber() + "COLUMN = " + exception.getColumnNumber();
    		Logger.getInstance().println(logMsg);
    	}
		throw exception;
	}
}
