/*
 * Edits the "set KEY=value" lines of a batch or shell settings file, driven by a list of actions
 * whose "command" entry is set, del or exec. The key USRCONF_JVM_ARGS is handled as a
 * space-separated list of JVM options. Every other key is handled as a semicolon-separated path
 * list. On Unix, values are stored in double quotes, so each edit strips the quotes, works on the
 * bare list, and adds them back. Failures log KDJE30258-E, raise the global flag in
 * DefFilesConverter, then throw ConvertException.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

//-----------------------------------------------
// BatFileEditor
//-----------------------------------------------

public class BatFileEditor extends FileEditor {

    //----- Private Field -----

    private final static String[] DEF_OPTION_A
        = { "-Xdebug", "-Xnoagent" };
    /**
     * Prefix options that carry a value, such as -Xmx512m. An existing token with the same prefix
     * is replaced rather than duplicated. The options in DEF_OPTION_A are matched whole and added
     * only once.
     */
    private final static String[] DEF_OPTION_B
        = { "-Xms", "-Xmx", "-Xss", "-Xrun" };
    private final static String JVM_ARGS = "USRCONF_JVM_ARGS";
    private final static String SET_JVM_ARGS
        = "set " + JVM_ARGS + "=";

    //-----------------------------------------------
    // CTOR
    //-----------------------------------------------

    public BatFileEditor () {}

    public BatFileEditor (String path)
                    throws ConvertException {
        super(path);
    }

    //-----------------------------------------------
    // converting methods
    //-----------------------------------------------

    //----- Accessor -----

    public final void setCommand (String key, String value)
                    throws ConvertException {
        // Any key other than the JVM-args key is treated as a path list.
        if (key.equals(JVM_ARGS)) {
            setJVMArgs(value);
        } else {
            setPathLine(key, value);
        }
    }

    /**
     * Removes, from every matching "set key=" line, each list item that the regex matches in full.
     * When flag is false, nothing is changed. Example: "set PATH=a;b;c" with regex "b" becomes
     * "set PATH=a;c".
     */
    public final void delCommand (String key, String regex, boolean flag)
                    throws ConvertException {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
              "start : method = delCommand : " +
              "key = " + key + " : value = " + regex +
              " : regexFlag = " + flag);
        }
        String delim  = null;
        String target = null;
        Pattern pat = null;
        Matcher reg = null;
        int line = 0;
        // JVM options are separated by spaces and path entries by semicolons, so the same regex
        // works on either list.
        if (key.equals(JVM_ARGS)) {
            delim = " ";
        } else {
            delim = ";";
        }
        if (flag) {
            try {
                // complicate regex string :
                //   for ignoring compare character of space/tab
                pat = Pattern.compile("\\s*" + regex + "\\s*");
                // The regex asks for '=' right after the key, so a longer key such as PATHEXT
                // does not match PATH.
                while ((line = findDefLine(line, "^\\s*set\\s+" + key + "\\s*=.*")) != -1) {
                    target = "";
                    // Only the first '=' splits the line, so in "a=b=c" the value is "b=c".
                    String[] tmp = getLine(line).split("\\s*=\\s*", 2);
                    if (tmp.length > 1) {
                        tmp[1] = rmDoubleQuoteAtUnix(tmp[1]);
                        String[] values = tmp[1].split("\\s*" + delim + "\\s*");
                        for (int i = 0; i < values.length; ++i) {
                            reg = pat.matcher(values[i]);
                            if (!reg.matches()) {
                                if (target.equals("")) {
                                    target = target + values[i];
                                } else {
                                    target = target + delim + values[i];
                                }
                            }
                        }
                        target = setDoubleQuoteAtUnix(target);
                        // The line is rebuilt without its original spacing around '='. If every
                        // item was removed, it is left as "set key=".
                        replaceDefineLine(line, "set " + key + "=" + target);
                    }
                    // The rewritten line still matches the search pattern, so the search must
                    // resume after it or the loop would find the same line forever.
                    ++line;
                }
            } catch(PatternSyntaxException e) {
                // Raised when the caller's regex does not compile. The error flag is set before
                // throwing, so it stays set even if a caller catches the exception.
                Logger.getInstance().println("KDJE30258-E",
                    new Object[] { "invalid regex = " + regex }, true);
                DefFilesConverter.setErrorWarningFlag();
                throw new ConvertException(
                    "KDJE30258-E",
                    new Object[] { "invalid regex = " + regex });
            }
        }
    }

    /**
     * Cuts each matching line at its first '='. For example, "set PATH=a;b" becomes "set PATH".
     * setPathLine's search also accepts a bare "set key", so a later set can refill that line.
     */
    public final void delallCommand (String key) {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
              "start : method = delallCommand : key = " + key);
        }
        int line = 0;
        String regex = "^\\s*set\\s+" + key + "\\s*=.*";
        while ((line = findDefLine(line, regex)) != -1) {
            int pos = getLine(line).indexOf("=");
            if (pos != -1) {
                String left = getLine(line).substring(0, pos);
                replaceDefineLine(line, left);
            }
            ++line;
        }
    }

    /**
     * On Unix, returns the text between the first and last double quote, so "\"a;b\"" gives a;b.
     * On other systems, or when there is no quote, the input is returned as is.
     */
    private String rmDoubleQuoteAtUnix (String removeStr) {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
            "start : method = rmDoubleQuoteAtUnix : " +
            "removeStr = " + removeStr);
        }
        int pos = 0;
        String str = null;
        str = removeStr;
        if (UpgradeInformation.getOSType().equals("Unix")) {
            pos = str.indexOf('\"');
            if (pos != -1) {
                str = str.substring(pos + 1, str.lastIndexOf('\"'));
            }
        }
        return str;
    }

    /**
     * On Unix, wraps the value in double quotes, undoing rmDoubleQuoteAtUnix after an edit.
     */
    private String setDoubleQuoteAtUnix (String str) {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                "start : method = setDoubleQuoteAtUnix : str = " + str);
        }
        String setStr = null;
        setStr = str;
        if (UpgradeInformation.getOSType().equals("Unix")) {
            setStr = "\"" + str + "\"";
        }
        return setStr;
    }

    private boolean searchDefOptionA (String op) {
        boolean flag = false;
        for (int i = 0; i < DEF_OPTION_A.length; ++i) {
            if (op.equals(DEF_OPTION_A[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns the first prefix for which op is that prefix plus at least one more character, so
     * "-Xmx512m" gives "-Xmx". A bare "-Xmx" gives null and so counts as an invalid option.
     */
    private String searchDefOptionB (String op) {
        String match = null;
        for (int i = 0; i < DEF_OPTION_B.length; ++i) {
            Pattern pat = Pattern.compile(
                DEF_OPTION_B[i] + ".+");
            Matcher reg = pat.matcher(op);
            if (reg.matches()) {
                match = DEF_OPTION_B[i];
                break;
            }
        }
        return match;
    }
    /**
     * Builds the new JVM-args line. op is appended to the existing options unless an identical
     * token is already there. Example: "-Xms64m" plus -Xdebug gives "-Xms64m -Xdebug". If the line
     * has no '=' or an empty value, the result holds op alone.
     */
    private String setDefOptionA (int line, String op) {
        if (Mode.checkDebugMode()) {
           Logger.getInstance().println(
             "start : method = setDefOptionA : " +
             "line = " + line + " : value = " + op);
        }
        int pos = 0;
        String def = SET_JVM_ARGS + setDoubleQuoteAtUnix(op);
        String option = getLine(line);
        pos = option.indexOf("=");
        if (pos != -1) {
            option = option.substring(pos + 1);
            if (!option.equals("")) {
                boolean exFlag = false;
                option = rmDoubleQuoteAtUnix(option);
                String[] tmp = option.split("\\s+");
                for (int i = 0; i < tmp.length; ++i) {
                    if (tmp[i].equals(op)) {
                        exFlag = true;
                        break;
                    }
                }
                if (exFlag == false) {
                    option = option + " " + op;
                }
                def = SET_JVM_ARGS + setDoubleQuoteAtUnix(option);
            }
        }
        return def;
    }

    /**
     * Replaces every token that starts with the prefix match by op, or appends op if none does.
     * Example: "-Xms64m -Xmx256m" with op -Xmx512m gives "-Xms64m -Xmx512m". A bare "-Xmx" token
     * also matches and is replaced.
     */
    private String setDefOptionB (int line, String op, String match) {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                "start : method = setDefOptionB : line = " + line +
                " : value = " + op + " : setOption = " + match);
        }
        int pos = 0;
        String def = SET_JVM_ARGS + setDoubleQuoteAtUnix(op);
        Pattern pat1 = Pattern.compile(match + ".*");
        Matcher reg  = null;
        String option = null;
        boolean newFlag = true;

        option = getLine(line);
        pos = option.indexOf("=");
        if (pos != -1) {
            option = option.substring(pos + 1);
            if (!option.equals("")) {
                option = rmDoubleQuoteAtUnix(option);
                // Trimming keeps a leading space from producing an empty first token, which would
                // put an extra space at the start of the rebuilt list.
                option = option.trim();
                String[] tmp = option.split("\\s+");
                for (int i = 0; i < tmp.length; ++i) {
                    reg = pat1.matcher(tmp[i]);
                    if (reg.matches()) {
                        tmp[i] = op;
                        newFlag = false;
                    }
                    if (i == 0) {
                        option = tmp[i];
                    } else {
                        option = option + " " + tmp[i];
                    }
                }
                if (newFlag == true) {
                    option = option + " " + op;
                }
                def = SET_JVM_ARGS + setDoubleQuoteAtUnix(option);
            }
        }
        return def;
    }

    private void setJVMArgs (String op)
                    throws ConvertException {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                "start : method = setJVMArgs : value = " + op);
        }
        String str  = null;
        int line = -1;
        String def = null;
        str = setDoubleQuoteAtUnix(op);
        def = SET_JVM_ARGS + str;
        // Only the last JVM-args line is edited. The pattern does not require '=' directly after
        // the name.
        line = findLastDefLine("^\\s*set\\s+" + JVM_ARGS + ".*");
        // The option is checked before anything is written. A value that is in neither table is
        // rejected, and no line is added or changed.
        if (!searchDefOptionA(op)) {
            String match = searchDefOptionB(op);
            if (match != null) {
                if (line != -1) {
                    def = setDefOptionB(line, op, match);
                    replaceDefineLine(line, def);
                }
            } else {
                Logger.getInstance().println("KDJE30258-E",
                    new Object[] { "invalid option =  " + op }, true);
                DefFilesConverter.setErrorWarningFlag();
                throw new ConvertException(
                    "KDJE30258-E",
                    new Object[] { "invalid option = " + op });
            }
        } else {
            if (line != -1) {
                def = setDefOptionA(line, op);
                replaceDefineLine(line, def);
            }
        }
        // When no JVM-args line exists, a new one is appended holding only this option.
        if (line == -1) {
            addDefineLine(def);
        }
    }

    private void setPathLine (String key, String value) {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
                "start : method = setPathLine : key = " + key +
                " : value = " + value);
        }
        String def = null;
        String str = value;
        def = "set " + key + "=";
        def = def + setDoubleQuoteAtUnix(str);
        int line = -1;
        boolean newFlag = true;
        // The pattern accepts "set key=..." or a bare "set key", such as a line emptied by
        // delallCommand. Only the last such line is edited.
        line = findLastDefLine("^\\s*set\\s+" + key + "(\\s*=.*|\\s*$)");
        if (line == -1) {
            addDefineLine(def);
        } else {
            String option = getLine(line);
            String[] tmp = option.split("\\s*=\\s*", 2);
            if (tmp.length > 1) {
                tmp[1] = rmDoubleQuoteAtUnix(tmp[1]);
                String[] p = tmp[1].split("\\s*;\\s*");
                for (int i = 0; i < p.length; ++i) {
                    // Whether the value is already present is decided by compareCanonicalPath. If
                    // it is, the line is written back unchanged.
                    if (compareCanonicalPath(value, p[i].trim())) {
                        def = option;
                        newFlag = false;
                        break;
                    }
                }
                if (newFlag == true) {
                    // Appends to the unquoted list. Example: "C:\a" plus C:\b gives "set
                    // key=C:\a;C:\b", which is quoted again on Unix.
                    str = tmp[1] + ";" + value;
                    def = "set " + key + "=";
                    def = def + setDoubleQuoteAtUnix(str);
                }
            }
            // If the line had no '=', def is still "set key=value", so the bare line is replaced
            // by a fresh define.
            replaceDefineLine(line, def);
        }
    }

    //-----------------------------------------------
    // public methods
    //-----------------------------------------------

    //----- execution exec command -----

    @Override
    public final void execConverter (String cls)
                    throws  ClassNotFoundException,
                            InstantiationException,
                            IllegalAccessException,
                            ConvertException {
        // The class name is resolved inside this package through the system class loader.
        // newInstance needs an accessible no-argument constructor.
        String clsName = "com.elbelio.software.ejb.envupdate.definitions." + cls;
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        Class c = cl.loadClass(clsName);
        Object obj = c.newInstance();
        if (obj instanceof AdminBatConverter) {
            AdminBatConverter adminBatObj = (AdminBatConverter)obj;
            adminBatObj.convertAdminBat(this);
        } else {
            // A class that loads but does not implement AdminBatConverter is reported as an error
            // rather than being skipped.
            DefFilesConverter.setErrorWarningFlag();
            throw new ConvertException(
                "KDJE30258-E",
                new Object[] { "newInstance : " + cls });
        }
    }

    //----- make converted file -----

    @Override
    public final void convertFromActionList (
        ArrayList actionList)
                    throws ConvertException {
        if (Mode.checkDebugMode()) {
            Logger.getInstance().println(
              "start : class = BatFileEditor : method = convertFromActionList");
        }
        HashMap rList   = null;
        String key      = null;
        String value    = null;
        String regex    = null;
        ArrayList values = null;
        String strCommand = null;

        // Each entry is a HashMap. "set" applies each string in its "value" list in order, and a
        // null list does nothing. Commands other than set, del and exec are ignored.
        for (int i = 0; i < actionList.size(); ++i) {
            rList = (HashMap) actionList.get(i);
            strCommand = (String)rList.get("command");
            if (Mode.checkDebugMode()) {
                 Logger.getInstance().println("Command = " + strCommand);
            }
            if (strCommand.equals("set")) {
                key = (String)rList.get("key");
                values = (ArrayList)rList.get("value");
                if (values != null) {
                    for (int ii = 0; ii < values.size(); ++ii) {
                        value = (String)values.get(ii);
                        setCommand(key, value);
                    }
                }
            }
            else if (strCommand.equals("del")) {
                key = (String)rList.get("key");
                regex = (String)rList.get("regex");
                values = (ArrayList)rList.get("value");
                // A "del" without a value list clears every matching line. Otherwise, the "regex"
                // string is parsed with Boolean.valueOf, so only "true" in any letter case enables
                // deletion. A null or any other string makes delCommand a no-op.
                if (values == null) {
                    delallCommand(key);
                } else {
                    for (int ii = 0; ii < values.size(); ++ii) {
                        value = (String)values.get(ii);
                        delCommand(key, value, Boolean.valueOf(regex).booleanValue());
                    }
                }
            }
            else if (strCommand.equals("exec")) {
                String cls = null;
                cls = (String)rList.get("class");
                exec(cls);
            }
        }
    }
}
