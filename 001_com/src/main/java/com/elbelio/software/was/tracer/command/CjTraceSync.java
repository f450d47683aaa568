/*
 * Command-line tool that writes the memory-mapped trace files of one server back to disk. The
 * constructor does all the work in a fixed order: it parses the arguments into a server name and
 * one or both trace types, finds the server's spool directory under the cosmi.home property,
 * checks its management file, reads the trace file paths listed there for the chosen types, keeps
 * the non-empty ones, and then maps and forces each. Each failure before the flush step prints a
 * message and exits with status 1; a file that fails during the flush is reported and skipped.
 */
package com.elbelio.software.was.tracer.command;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class CjTraceSync {

  public static void main(String[] args) {
    new CjTraceSync(args);
  }

  private final String COMMAND_USAGE = "KDJE52900-I Usage:cjtracesync [-h] | [-thr | -comm] serverName";

  // Argument
  private final String ARGUMENT_TRACE_TYPE_THREAD = "-thr";
  private final String ARGUMENT_TRACE_TYPE_COMMUNICATION = "-comm";

  private final String TRACE_TYPE_THREAD = "thr";
  private final String TRACE_TYPE_COMMUNICATION = "comm";

  private final String LOCK_FILE_NAME = "Cosmi_CC_Web_Logger.lock";
  private final String SPOOL_DIR_NAME = "spool";

  private String cccHome = null;
  private String serverName = null;
  private String[] types = null;

  private File spoolDir = null;
  private File managementFile = null;

  public CjTraceSync(String[] args) {

    /* are there arguments? */
    if(args.length == 0) {
      System.err.println(COMMAND_USAGE);
      System.exit(1);
    }

    /* Check of argument */
    for(int i = 0; i < args.length; i++) {
      if(args[i].equals("-h")){
        System.err.println(COMMAND_USAGE);
        System.exit(1);
      }
    }

    // search of the cc home path
    cccHome = System.getProperty("cosmi.home");

    // A single argument selects both trace types.
    if(args.length == 1) { // 1 argument
      if(args[0].startsWith("-")) {
        System.err.println(COMMAND_USAGE);
        System.exit(1);
      }
      serverName =  args[0];
      types = new String[] { TRACE_TYPE_THREAD, TRACE_TYPE_COMMUNICATION };

    } else if(args.length == 2) { // 2 arguments
      if(!args[0].equals(ARGUMENT_TRACE_TYPE_THREAD) && !args[0].equals(ARGUMENT_TRACE_TYPE_COMMUNICATION)) {
        System.err.println(COMMAND_USAGE);
        System.exit(1);
      }

      // Dropping the leading dash turns -thr into thr and -comm into comm, the prefixes that
      // readManagementFile matches.
      String type = args[0].substring(1);
      serverName = args[1];
      types = new String[] { type };

    } else {
      System.err.println(COMMAND_USAGE);
      System.exit(1);
    }

    // Search spool dir
    searchSpoolDir();

    // Search management file
    searchManagemntFile();

    // Sync MappedByteBuffer data with trace file
    memoryMappedFileSync(searchMemoryMappedFile(readManagementFile(types)));
    // The exit status is 0 even if some files could not be opened during the sync step.
    System.exit(0);
  }

  private void searchSpoolDir() {
    spoolDir = new File(cccHome + File.separator + SPOOL_DIR_NAME + File.separator + serverName);
    if(spoolDir.exists() == false && spoolDir.isDirectory() == false) {
      System.err.println("KDJE52901-E The Spool directory " + serverName + " corresponding to the server name does not exist.");
      System.exit(1);
    }
  }

  private void searchManagemntFile() {
    managementFile = new File(spoolDir.getAbsolutePath() + File.separator + LOCK_FILE_NAME);
    if(!managementFile.exists()) {
      System.err.println("KDJE52902-E The trace management file was not found. (File name = " + managementFile.getAbsolutePath() + ")");
      System.exit(1);
    }
  }

  /**
   * A line starting with a type prefix contributes everything after the prefix and one more
   * character; for type thr the path starts at the fifth character. Lines that match no selected
   * type are ignored, and finding no paths at all exits with status 1.
   */
  private ArrayList readManagementFile(String[] types) {

    ArrayList<String> fileList = new ArrayList<String>();
    try {
      FileReader reader = new FileReader(managementFile);
      BufferedReader bReader = new BufferedReader(reader);
      String line = null;

      while((line = bReader.readLine()) != null) {
        for(int i = 0; i < types.length; i++) {
          if(line.startsWith(types[i])) {
             fileList.add(line.substring(types[i].length() + 1));
          }
        }
      }
      bReader.close();
      reader.close();

    } catch(IOException ioe) {
      System.err.println("KDJE52903-E The trace management file cannot be opened. (File name = " + managementFile.getAbsolutePath() + ")");
      ioe.printStackTrace();
      System.exit(1);
    }
    // KDJE52904-E The trace management file is Invalid or broken.
    if(fileList.size() == 0) {
      System.err.println("KDJE52904-E The trace management file is Invalid or broken. (File name = " + managementFile.getAbsolutePath() + ")");
      System.exit(1);
    }
    return fileList;
  }

  // search trace file
  private ArrayList searchMemoryMappedFile(ArrayList fileNameList) {

    ArrayList<File> fileList = new ArrayList<File>();

    for(String name : (ArrayList<String>) fileNameList) {
      File file = new File(name);
      // Missing paths, directories and zero-length files are dropped and never mapped; if none are
      // left, the tool exits with status 1.
      if(file.exists() && file.isFile() && file.length() > 0) {
        fileList.add(file);
      } 
    }

    if(fileList.size() == 0) {
      System.err.println("KDJE52905-E The trace file does not exist.");
      System.exit(1);
    }

    return fileList;
  }

   // Sync MappedByteBuffer data with trace file
  private void memoryMappedFileSync(ArrayList fileList) {

    RandomAccessFile randomFile = null;
    FileChannel channel = null;
    File targetFile = null;

    for(File file : (ArrayList<File>) fileList) {

      try {
        targetFile = file;
        randomFile = new RandomAccessFile(file, "rw");
        channel = randomFile.getChannel();

        MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, file.length());
        buffer.force();
        System.out.println("KDJE52907-I Data on a memory have been flushed into a trace file " + file.getAbsolutePath());
        channel.close();       
        randomFile.close();

      } catch (IOException ioe) {
        System.err.println("KDJE52906-E The trace file cannot be opened. (File name = " + targetFile.getAbsolutePath() + ")");
        ioe.printStackTrace();
      }
    }
  }
}
