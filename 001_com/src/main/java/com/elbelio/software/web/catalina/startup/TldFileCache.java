/*
 * Pairs a parsed TldInfo with the path, modification time and location array it came from, so a
 * caller can check the file before reusing it.
 */
package com.elbelio.software.web.catalina.startup;

import java.io.File;
import java.io.FileNotFoundException;

public final class TldFileCache {

    private String filePath;
    private TldInfo tldInfo;
    private long lastModified = -1L;
    private String[] location;

    public TldFileCache(String filePath, TldInfo tldInfo, long lastModified,
                        String[] location) {
        this.filePath = filePath;
        this.tldInfo = tldInfo;
        this.lastModified = lastModified;
        this.location = location;
    }

    public TldInfo getTldInfo() { return tldInfo; }

    public String getFilePath() { return filePath; }

    public String[] getLocation() { return location; }

    // returning value "true" mean it is not modified.
    public boolean notModifieded() throws FileNotFoundException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        if (file.lastModified() != lastModified) {
            return false;
        }
        return true;
    }

}
