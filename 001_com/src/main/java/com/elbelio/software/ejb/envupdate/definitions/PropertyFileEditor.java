/*
 * Edits a Java properties file that FileEditor holds as lines. The file is read and written as
 * ISO-8859-1, and a '#' marks a disabled entry. Each lookup splits a line at '=' and compares the
 * trimmed key, with separate scans for live entries and for commented ones. The add, replace,
 * delete and rename methods are built on those lookups and on FileEditor's line operations.
 * convertFromActionList applies its set, del, change and exec actions in order to the same
 * in-memory lines. Line indexes are 0-based and become stale after an insert or delete, so each
 * step looks them up again.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PropertyFileEditor extends FileEditor {
    /**
     * Used both by the constructor to read the file and by outFileAllLines to write it, so the
     * file is read and written in one encoding.
     */
    private static final String CHARSET_NAME = "ISO-8859-1";

    /**
     * Private, so code outside this class must pass a file name.
     */
    private PropertyFileEditor() {
    }

    public PropertyFileEditor(String fileName) throws ConvertException {
        super(fileName, CHARSET_NAME);
    }

    /**
     * Both comment helpers fix the marker to '#' and leave the test and the stripping to
     * FileEditor.
     */
    final public boolean checkComment(String key) {
        return super.checkComment("#", key);
    }

    final public String removeComment(String key) {
        return super.removeComment("#", key);
    }

    /**
     * Each line's key, with any comment mark removed, scores the count of the key's cumulative
     * prefixes it starts with, counted in order. Only a strictly higher score replaces the best,
     * so the earliest line with the top score wins. A full match returns that line's index, so the
     * new line goes before it. A partial match returns the next index, so the new line goes after
     * it. Returns -1 when no line starts with the first segment.
     */
    final public int getInsertPoint(String key) {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : method = getInsertPoint : key = " + key);
        String lkey = null;
        int sMatchNum = 0;
        int sInsertPoint = -1;
        String[] xElement = null;

        String xFirstElement = "";
        // For 'a.b.c' the loop rewrites the array to {'a', 'a.b', 'a.b.c'}.
        xElement = key.split("\\.");
        xFirstElement = xElement[0];
        for (int j = 1; j < xElement.length; j++) {
            xFirstElement += "." + xElement[j];
            xElement[j] = xFirstElement;
        }

        for (int i = 0; i < getSize(); i++) {
            lkey = getLine(i).split("=")[0].trim();
            if (checkComment(lkey)) {
                lkey = removeComment(lkey);
            }

            int matchNum = 0;
            // startsWith compares plain text, so 'a.bx' also counts as a match for 'a.b'.
            while (matchNum < xElement.length) {
                if (!lkey.startsWith(xElement[matchNum])) {
                    break;
                }
                matchNum += 1;
            }

            // Example: for key 'ejbserver.naming.port', the line 'ejbserver.http.port' at 2 scores
            // 1 and 'ejbserver.naming.host' at 5 scores 2, so the result is 6.
            if (sMatchNum < matchNum) {
                sMatchNum = matchNum;
                if (sMatchNum == xElement.length) {
                    sInsertPoint = i;
                } else {
                    sInsertPoint = i + 1; 
                }
            }
        }

        return sInsertPoint;
    }

    /**
     * Returns the 0-based index of the last live line whose key equals key, or -1. value is
     * cleared first. On a hit it receives the trimmed second field of a split on '=', so 'k = v'
     * yields 'v'.
     */
    final public int getPDefLineNumTypeA(String key, StringBuffer value) {
        String lkey = "";
        String lvalue = "";
        String foundValue = "";
        int lineNum = -1;
        String[] keysvalue = null;
        value.delete(0, value.length());
        for (int i = 0; i < getSize(); i++) {
            keysvalue = getLine(i).split("=");
            lkey = keysvalue[0].trim();
            if (keysvalue.length > 1) {
                lvalue = keysvalue[1].trim();
            }
            if (!checkComment(lkey)) {
                if (lkey.equals(key)) {
                    foundValue = lvalue;
                    lineNum = i;
                }
            }
        }

        if (lineNum >= 0) {
            value.append(foundValue);
        }

        // The log shows a 1-based line number, while the return value stays 0-based.
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println("end : method = getPDefLineNumTypeA : key = " + key + " : value = " + value + " : " + "return lineNum= " + (lineNum + 1));
        }
        return lineNum;
    }

    /**
     * Returns -1 unless the definition's value equals value exactly.
     */
    final public int getPDefLineNumTypeB(String key, String value) {
        if (Mode.checkDebugMode())
            Logger.getInstance().println("start : method = getPDefLineNumTypeB : key = " + key + " : value = " + value);
        StringBuffer v = new StringBuffer("");
        int lineNum = -1;
        
        lineNum = getPDefLineNumTypeA(key, v);
        
        if(lineNum >= 0){
            if(!v.toString().equals(value)){
                lineNum = -1;
            }
        }
        return lineNum;
    }
    
    /**
     * Scans only commented lines and matches key against the text left after removeComment. This
     * lets a disabled entry be found and revived.
     */
    final public int getPComLineNumTypeA(String key, StringBuffer value) {
        String lkey = "";
        String lvalue = "";
        String foundValue = "";
        int lineNum = -1;
        String[] keysvalue = null;
        value.delete(0, value.length());
        for (int i = 0; i < getSize(); i++) {
            keysvalue = getLine(i).split("=");
            lkey = keysvalue[0].trim();
            if (keysvalue.length > 1) {
                lvalue = keysvalue[1].trim();
            }
            if (checkComment(lkey)) {
                if (removeComment(lkey).equals(key)) {
                    foundValue = lvalue;
                    lineNum = i;
                }
            }
        }

        if (lineNum >= 0) {
            value.append(foundValue);
        }

        if (Mode.checkDebugMode()) {
            Logger.getInstance().println("end : method = getPComLineNumTypeA : key = " + key + " : " + "return lineNum = " + 
                    (lineNum + 1));
        }
        return lineNum;
    }

    final public int getPComLineNumTypeB(String key, String value) {
        if (Mode.checkDebugMode())
            Logger.getInstance().println("start : method = getPComLineNumTypeB : key = " + key + " : value = " + value);
        StringBuffer v = new StringBuffer("");
        int lineNum = -1;
        
        lineNum = getPComLineNumTypeA(key, v);
        
        if(lineNum >= 0) {
            if(!v.toString().equals(value)){
                lineNum = -1;
            }
        }
        return lineNum;
    }

    /**
     * Does nothing when key already has a live definition. Otherwise it revives a commented entry
     * in place: first one whose value equals comvalue, then any commented entry for the key.
     * Failing both, it inserts key=value at getInsertPoint so that related keys stay together.
     */
    final public void addPropertyTypeA(String key, String value, String comvalue) {
        if (Mode.checkDebugMode())
            Logger.getInstance().println(
                    "start : method = addPropertyTypeA : key = " + key + " : value = " + value + " : comvalue = " + comvalue);
        int index = -1;
        int ComLineMum = -1;
        StringBuffer xValue = new StringBuffer();

        index = getPDefLineNumTypeA(key, xValue);
        if (index < 0) {
            
            ComLineMum = getPComLineNumTypeB(key, comvalue);
            if (ComLineMum < 0) {
                ComLineMum = getPComLineNumTypeA(key, xValue);
                if (ComLineMum < 0) {
                    index = getInsertPoint(key);
                    // getInsertPoint gives -1 when nothing matches, and it can give getSize() when
                    // the best match is the last line. Both cases append the line at the end.
                    if (index >= 0 && index < getSize()) {
                        insertDefineLine(index, key + "=" + value);
                        ComLineMum = -1;
                    } else {
                        addDefineLine(key + "=" + value);
                    }
                }
            }

            if (ComLineMum >= 0) { 
                replaceDefineLine(ComLineMum, key + "=" + value);
            }
        }
    }

    /**
     * Overwrites the last live definition of key in place. Without one it falls back to
     * addPropertyTypeA.
     */
    final public void addPropertyTypeB(String key, String value, String comvalue) {
        if (Mode.checkDebugMode())
            Logger.getInstance().println(
                    "start : method = addPropertyTypeB : key = " + key + " : value = " + value + " : comvalue = " + comvalue);
        int index = -1;
        int lineNum;
        StringBuffer temphikisu = new StringBuffer();
        
        lineNum = getPDefLineNumTypeA(key, temphikisu);
        if(lineNum < 0){
            addPropertyTypeA(key, value, comvalue);
        } else {
            replaceDefineLine(lineNum, key + "=" + value);
        }
        return;
    }

    /**
     * Deletes only when regexFlag is true. findDefLine uses '^\s*' + key + '.*' as regex text, so
     * a '.' in key matches any character, and longer keys that share the prefix also match. An
     * empty value deletes every such line. Otherwise a line is deleted only when its text after
     * '=' fully matches value.
     */
    final public void deleteProperty(String key, String value, boolean regexFlag) throws ConvertException {
        if (Mode.checkDebugMode())
            Logger.getInstance().println(
                    "start : class = PropertyFileEditor : method = deleteProperty : key = " + key + " : value = " + value + " : regexFlag = " + regexFlag);
        int index = 0;
        String[] strArr = null;       
        Pattern p = null;

        try {
            // The pattern is compiled before the flag is checked, so a bad pattern throws
            // ConvertException even when regexFlag is false.
            p = Pattern.compile(value);

            if (regexFlag) {
                while ((index = findDefLine(index, "^\\s*" + key + ".*")) != -1) {
                    if (value.equals("")) {
                        deleteDefineLine(index);
                        continue;
                    } else {
                        // 'k = v1' splits into {'k', 'v1'}. A line without '=' gives one field and
                        // is kept.
                        strArr = getLine(index).split("\\s*=\\s*");
                        if (strArr.length > 1 && p.matcher(strArr[1]).matches()) {
                            deleteDefineLine(index);
                            continue;
                        }
                    }
                    // After a delete the next line shifts to index, so the increment runs only
                    // when the current line is kept.
                    index++;
                }
            }
        } catch (PatternSyntaxException e) {
            Logger.getInstance().println("KDJE30258-E", new Object[] {"invalid regex = " + value}, true);
            DefFilesConverter.setErrorWarningFlag();
            throw new ConvertException("KDJE30258-E", new Object[] {"invalid regex = " + value});
        }
    }

    /**
     * Renames live and commented lines alike, so a commented entry stays commented under the new
     * name. replaceFirst treats oldKeyName as a regex and newKeyName as a replacement string.
     */
    final public void changeAllKeyName(String oldKeyName, String newKeyName) {
        if (Mode.checkDebugMode())
            Logger.getInstance().println("start : method = changeAllKeyName : oldKeyName = " + oldKeyName + " : newKeyName = " + newKeyName);
        String lkey = "";
        String strArr[] = null;
        for (int i = 0; i < getSize(); i++) {
            String lline = getLine(i);
            strArr = lline.split("=");
            lkey = strArr[0].trim();
            if (checkComment(lkey)) {
                lkey = removeComment(lkey);
            }
            if (lkey.equals(oldKeyName)) {
                replaceDefineLine(i, lline.replaceFirst(oldKeyName, newKeyName));
            }
        }

    }

    /**
     * Loads the named class from this package through the system class loader and creates it with
     * its no-argument constructor. It is then dispatched by the first interface that matches,
     * checked in the order web, J2EE, admin. A class that implements none of them sets the error
     * flag and throws ConvertException.
     */
    @Override
    final public void execConverter(String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException, ConvertException {
        Class cls = null;
        ClassLoader parentCL = null;
        String fullClassName = "com.elbelio.software.ejb.envupdate.definitions." + className;
        parentCL = ClassLoader.getSystemClassLoader();
        cls = parentCL.loadClass(fullClassName);
        Object obj = cls.newInstance();
        if (obj instanceof WebPropertiesConverter) {
            ((WebPropertiesConverter) obj).convertWebProperties(this);
        } else if (obj instanceof J2EEPropertiesConverter) {
            ((J2EEPropertiesConverter) obj).convertJ2EEProperties(this);
        } else if (obj instanceof AdminPropertiesConverter){
            ((AdminPropertiesConverter) obj).convertJ2EEProperties(this);
        }  else {
            DefFilesConverter.setErrorWarningFlag();
            throw new ConvertException("KDJE30258-E", new Object[] {"newInstance : " + className});
        }
    }

    /**
     * Applies actions in list order, and any unknown command is skipped. For set, every value is
     * applied in turn. Unless 'exist' is exactly 'false', addPropertyTypeB is used, so values
     * {'1','2'} leave k=2. With 'false', addPropertyTypeA keeps '1', because the key is defined by
     * then.
     */
    @Override
    final public void convertFromActionList(ArrayList actionList) throws ConvertException {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = PropertyFileEditor : method = convertFromActionList");
        String command = null;
        String key = null;
        ArrayList valueList = null;
        String regex = null;

        for (int i = 0; i < actionList.size(); i++) {
            HashMap action = (HashMap) actionList.get(i);

            command = (String) action.get("command");
            if (Mode.checkDebugMode())
                Logger.getInstance().println("Command = " + command);
            if (command.equals("set")) {
                String exist = (String) action.get("exist");
                key = (String) action.get("key"); 
                valueList = (ArrayList) action.get("value"); 
                if (Mode.checkDebugMode())
                    Logger.getInstance().println("key = " + key);

                if (exist == null || !exist.equals("false")) {
                    for (int j = 0; j < valueList.size(); j++) {
                        addPropertyTypeB(key, (String) valueList.get(j), "");
                    }
                } else {
                    for (int j = 0; j < valueList.size(); j++) {
                        addPropertyTypeA(key, (String) valueList.get(j), "");
                    }
                }
            } else if (command.equals("del")) {
                key = (String) action.get("key");
                valueList = (ArrayList) action.get("value");
                regex = (String) action.get("regex");
                if (Mode.checkDebugMode())
                    Logger.getInstance().println("delKey:" + key);
                // Boolean.valueOf is true only for 'true' in any case, so a missing regex entry
                // deletes nothing. Without a value list, the empty pattern deletes every line for
                // the key.
                if (valueList == null) {
                    deleteProperty(key, "", Boolean.valueOf(regex).booleanValue());
                } else {
                    for (int k = 0; k < valueList.size(); k++) {
                        deleteProperty(key, (String) valueList.get(k), Boolean.valueOf(regex).booleanValue());
                    }
                }
            } else if (command.equals("change")) {
                String oldKeyName = (String) action.get("old");
                String newKeyName = (String) action.get("new");
                if (Mode.checkDebugMode())
                    Logger.getInstance().println(oldKeyName + "->" + newKeyName);
                changeAllKeyName(oldKeyName, newKeyName);

            } else if (command.equals("exec")) {
                String className = (String) action.get("class");
                if (Mode.checkDebugMode())
                    Logger.getInstance().println(className);
                exec(className);
            }
        }
    }

    @Override
    final public void outFileAllLines(String fileName) throws ConvertException {
        super.outFileAllLines(fileName, CHARSET_NAME);
    }
}
