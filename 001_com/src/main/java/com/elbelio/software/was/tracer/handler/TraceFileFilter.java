package com.elbelio.software.was.tracer.handler;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * This class is used to select a file to be read while searching for files in the specified directory during the creation of the file handler.
 *
 */
class TraceFileFilter implements FileFilter{

    /**
     * The pattern must match the whole name, because accept uses matches() and not find().
     */
    final Pattern traceFilePattern;

    /**
     * Constructor
     *
     * @param pattern regular expression pattern
     *
     */
    TraceFileFilter(String pattern){
        this.traceFilePattern = Pattern.compile(pattern);
    }


    /**
     * Judge whether the file can be used as a trace file, based on whether it is a file and on the file name.
     *
     * @param file an instance of File to be judged
     * @return true when the file can be used as a trace file; false when it is not a file or its file name is invalid
     *
     */
    public final boolean accept(File file){
        // Directories whose names match the pattern are excluded, so they are never counted or
        // reused as generations.
        if( file.isFile() && traceFilePattern.matcher(file.getName()).matches() ) return true;
        return false;
    }

}
