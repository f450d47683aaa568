/*
 * Command-line tool that prints a binary trace file as text lines on standard output,
 * space-separated or as CSV. The constructor checks the arguments and sets the separator and date
 * format. parse opens the file, reads the fixed global header, prints it, and picks one of two
 * decoders by format version. Both decoders walk g_thread_number equal slots, each a local header
 * followed by g_thread_size bytes of ring buffer, and pass each record to printRecord, which uses
 * the separator and formatter set at construction.
 */
package com.elbelio.software.was.tracer.command;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CjTraceEd {

  public static void main(String[] args) {
    CjTraceEd tool = new CjTraceEd(args);
    try {
      tool.parse();
    } catch(IOException ie) {
      ie.printStackTrace();
      System.exit(1);
    }
  }

  public static final String COMMAND_USAGE_MESSAGE = "KDJE81310-I Usage:cjtraceed [-h] | [-csv] -f fileName";

  // Argument
  public static final String ARGUMENT_CSV_FORMAT = "-csv";
  public static final String ARGUMENT_TRACE_FILE_NAME = "-f";

  public static final int DIVISION_THREAD_TRACE_FOMAT_VERSION = 101001;
  public static final int DIVISION_COMM_TRACE_FOMAT_VERSION = 102001; 
  /**
   * Offset of the first slot; readGlobalHeader consumes only 75 bytes (8+12+4+8+4+4+8+1+16+2+4+4),
   * and the rest of the header is skipped because each decoder seeks to the slot offsets directly.
   */
  public static final int GLOBAL_HEADER_SIZE = 128;
  /**
   * Slot header size: the thread decoder reads 6 bytes of it and the communication decoder 14, so
   * slot data always begins 18 bytes after the slot start.
   */
  public static final int LOCAL_HEADER_SIZE = 18;
  /**
   * One thread record is a long time, an int hash code, an int message id and an int data value,
   * 8+4+4+4 bytes.
   */
  public static final int THREAD_TRACE_INFO_LENGTH = 20;
 
  public static final String CHARSET_UTF_8 = "UTF-8";
  public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";

  /**
   * createHexHashCode copies the first (10 minus hex digit count) characters of this array, so its
   * length of ten fixes the width of every printed hash code.
   */
  private static final char[] HASHCODE_PREFIX =  { 
     '0', 0x78, '0', '0', '0', '0', '0', '0', '0','0' 
  };

  private String fileName = null;

  private boolean isCsv = false;
  /**
   * Shared by printRecord and the communication decoders: a space for plain output, a comma with
   * -csv.
   */
  private char separater = ' ';
  private RandomAccessFile input = null;
  private SimpleDateFormat formatter = null;

  // Global header of the trace file
  private byte[] g_eyecatch = new byte[8];
  private byte[] g_cc_version = new byte[12];
  private int g_format_version;
  private long g_time;
  private int g_time_zone;
  private int g_file_size;
  private long g_precess_id;
  private byte g_ip_version;
  private byte[] g_ip_address = new byte[16];
  private short g_port;
  private int g_thread_number;
  private int g_thread_size;

  /**
   * Accepts only "-f name" or "-csv -f name" in that order; -h anywhere, any other argument count,
   * or a file name starting with - prints the usage and exits with status 1, so a returned object
   * always has fileName, separater and formatter set.
   */
  public CjTraceEd(String[] args) {

    /* Has an argument been appointed? */
    if(args.length == 0) {
      System.err.println(COMMAND_USAGE_MESSAGE);
      System.exit(1);
    }

    /* Check of argument */
    for(int i = 0; i < args.length; i++) {
       if(args[i].equals("-h")){
        System.err.println(COMMAND_USAGE_MESSAGE);
        System.exit(1);
       }
    }

    if(args.length == 2) {
      if(args[0].equals(ARGUMENT_TRACE_FILE_NAME) && !args[1].startsWith("-")){
        isCsv = false;
        separater = ' ';
        formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
        fileName =  args[1];
      } else {
        System.err.println(COMMAND_USAGE_MESSAGE);
        System.exit(1);
      }
    } else if(args.length == 3) {
      if(args[0].equals(ARGUMENT_CSV_FORMAT) && args[1].equals(ARGUMENT_TRACE_FILE_NAME) && !args[2].startsWith("-")){
        isCsv = true;
        separater = ',';
        // The comma inside the pattern turns date and time into two separate CSV columns.
        formatter = new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss:SSS");
        fileName = args[2];
      } else {
        System.err.println(COMMAND_USAGE_MESSAGE);
        System.exit(1);
      }
    } else {
      System.err.println(COMMAND_USAGE_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * An unknown format version is only reported on standard error, so main still ends normally;
   * IOExceptions from reading go up to main, which prints them and exits with status 1.
   */
  public void parse() throws IOException {

    // Check of trace file
    File file = new File(fileName);
    if(!file.exists()) { 
      System.err.println("KDJE81311-E The trace file could not find.");
      throw new FileNotFoundException("The trace file could not find.");
    }

    try {
      input = new RandomAccessFile(file, "r");
    } catch(FileNotFoundException e ) {
      System.err.println("KDJE81312-E The trace file could not access.");
      throw e;
    }

    // Read Global Header
    readGlobalHeader();

    // Check Format Version
    switch(g_format_version) {
      case DIVISION_THREAD_TRACE_FOMAT_VERSION:
        printGlobalHeader();
        parceDivisionThreadTrace();
        break;      
      case DIVISION_COMM_TRACE_FOMAT_VERSION:
        printGlobalHeader();
        parceDivisionCommTrace();
        break;  
      default:
        StringBuffer buff = new StringBuffer(100);
        buff.append("KDJE81313-E The trace file format is invalid. (format version = ").append(g_format_version).append(")");
        System.err.println(buff.toString());
    };
    input.close();
  }

  /**
   * Must run before either decoder, since the slot count and slot size that drive them come from
   * this header; numbers are read big-endian as RandomAccessFile defines.
   */
  private void readGlobalHeader() throws IOException {

    input.seek(0);
    input.read(g_eyecatch);
    input.read(g_cc_version);
    g_format_version = input.readInt();
    g_time = input.readLong();
    g_time_zone = input.readInt();
    g_file_size = input.readInt();
    g_precess_id = input.readLong();
    g_ip_version = input.readByte();
    input.read(g_ip_address);
    g_port = input.readShort();
    g_thread_number = input.readInt();
    g_thread_size = input.readInt();  
   }

  private void printGlobalHeader() {

    // IP ADDRESS
    String ipAddress = null;
    InetAddress iAddress = null;
    try {
      // The header always holds 16 address bytes; for IPv4 only the first 4 are used.
      if(g_ip_version == 4) {
        byte[] tmpAddress = new byte[4];
        System.arraycopy(g_ip_address, 0, tmpAddress, 0, 4);
        iAddress = InetAddress.getByAddress(tmpAddress);
        ipAddress = iAddress.getHostAddress();
      } else if (g_ip_version == 6) {
        byte[] tmpAddress = new byte[16];
        System.arraycopy(g_ip_address, 0, tmpAddress, 0, 16);
        iAddress = InetAddress.getByAddress(tmpAddress);
        ipAddress = iAddress.getHostAddress();
      } else {
        ipAddress = "????";
      } 
    } catch(UnknownHostException e) {
      e.printStackTrace();
      ipAddress = "????";
    }

    // Output
    System.out.println("EYECATCH       : " + new String(g_eyecatch).trim());
    System.out.println("CCC VERSION    : " + new String(g_cc_version).trim());
    System.out.println("FORMAT VERSION : " + g_format_version);
    System.out.println("TIME           : " + new Date(g_time));
    System.out.println("TIME ZONE      : " + g_time_zone);
    System.out.println("FILE SIZE      : " + g_file_size);
    System.out.println("PID            : " + g_precess_id);
    System.out.println("IP VERSION     : " + g_ip_version);
    System.out.println("IP ADDRESS     : " + ipAddress);
    System.out.println("PORT           : " + g_port);
    System.out.println("THREAD NUMBER  : " + g_thread_number);
    System.out.println("THREAD SIZE    : " + g_thread_size);
  }

  /**
   * The write point is compared with getFilePointer directly, so it is an absolute file offset.
   * Example: with g_thread_size 1000, slot 2 starts at 128 + (18 + 1000) * 2 = 2164, its data at
   * 2182 and its end at 3182.
   */
  private void parceDivisionThreadTrace() throws IOException {

    int threadHeaderStart;
    int fileStart;
    int writePoint;
    int fileEnd;

    boolean useFlag;
    boolean overFlag;
        

    //Read Thread Trace Information
    for(int i = 0; i < g_thread_number; i++) {

      threadHeaderStart = GLOBAL_HEADER_SIZE + (LOCAL_HEADER_SIZE + g_thread_size) * i;
      fileStart = threadHeaderStart + LOCAL_HEADER_SIZE;
      fileEnd = threadHeaderStart+ LOCAL_HEADER_SIZE + g_thread_size;
      
      input.seek(threadHeaderStart);
      useFlag = input.readByte() == 1 ? true: false; // use flag
      overFlag = input.readByte() == 1 ? true: false; // over flag
      writePoint = input.readInt(); // write point
           
      // A slot whose use flag is not 1 holds no records and is skipped.
      if(useFlag) {
          
        if(overFlag == false){
          input.seek(fileStart);
          while(input.getFilePointer() < writePoint) {
            readDivisionThreadTrace();
          }    
        } else {
          // wrapped around: read from the write point to the end, then from the start
          input.seek(writePoint);
          // Requiring a whole 20-byte record before fileEnd drops a tail shorter than one record
          // instead of reading into the next slot.
          while(input.getFilePointer() + THREAD_TRACE_INFO_LENGTH <= fileEnd) {
            readDivisionThreadTrace();
          }

          input.seek(fileStart);    
          while(input.getFilePointer() < writePoint) {
            readDivisionThreadTrace();
          }
        }
      }
    }
  }

  /**
   * Consumes exactly one 20-byte record, which keeps the caller's file pointer on a record
   * boundary.
   */
  private void readDivisionThreadTrace() throws IOException {

    long timestamp = input.readLong(); // time
    int hashCode = input.readInt(); // hash code
    int msgId = input.readInt(); // message id

    String args = convertDivisionThreadMsg(msgId, input.readInt());

    printRecord(timestamp, hashCode ,msgId ,args);

  }

  // Data conversion
  private String convertDivisionThreadMsg(int msgId, int data) {

    // Ids 700 to 703 carry a plain decimal number; the data of any other id is shown in the same
    // padded hex form as a hash code.
    switch(msgId) {
      case 700 :
      case 701 :
      case 702 :
      case 703 :
        return Integer.toString(data);
      default:
        return createHexHashCode(data);
    }
  }

  /**
   * Records here vary in length, so each used slot's live bytes are first copied in time order
   * into a byte array and then decoded from a DataInputStream until it runs out.
   */
  private void parceDivisionCommTrace() throws IOException {

    int commHeaderStart;
    int fileEnd;
    int dataStart;
    int dataEnd;

    boolean useFlag;
    boolean overFlag;

    //Read Communication Report Information
    for(int i = 0; i < g_thread_number; i++) {

      commHeaderStart= GLOBAL_HEADER_SIZE + (LOCAL_HEADER_SIZE + g_thread_size) * i;
      fileEnd = commHeaderStart + LOCAL_HEADER_SIZE + g_thread_size;
    
      input.seek(commHeaderStart);
      useFlag = input.readByte() == 1 ? true: false; // use flag
      overFlag = input.readByte() == 1 ? true: false; // over flag
      dataStart = input.readInt(); //   start point
      dataEnd = input.readInt(); // start point
      input.readInt(); //  mark point
      
      DataInputStream inputFile = null;  

      // communication report information does not exist
      if(!useFlag) {
        continue;
      }

      // read trace data
      byte[] bufTrace = null;
      // When wrapped, reading starts at dataEnd and jumps back to the slot's data start on
      // reaching fileEnd. Example: g_thread_size 1000, dataStart 2500 and dataEnd 2300 copy 1000 -
      // 200 = 800 bytes.
      if(overFlag) {
          
        // move file point
        input.seek(dataEnd);

        // fill trace buffer
        bufTrace = new byte[g_thread_size - Math.abs(dataStart - dataEnd)];
        for(int i1 = 0; i1 < bufTrace.length; i1++) {
          if(input.getFilePointer() >= fileEnd) {
            // commHeaderStart + 18 is the slot's data start, the same as adding LOCAL_HEADER_SIZE.
            input.seek(commHeaderStart + 18);
          }
          bufTrace[i1] = input.readByte();
        }
      } else {
            
        // move to log begin
        input.seek(commHeaderStart + 18);

        // fill trace buffer
        bufTrace = new byte[Math.abs(dataStart - commHeaderStart - 18)];
        for(int i1 = 0; i1 < bufTrace.length; i1++) {
          bufTrace[i1] = input.readByte();
        }
      }
      inputFile = new DataInputStream(new ByteArrayInputStream(bufTrace));

      // read body
      while(true) { 
        // EOFException is the normal end of the copied bytes, including a record cut short at the
        // end; any other IOException, such as an unknown message id, ends only this slot and the
        // loop moves on to the next one.
        try {
          // read common message header
          long timestamp = inputFile.readLong(); // time
          int hashCode = inputFile.readInt(); // hash code
          int msgId = inputFile.readInt(); // message id
          // The payload is not skipped by this length; the next record starts wherever
          // readDivisionCommMsg stops, so each message id's case must read exactly its own
          // payload.
          short length = inputFile.readShort(); // length

          // read communication report
          String args = readDivisionCommMsg(inputFile, (short)msgId, length);
          printRecord(timestamp, hashCode, msgId ,args);
        } catch(EOFException eof) {
          // eof
          break;
        } catch(IOException ie) {
          // Illegal value on a part of the trace file.
          System.err.println("KDJE81330-E There is an illegal value on a part of the trace file.");
          break;
        }
      }
      inputFile.close();
    }
  }

  /**
   * Builds the argument text from part A (address and port) and part B (other values); in CSV, B
   * is wrapped in quotes so the spaces inside it stay in one column. A zero length returns an
   * empty string without reading anything.
   */
  private String readDivisionCommMsg(DataInputStream inputFile, short msgId, int length) throws IOException {

    if(length == 0) { return ""; }
    byte[] stringBytes;
    StringBuffer bufDataA = new StringBuffer(500);
    StringBuffer bufDataB = new StringBuffer(500);

    switch(msgId) {

      // These ids carry no payload fields, so nothing is read and the result is empty.
      case 10 :
      case 21 :
      case 23 :
      case 41 :
      case 51 :
        break;

      case 11 :
      case 20 :
      case 22 :
      case 50 :
        readIPAddress(inputFile, bufDataA, length);
        break;

      case 30 :
      case 40 :
        readIPAddress(inputFile, bufDataA, length);
        bufDataA.append(separater);
        bufDataB.append(inputFile.readInt());

        break;
      case 31 :
        bufDataB.append(inputFile.readInt());

        break;

      case 32 :
        readIPAddress(inputFile, bufDataA, length);
        bufDataA.append(separater);

        bufDataB.append(inputFile.readInt()).append(' ');
        bufDataB.append(inputFile.readInt()).append(' ');

        // length-prefixed strings
        stringBytes = new byte[inputFile.readInt()];
        inputFile.read(stringBytes);
        bufDataB.append(new String(stringBytes, CHARSET_ISO_8859_1)).append(' ');

        stringBytes = new byte[inputFile.readInt()];
        inputFile.read(stringBytes);
        bufDataB.append(new String(stringBytes, CHARSET_ISO_8859_1));

        break;
      case 42 :
      case 43 :
        readIPAddress(inputFile, bufDataA, length);
        bufDataA.append(separater);
        bufDataB.append(inputFile.readInt()).append(' ');
        bufDataB.append(inputFile.readInt());

        break;

      case 100 :
      case 111 :
      case 121 :
      case 123 :
      case 131 :
      case 141 :
      case 151 :
        // What is left of the length after the address block is the UTF-8 text size; for IPv4 with
        // length 50 that is 50 - 9 = 41 bytes.
        int msgLen = readIPAddress(inputFile, bufDataA, length);
        bufDataA.append(separater);

        stringBytes = new byte[msgLen];
        inputFile.read(stringBytes);
        bufDataB.append(new String(stringBytes, CHARSET_UTF_8));

        break;

      // An unknown id throws, which ends decoding of the current slot in parceDivisionCommTrace.
      default: // Read Error
        throw new IOException();
    }

    // Create args
    if(bufDataB.length() > 0) {
      if(isCsv) {
        bufDataA.append('"').append(bufDataB.toString()).append('"');
      } else {
        bufDataA.append(bufDataB.toString());
      }
    }

    return bufDataA.toString();
  }

  /**
   * Reads a version byte, 4 or 16 address bytes and an int port, and appends address, separator
   * and port. It returns the length minus the bytes it consumed: 1+4+4 = 9 for IPv4, 1+16+4 = 21
   * for IPv6. Any other version throws IOException.
   */
  private int readIPAddress(DataInputStream inputFile, StringBuffer buffer, int length) throws IOException {

    // read ip address
    byte ipVersion = inputFile.readByte();
    byte[] tmpAddress = null;
    int len = 0;
    if(ipVersion == 4) {
      tmpAddress = new byte[4];
      len = length - 9;
    } else if(ipVersion == 6) {
      tmpAddress = new byte[16];
      len = length - 21;
    } else {
      throw new IOException();
    }
    inputFile.read(tmpAddress);
    InetAddress iAddress = InetAddress.getByAddress(tmpAddress);

    // read port
    int port = inputFile.readInt();

    buffer.append(iAddress.getHostAddress()).append(separater).append(port);

    return len;
  }

  /**
   * Prints time stamp, hex hash code and message id joined by separater, and adds the args only
   * when they are not empty, so no trailing separator appears.
   */
  private void printRecord(long time, int hashCode, int msgId, String args) {

    StringBuffer buf = new StringBuffer(500);

    buf.append(formatter.format(new Date(time))).append(separater);  //  time stamp
    buf.append(createHexHashCode(hashCode)).append(separater);       //  hash code
    buf.append(msgId);                                               //  message id

    // args check
    if(args.length() != 0) {
      buf.append(separater).append(args);
    }

    System.out.println(buf.toString());
  }

  /**
   * Left-pads the upper-case hex digits to ten characters. Example: 0x1A2B gives "1A2B", 4 digits,
   * so the first 6 prefix characters are copied before it.
   */
  private String createHexHashCode(int hashCode) {
     String hcStr = Integer.toHexString(hashCode).toUpperCase();
     StringBuffer buffer = new StringBuffer();
     buffer.append(HASHCODE_PREFIX, 0, HASHCODE_PREFIX.length - hcStr.length()).append(hcStr);
     return buffer.toString();
  }
}
