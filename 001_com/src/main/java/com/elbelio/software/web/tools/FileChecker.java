package com.elbelio.software.web.tools;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/**
 * class to check file names.
 */
public class FileChecker {
    /** * Space . */
    private static final char SPACE = ' ';
    /** * Period . */
    private static final char PERIOD = '.';
    /** * Colon . */
    private static final char COLON  = ':';
    /** DOS prohibited file names. */
    private static final Set LOW_DEVICE_FILES = new TreeSet();
    static {
        // Names are stored in lower case because canonicalizePath lowercases the name before
        // lookup, so matching is case-insensitive.
        LOW_DEVICE_FILES.add("aux");
        LOW_DEVICE_FILES.add("con");
        LOW_DEVICE_FILES.add("nul");
        LOW_DEVICE_FILES.add("prn");
        LOW_DEVICE_FILES.add("clock$");
        LOW_DEVICE_FILES.add("com1");
        LOW_DEVICE_FILES.add("com2");
        LOW_DEVICE_FILES.add("com3");
        LOW_DEVICE_FILES.add("com4");
        LOW_DEVICE_FILES.add("com5");
        LOW_DEVICE_FILES.add("com6");
        LOW_DEVICE_FILES.add("com7");
        LOW_DEVICE_FILES.add("com8");
        LOW_DEVICE_FILES.add("com9");
        LOW_DEVICE_FILES.add("lpt1");
        LOW_DEVICE_FILES.add("lpt2");
        LOW_DEVICE_FILES.add("lpt3");
        LOW_DEVICE_FILES.add("lpt4");
        LOW_DEVICE_FILES.add("lpt5");
        LOW_DEVICE_FILES.add("lpt6");
        LOW_DEVICE_FILES.add("lpt7");
        LOW_DEVICE_FILES.add("lpt8");
        LOW_DEVICE_FILES.add("lpt9");
    }

    /**
     * constructor .<br>
     */
    private FileChecker() {
    }

    /**
     * Checks if the file name is a banned name.<br>
     * @param pFile pFile FileObject
     * @return true if the file name is banned, otherwise false
     */
    public static boolean isDeviceFileName(final File pFile) {
        if (pFile == null) {
            return false;
        }

        // Only the last path component is checked, so a reserved name in a parent directory is not
        // detected.
        String name = pFile.getName();
        // Canonicalizing must run before both checks: "CON. " and "con" must compare equal.
        name = canonicalizePath(name);
        return (isLowLevelDeviceFileName(name) || isWinDeviceFileName(name));
    }

    /**
     * Checks if the file name is a DOS-prohibited name.<br>
     * @param pName File name
     * @return true if the name is DOS-prohibited, otherwise false
     */
    private static boolean isLowLevelDeviceFileName(final String pName) {
        // Drops everything from the first period, so "con.txt" and "con.a.b" both match "con".
        String nameWithoutExt = deleteExt(pName);
        return LOW_DEVICE_FILES.contains(nameWithoutExt);
    }

    /**
     * Checks if the file name is a Windows device driver name.<br>
     * @param pName File name
     * @return true if the name is a Windows device driver name, otherwise false
     */
    private static boolean isWinDeviceFileName(final String pName) {
        // Windows device driver extensions
         return (pName.endsWith(".386") || pName.endsWith(".vxd"));
    }

    /**
     * Canonicalizes the file name.<br>
     * Trailing spaces and periods (before a colon, if any) are removed
     * and the name is converted to lower case.<br>
     * @param pName File name
     * @return canonicalized file name
     */
    private static String canonicalizePath(final String pName) {
        int len   = pName.length();
        int start = len - 1;
        int end   = start;

        // With a colon, only the part before the first colon is kept, so "nul:stream" reduces to
        // "nul".
        if (pName.indexOf(COLON) >= 0) {
            end = pName.indexOf(COLON) - 1;
        }

        char ch = 0x00;

        // Walks back over trailing spaces and periods. An all-space or all-period name ends at -1
        // and becomes "".
        while ((end >= 0) && ((ch = pName.charAt(end)) == SPACE || ch == PERIOD)) {
            end--;
        }

        String name = null;

        // Nothing was trimmed and there is no colon, so the whole name is kept as is.
        if (start == end) {
            name = pName;
        } else {
            name = pName.substring(0, end + 1);
        }

        return name.toLowerCase();
    }

    /**
     * Removes the extension from the file name.<br>
     * @param pName File name
     * @return File name without extension
     */
    private static String deleteExt(final String pName) {
        // Uses the first period, not the last, so the multi-part extension is removed too.
        int ext = pName.indexOf(PERIOD);

        if (ext >= 0) {
            return pName.substring(0, ext);
        } else {
            return pName;
        }
    }
}
