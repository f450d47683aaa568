/*
 * Keeps registered strings as the lines of a file edited through BatFileEditor. It saves them by
 * writing a temp file and then moving that file over the target. When a file name is set,
 * reservedArea writes the temp file with an extra leading line of size '@' characters, so the file
 * occupies that extra space until writeRegisteredStrings deletes it and writes the real content.
 * tempName carries the temp path between these calls and is cleared after a successful move.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RegisterString {
    private BatFileEditor fileEditor = null;
    /**
     * Holds the temp path, or null when no temp file is pending.
     */
    private String tempName = null;

    public RegisterString() {
        fileEditor = new BatFileEditor();
    }

    public RegisterString(String registerFileName) throws ConvertException {
        fileEditor = new BatFileEditor(registerFileName);
    }

    final public void setFileName(String fName) {
        fileEditor.setFileName(fName);
    }

    final public void reservedArea(int size) throws ConvertException {
        StringBuffer tmp = null;
        boolean blnk = false;
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = RegisterString : method = ReservedArea : addSize = " + size);

        try {
            if (fileEditor.getFileName() != null) {
                tempName = fileEditor.getFileName() + ".tmp";
                tmp = new StringBuffer(size);
                for (int i = 0; i < size; i++) {
                    tmp.append("@");
                }
                // The padding line exists only for this write. blnk makes finally remove it from
                // memory even when the write fails.
                fileEditor.insertDefineLine(0, tmp.toString());
                blnk = true;
                fileEditor.outFileAllLines(tempName,null,false);
            } else {
                tempName = null;
            }
        } catch (ConvertException ce) {
            // tempName is already set by this point, because only the calls made after its
            // assignment can throw.
            File tempFile = new File(tempName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            throw ce;
        } finally {
            if (blnk) {
                fileEditor.deleteDefineLine(0);
            }
        }

        return;
    }

    final public void setString(String s, boolean file) throws ConvertException {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = RegisterString : method = setString : regiStr = " + s);

        // When file is false or no file name is set, the change stays in memory only.
        fileEditor.addUniqueDefineLine(s);

        if (fileEditor.getFileName() != null && file) {
            writeRegisteredStrings(fileEditor.getFileName());
        }

        return;
    }

    final public boolean checkRegistered(String s) {
        boolean ret = false;
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = RegisterString : method = checkRegistered : regiStr = " + s);

        // A string counts as registered when matchfullFirstDefLine returns anything other than -1.
        if(fileEditor.matchfullFirstDefLine(s) != -1){
            ret = true;
        }
        return ret;
    }

    /**
     * Writes to the temp file, then moves the temp file over the target. A failed write or move
     * leaves the old target in place.
     */
    final public void writeRegisteredStrings(String batFileName) throws ConvertException {
        // A temp file left by reservedArea is deleted first, which frees its reserved space before
        // the same path is rewritten.
        if (tempName != null) {
            Utility.deleteFile(tempName);
        } else {
            tempName = batFileName + ".tmp";
        }

        File batfile = new File(batFileName);
        File tmpFile = new File(tempName);

        try {
            fileEditor.outFileAllLines(tempName,null,false);
        } catch (ConvertException e) {
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            throw e;
        }

        // The move replaces an existing target, so the target is kept when the move fails.
        try {
            Files.move(tmpFile.toPath(), batfile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Logger.getInstance().println("KDJE30258-E", new Object[] {"Renaming a " + tempName + " is failed."}, true);
            DefFilesConverter.setErrorWarningFlag();
            throw new ConvertException("KDJE30258-E", new Object[] {"Renaming a " + tempName + " is failed."});
        }
        tempName = null;
    }
}
