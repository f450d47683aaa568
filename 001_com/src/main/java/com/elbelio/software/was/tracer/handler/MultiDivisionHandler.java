package com.elbelio.software.was.tracer.handler;

import com.elbelio.software.ejb.server.deployment.ServerEnv;
import com.elbelio.software.ejb.server.deployment.ServerEnvException;
import com.elbelio.software.was.tracer.HntrLibLogger;
import com.elbelio.software.was.tracer.logrecord.CommTraceLogRecord;
import com.elbelio.software.was.tracer.logrecord.LogRecord;
import com.elbelio.software.was.tracer.logrecord.ThreadTraceLogRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * This class is used to specify the output destination of the log of the time tracing or communication tracing when outputting log.
 * 
 */
public class MultiDivisionHandler extends Handler {

     /**
      * The timestamp is 17 characters long, which is why the file name pattern matches exactly 17
      * characters between the type and the area ID.
      */
     private static final String DATE_FORMAT = "yyyyMMddHHmmssSSS";
     /**
      * The offset is in whole hours, so a zone with a 30- or 45-minute offset is truncated toward
      * zero. For example, +05:30 gives 19800000 / 3600000 = 5. Daylight saving time is not
      * included.
      */
     private static final int TIME_ZONE = TimeZone.getDefault().getRawOffset() / 3600000;
     /**
      * The value is -1 when the system property is absent or is not a valid long.
      */
     private static final long PROCESS_ID = Long.getLong("vbroker.orb.procId", -1).longValue();
     /**
      * This is used only as the offset, within an 18-byte entry header, of the two-byte entry
      * length. Bytes 16 and 17 give the length.
      */
     private final int GLOBALHEADER_IP_AREA = 16;
     private final int areasize;
     private final int threadnum;
     private final int filesize;
     private final String type;
     private final int filenum;
     private final String traceFileNamePrefix;
     private final String traceFileNameSuffix;
     private final String traceFileNamePattern;
     /**
      * The local header offsets are relative to l_header. They are: use flag at 0, wrap flag at 1,
      * current position as an int at 2, old entry point as an int at 6, new entry point as an int
      * at 10. The local header is 18 bytes long.
      */
     private final int LOCALHEADER_WRAP_POSITION = 1;
     private final int LOCALHEADER_CURRENT_POSITION = 2; 
     private final int LOCALHEADER_OLD_POSITION = 6;
     private final int LOCALHEADER_NEW_POSITION = 10;   
     private File dir = null;
     private String path = null;
     private File traceFile = null;
     private RandomAccessFile randomAccessFile = null;
     private FileChannel fileChannel = null;
     private MappedByteBuffer mapped = null;
     private long createTraceFileTime = 0L;
     private boolean[] threadUseFlag = null;
     private int[] l_header = null;
     private int[] l_position = null;
     private int[] l_end = null;

     /**
     * Constructor method. 
     *
     * @param areaId the identifier of the trace output destination, used in the property names and the trace file name
     * @param type the type of trace (thr:time tracing or comm:communication tracing)
     * @param ipAddress the server IP address
     * @param portnum the server port number
     * @param threadnum The number of thread entries
     * @exception LoggerInitializeException -- when initialization is abnormal
     */
     public MultiDivisionHandler(String areaId, String type, String ipAddress, int portnum, int threadnum) throws LoggerInitializeException{

          super(areaId, ipAddress, portnum);

          // If a property is missing, Integer.getInteger returns null and intValue throws a
          // NullPointerException rather than LoggerInitializeException.
          if     (type.equals("thr")){
               this.areasize = Integer.getInteger("webserver.logger.thread_trace." + areaId + ".area_size").intValue();
               this.filenum = Integer.getInteger("webserver.logger.thread_trace." + areaId + ".filenum").intValue();
               this.path = System.getProperty("webserver.logger.thread_trace." + areaId + ".directory");     
          }else if(type.equals("comm")){
               this.areasize = Integer.getInteger("webserver.logger.communication_trace." + areaId + ".area_size").intValue();
               this.filenum = Integer.getInteger("webserver.logger.communication_trace." + areaId + ".filenum").intValue();
               this.path = System.getProperty("webserver.logger.communication_trace." + areaId + ".directory");  
          }else{
               HntrLibLogger.maintenance(1L, "KDJE81325-E", "The type specification of the handler is wrong.");
               throw new LoggerInitializeException("The type specification of the handler is wrong.");
          }

          this.threadnum = threadnum;
          this.type = type;     
          this.traceFileNamePrefix = "cjhttp_" + type + ".";
          this.traceFileNameSuffix ="." + areaId + ".mm";
          // The pattern must match the names built in searchTraceFile. sortOldOrderCreateTime
          // parses the 17 characters between the prefix and the suffix as a long.
          this.traceFileNamePattern ="^cjhttp_" + type + "\\..{17}\\." + areaId + "\\.mm$";

          //A file size of the trace (Global header(128) + (area size(s) * number of threads in the area) +(local header(18)*area))
          this.filesize = 128 + (this.areasize + 18)*this.threadnum;

          // This must run before init, because initTraceLocalHeader reads l_header and l_position.
          initThreadAreaData();
          init();
     }

     /**
     * useful for trouble shooting. Returns the string created by gathering the key information of this instance.
     * 
     */
     public final String getManagemntInfo(){
          StringBuffer managementinfo = new StringBuffer();
          managementinfo.append(type);
          managementinfo.append(":");
          managementinfo.append(traceFile.getAbsolutePath());
          return (managementinfo.toString());
     }

     /**
     * Set in the thread information of the time tracing or communication tracing when outputting the log.
     *
     */
     private final void initThreadAreaData(){
          this.threadUseFlag = new boolean[ threadnum ];
          this.l_header = new int[threadnum];
          this.l_position = new int [threadnum];
          this.l_end = new int [threadnum];
          for ( int i = 0; i < threadnum; i++ ){

               // Each area is an 18-byte local header followed by areasize bytes of data. For
               // example, with areasize 1000, area 2 starts at 128 + 2000 + 36 = 2164, data starts
               // at 2182, and data ends at 3182.
               this.l_header[i] = 128 + (areasize * i) + (18 * i); 
               this.l_position [i] = l_header[i] + 18;
               this.l_end [i] = l_position[i] + areasize; 

          }
     }


     /**
     * Output the character string associated with the ID of the specified Loggible element to log file. <br>
     * 
     * 
     * When the type of trace is set as time tracing in <code>Handler</code> 
     * constructor, this method verifies if the LogRecord passed as an argument
     * is <code>ThreadTraceLogRecord</code> and accesses the Loggible 
     * element corresponding to the ID declared in the log data.
     * If LogRecord is not <code>ThreadTraceLogRecord</code>, a log message will be output and this method 
     * will return to the caller without writing log to entry point.
     * 
     * 
     * When the type of trace is set as communication trace in <code>Handler</code> 
     * constructor, this method verifies if the LogRecord passed as an argument
     * is <code>CommTraceLogRecord</code> and accesses the Loggible 
     * element corresponding to the ID declared in the log data.
     * If LogRecord is not <code>CommTraceLogRecord</code>, a log message will be output and this method 
     * will return to the caller without writing log to entry point.
     * 
     * 
     * According to the access result of Loggible element, a log message may be output or 
     * log information may be written to the entry point. Refer to each method for more details.
     * 
     * 
     *  
     * @param record_ log data to be output
     *  
     */
     public final void publish (com.elbelio.software.was.tracer.logrecord.LogRecord record_){

          //LogRecord null verification
          if( record_ == null ){
               HntrLibLogger.maintenance(1L, "KDJE81300-E", "LogRecord is null.");
               return;
          }
          //Formatter null verification
          if( formatter == null ){
               HntrLibLogger.maintenance(1L, "KDJE81305-E", "Formatter is not set.");
               return;
          }

          // Setup formating information for each log type.
          Object writeData = formatter.format(record_);
          // Nothing to write?
          if (writeData==null) {return;}
          // The formatter must return a byte array. Any other non-null type throws a
          // ClassCastException here.
          byte[] logdata = (byte[])writeData;

          // The type check matters because the two layouts differ. A thread record passed to a
          // comm handler would bypass the old and new entry bookkeeping.
          if(type.equals("thr")){//For the time-tracing log
               if(!(record_ instanceof ThreadTraceLogRecord)){
                    HntrLibLogger.maintenance(1L, "KDJE81307-E", 
                              "The type of specified {0} is not corresponding to logrecoed.",
                         new String[] {"MultiDivisionHandler"});
                    return;
               }
               int area = ((ThreadTraceLogRecord)record_).getAreaId();
               this.publishThreadTrace(area, logdata);
          }else if(type.equals("comm")){//For the communication tracing log
               if(!(record_ instanceof CommTraceLogRecord)){
                    HntrLibLogger.maintenance(1L, "KDJE81307-E",
                         "The type of specified {0} is not corresponding to logrecoed.",
                         new String[] {"MultiDivisionHandler"});
                    return;
               }
               int area = ((CommTraceLogRecord)record_).getAreaId();
               this.publishCommTrace(area, logdata);
          }
     }

     /**
     * Write log format data to the Handler trace file. This logic is used 
     * only when the handling log is <code>CommTraceLogRecord</code>.
     * 
     *  
     * @param area ID of log data
     * @param logRecord_ log format data
     * 
     */
     private final void publishCommTrace( int area, byte[] logRecord_ ){

          // This method updates the mapped buffer and l_position without synchronization, so
          // concurrent calls for the same area can interleave.
          if( !this.checkID(area) )return;
          this.threadUsed(area);

          // Write current position is obtained.
          int currrentHeaderAdress =
               this.l_position[area];
          int wrap = this.l_header[area];
          int end = this.l_end[area];
          // The new entry point is recorded before any bytes are written, so it marks the start of
          // the record being written.
          this.mapped.putInt(wrap + LOCALHEADER_NEW_POSITION, currrentHeaderAdress);
          
          // Check whether this log record fits before the end position. 
          if( currrentHeaderAdress + logRecord_.length <= end ){

               // Skip the old entries that will be overwritten by this record
               int oldpoint = this.mapped.getInt(
                    wrap + LOCALHEADER_OLD_POSITION);
               // Old entries whose start falls inside the range about to be overwritten are
               // skipped until the old pointer lies past the new record. While the area has not
               // wrapped, the old pointer stays at -1 and this loop does not run.
               while(currrentHeaderAdress <= oldpoint 
                    && oldpoint <= currrentHeaderAdress
                    + logRecord_.length
               ){
                    oldpoint = skipOldEntryPoint(oldpoint, wrap, end);
               }
               this.mapped.putInt(
                    wrap + LOCALHEADER_OLD_POSITION, oldpoint);

               // The record fits, so it is copied contiguously and l_position advances by
               // logRecord_.length.
               for( int index = 0; index < logRecord_.length; index++ ){
                    this.mapped.put(this.l_position[area]++, logRecord_[index]);
               }

               // Set the position to write next to the end
               this.mapped.putInt(
                    wrap + LOCALHEADER_CURRENT_POSITION, this.l_position[area]);
          } else {

               // On the first wrap-around, set the wrap flag and make the start of the area the old entry point
               if( this.mapped.get(wrap + LOCALHEADER_WRAP_POSITION) != 1 ){
                    this.mapped.put(wrap + LOCALHEADER_WRAP_POSITION, (byte)1);
                    this.mapped.putInt(wrap + LOCALHEADER_OLD_POSITION, wrap + 18);
               }

               // Skip the old entries from the current position up to the end point first,
               // then the entries at the start of the area that will be overwritten.
               int oldpoint = this.mapped.getInt(wrap + LOCALHEADER_OLD_POSITION);
               while( currrentHeaderAdress <= oldpoint && oldpoint < end ){
                    oldpoint = skipOldEntryPoint(oldpoint, wrap, end);
               }
               // length is the number of bytes that still fit before end. The remaining
               // logRecord_.length - length bytes go to the start of the data region. endIdx is
               // the last byte position reached there.
               int length = end - currrentHeaderAdress;                                
               // This assumes a record is no longer than areasize. A longer record would write
               // past end into the next area.
               int endIdx = wrap + 18 + logRecord_.length - length;
               while( wrap + 18 <= oldpoint && oldpoint <= endIdx ){
                    oldpoint = skipOldEntryPoint(oldpoint, wrap, end);
               }

               // Update old entry point position
               this.mapped.putInt(wrap + LOCALHEADER_OLD_POSITION, oldpoint);

               // Write up to the end point.
               int index = 0;
               while( index < length ){
                    this.mapped.put(this.l_position[area]++, logRecord_[index]);
                    index++;
               }

               // Write the rest from the start of the area.
               this.l_position[area] = wrap + 18;
               while( index < logRecord_.length ){
                    this.mapped.put(this.l_position[area]++, logRecord_[index]);
                    index++;
               }
               // Leave the entry point for next position
               this.mapped.putInt(this.l_header[area]
                    + LOCALHEADER_CURRENT_POSITION, this.l_position[area]);
          }
     }

     /**
     * Writes log format data to log file. This logic is used only when the handling log is <code>ThreadTraceLogRecord</code>.
     * 
     *  
     * @param area ID of Loggible elements
     * @param logRecord_ log format data
     * 
     */
     private final void publishThreadTrace(int area, byte[] logRecord_){

          // confirm the ID information.
          if( !this.checkID(area) )return;
          // writing is done to the thread being used.                
          this.threadUsed(area);

          // Thread trace entries are treated as fixed 18-byte records. When fewer than 18 bytes
          // remain, the write position goes back to the start of the data region and the wrap flag
          // is set. Old entry bookkeeping does not exist for this trace type.
          if(this.l_position [area] + 18 > this.l_end [area]) {
               this.l_position[area]=this.l_header[area]+ 18;
               this.mapped.put(this.l_header[area]+LOCALHEADER_WRAP_POSITION, (byte)1);
          }

          // Write log format data to file
          for( int index = 0; index < logRecord_.length; index++ ){
               this.mapped.put(this.l_position[area]++, logRecord_[index]);
          }
          // Set the position for next time writing
          this.mapped.putInt(this.l_header[area]+LOCALHEADER_CURRENT_POSITION,this.l_position[area]);
     }

     /**
     * Verify the Loggible ID passed as parameter.
     * 
     * When the Loggible ID is not in the range from 0 to the total number of entries - 1,
     * this method will judge as abnormal, output message, then return as false.
     * 
     *  
     * @param area ID of Loggible elements to be verified
     *  
     * @return true -- when normal
     *            false -- when abnormal
     *  
     */
     private final boolean checkID(int area){ 
          // The valid range is 0 to threadnum - 1. This check keeps the l_header, l_position and
          // l_end array indexes in bounds.
          if( 0 <= area && area < this.threadnum ){
               return true;
          }
          HntrLibLogger.maintenance(1L, "KDJE81309-E",
               "An invalid ID in LogRecord is specified.");
          return false;
     }

     /**
     * In order to write a log, setup the mark that thread is being used.
     *   
     *  
     * @param area ID of Loggible elements
     * 
     */
     private final void threadUsed(int area){

          // If the flag has already been set, this method will not do anything. 
          if( !this.threadUseFlag[area] ) {
               // Byte 0 of the local header is the use flag. The in-memory flag avoids rewriting
               // it on every record.
               this.mapped.put(this.l_header[area], (byte)0x01);
               this.threadUseFlag[area] = true;
               
          }
     }

     // Returns the position of the entry following the one at index; the entry length is read from its 17th and 18th bytes.
     private final int skipOldEntryPoint(int index, int wrap, int end) {
          // The walk covers the 18 header bytes of the entry at index and wraps from end to the
          // start of the data region. This handles a header that straddles the ring boundary.
          byte b2 = 0x00, b3 = 0x00;
          for( int i = 0; i < 18; i++ ){
               if( index == end ){
                    index = wrap + 18;
               }
               if( i == GLOBALHEADER_IP_AREA ){
                    b2 = this.mapped.get(index);
               }
               if( i == GLOBALHEADER_IP_AREA +1 ){
                    b3 = this.mapped.get(index);
               }
               index++;
          }
          
          // The payload length is an unsigned big-endian 16-bit value from bytes 16 and 17. For
          // example, b2=0x01 and b3=0x2C give 300, so the next entry starts 300 bytes after the
          // header.
          index += ((b2<<8)&0xff00 | (b3<<0)&0x00ff);
          
          // Wrap around and calculate
          if( index >= end ){
               // This wraps once into the data region. For example, with end 3182 and index 3200,
               // the result is 3200 - 3182 + wrap + 18, which is 18 bytes into the data.
               index = index - end + wrap + 18;
          }
          
          // check if the old entry point is reasonable.
          if(index <wrap || (end < index)) {
               HntrLibLogger.maintenance(1L, "KDJE81329-E",
               "The value of the oldest entry is illegal.");

          }
          
          return index;                          
     }

     /**
     * Initialize <code>MultiDivisionHandler</code>. <br>
     * 
     * This method performs the following processing:<br>
     * 
     *   <br>
     * 1. The absolute path is acquired from the path specified as the directory property.<br>
     *    This method throws a <code>LoggerInitializeException</code> 
     *  when the specified directory cannot be made or is not a directory.<br>
     *   <br>
     * 2. Search the appropriate file among the trace files, and create an object to perform actual writing <br>
     *    This method throws a <code>LoggerInitializeException</code> when an appropriate trace file cannot be searched or created.<br>
     *   <br>
     * 3. Generate <code>FileChannel</code> and <code>MappedByteBuffer</code> from the trace file object.<br>
     *    This method throws a <code>LoggerInitializeException</code> when <code>FileChannel</code> or 
     *  <code>MappedByteBuffer</code> cannot be acquired.<br>
     *   <br>
     * 4. Initialize the global header area<br>
     *   <br>
     * 5. Initialize the local header area<br>        
     *   <br>
     * @exception LoggerInitializeException -- when initialization was abnormal
     *  
     */
     public void init() throws LoggerInitializeException{

          // 1. Parse the directory path and store
          parseTraceDir();

          // 2. Select a trace file to be reused
          this.traceFile = searchTraceFile();

          // 3. Change the trace file size and prepare the mapped buffer
          createTraceFile(this.traceFile, this.filesize);

          // Mapping covers exactly filesize bytes. A file longer than filesize keeps its tail but
          // that part is not mapped.
          try{
               // Initialize FileChannel and MappedByteBuffer 
               this.fileChannel = this.randomAccessFile.getChannel();
               this.mapped = this.fileChannel.map(
                    FileChannel.MapMode.READ_WRITE, 0, this.filesize);
          }catch(IOException ioe ){
               HntrLibLogger.exception( 1L, ioe);
               throw new LoggerInitializeException(
                    "The File was not able to map " + this.traceFile.getAbsolutePath());
          }

          // 4. Initialize the global header area
          initTraceGlobalHeader();

          // 5. Initialize the thread area header
          initTraceLocalHeader();
     }

     /**
     * Initialize the global header area of the trace file.
     * 
     * The file is mapped once by this Handler, so the length of the trace file
     * must not be changed after this method is executed.<br>
     *     The file size of the thread trace<code>filesize<code>.<br>
     * 
     * The following information is stored in order from the beginning of the header:<br>
     *      <br>
     *     * Eye catcher of the trace type<br>
     *     * Version (12 bytes)<br>
     *     * File type<br>
     *     * Creation date of trace file<br>
     *     * Time difference information<br>
     *     * File size of trace file:<code>filesize</code><br>
     *     * OS process number<br>
     *     * Host IP address information<br>
     *     * Port number<br>
     *     * Number of threads (number of areas): <code>threadnum</code><br>
     *     * Area size: <code>areasize</code><br>
     *      <br>
     *
     */
     private final void initTraceGlobalHeader(){

          // Put EYECATCH into the buffer.
          this.mapped.position(0);
          // The eyecatch constants are inherited from Handler. The header layout below is
          // positional, so the order of the put calls defines the file format.
          if(type.equals("thr")){
               this.mapped.put(MULTIDIVISIONAHANDLER_THREAD_TRACE_EYECATCH);
          }else if(type.equals("comm")){
               this.mapped.put(MULTIDIVISIONAHANDLER_COMM_TRACE_EYECATCH);
          }

          // Put the buffer content
          try{

               ServerEnv env = ServerEnv.getInstance();
               if( env == null )throw new ServerEnvException();

               String targetString = env.getCCCanonicalVersion();
               byte[] targetBytes = targetString.getBytes();
               // The version field is fixed at 12 bytes. A longer string is truncated and a
               // shorter one is zero-padded.
               byte[] sizedByte = new byte[ 12 ];
               for( int i = 0; i < sizedByte.length; i++ ){
                    if( i == targetBytes.length) break;
                    sizedByte[i] = targetBytes[i];
               }
               this.mapped.put(sizedByte);   

          }catch( ServerEnvException e ){

               HntrLibLogger.exception(1L,e);

               byte[] sizedByte = new byte[ 12 ];
               this.mapped.put(sizedByte);  
          }

          catch( NoClassDefFoundError e ){
               byte[] sizedByte = new byte[ 12 ];
               this.mapped.put(sizedByte);  
          }
          // put file Appearance information
          if(type.equals("thr")){
               this.mapped.putInt(101001);
          }else if(type.equals("comm")){
               this.mapped.putInt(102001);
          }

          // Put the date of the trace file construction
          this.mapped.putLong(this.createTraceFileTime);

          // Put the time difference information in hours
          this.mapped.putInt(TIME_ZONE);

          // Put the trace file size
          this.mapped.putInt(this.filesize);

          // Put the OS process number
          this.mapped.putLong(PROCESS_ID);

          // Put the IP address information of trace files of the merged subject
          try {
               byte[] address = InetAddress.getByName(ipAddress).getAddress();
               // The IP field is a one-byte address length followed by a 16-byte area. IPv4 fills
               // 4 bytes and skips the remaining 12. For anything else, length 0 is written and
               // all 16 bytes are skipped.
               if(address.length == 4) {
                    this.mapped.put((byte)4);
                    // Assume that IPV4 has been set up
                    this.mapped.put(address);
                    this.mapped.position(this.mapped.position() + 16 - address.length);

               }else {
                    HntrLibLogger.maintenance(1L, "KDJE81303-E",
                         "{0} was not able to be acquired.",
                         new String[] {"Instance of java.net.InetAddress"});
                    this.mapped.put((byte)0);
                    this.mapped.position(this.mapped.position() + 16);
               }
          } catch (UnknownHostException e) {
               HntrLibLogger.exception(1L, e);
               HntrLibLogger.maintenance(1L, "KDJE81303-E",
                    "{0} was not able to be acquired.",
                    new String[] {"Instance of java.net.InetAddress"});
               this.mapped.put((byte)0);
               this.mapped.position(this.mapped.position() + 16);
          }

          // Put the port number of trace files of the merged subject
          short portnumShort = (short)this.portnum;
          this.mapped.putShort(portnumShort);

          // put the number of threads
          this.mapped.putInt(this.threadnum);

          // put the area size
          this.mapped.putInt(this.areasize);

     }


     /**
     * Initialize local headers of thread trace area.<br>
     * 
     * Each local header is initialized as follows.<br>
     * 
     * 1. Store 0x00 to the first byte (use flag)<br>
     *   <br>
     * 2. Store 0x00 to the second byte (wrap flag)<br>
     *   <br>
     * 3. Store the current write position<br>
     *   <br>
     * 4. For communication tracing, store -1 as the old entry point and the current write position
     *    as the new entry point; the rest of the header is filled with 0x00.<br>
     *   <br>
     * 
     */
     private final void initTraceLocalHeader(){
          byte[] filler = null;
          if(type.equals("thr")){
               filler = new byte[12];
          }else if(type.equals("comm")){
               filler = new byte[4];
          } 
          // For both types, the local header totals 18 bytes. Thread: 1 + 1 + 4 + 12. Comm: 1 + 1
          // + 4 + 4 + 4 + 4.
          for(int i = 0;i < this.threadnum ;i++){
               this.mapped.position(l_header[i]);
               this.mapped.put((byte)0);
               this.mapped.put((byte)0);
               this.mapped.putInt(l_position [i]);                              
               if(type.equals("thr")){
                    this.mapped.put(filler); 
               }else if(type.equals("comm")){
                    // An old entry point of -1 means the area has not wrapped yet. This keeps the
                    // skip loops in publishCommTrace from running.
                    this.mapped.putInt(-1);
                    this.mapped.putInt(l_position [i]);          
                    this.mapped.put(filler);
               }
          }
     }

     /**
     * Parse the directory for creating trace file<br>
     * 
     * Gets the absolute path from the path specified as the directory property. This method
     * throws a <code>LoggerInitializeException</code> when the directory cannot be made.<br>
     *   <br>
     * * Convert the separator '/' to file separator.<br>
     * * Get a Boolean value regarding if the specified path is terminated with the file separator. <br>
     * * Create an absolute path of a directory of the trace file.<br>
     * * Set termination to file separator if the specified path is terminated with the file separator.<br>
     * * Create a File object.<br>
     * * Throw an exception when there is no appropriate directory and failed to create.<br>
     * * Throw an exception when the appropriate directory is not a directory. <br>
     *   <br>
     * 
     * @exception LoggerInitializeException -- when initialization is abnormal.
     *  
     */
     private final void parseTraceDir() throws LoggerInitializeException{      

          // Convert the '/(slash)' of the directory specified in the property into a file separator. (/or\\)
          this.path = this.path.replace('/', File.separatorChar);

          // Check whether the path is terminated with the separator.
          boolean endflag = this.path.endsWith( File.separator );

          // Acquire the absolute path.
          File file = new File( this.path );
          this.path = file.getAbsolutePath();

          // Append the separator if the specified path ended with it and the absolute path does not
          if( endflag && !this.path.endsWith( File.separator ) ){
               this.path += File.separatorChar;
          }

          this.dir = new File(this.path);
          // Verify if what is specified is a file or a directory
          if( !this.dir.exists() &&
               !this.dir.mkdirs() &&
               !this.dir.exists() ){
               throw new LoggerInitializeException( "The directory " +
                    this.dir.getAbsolutePath() + " was not able to be made." );
          }
          if( !this.dir.isDirectory() ){
               throw new LoggerInitializeException(
                    "Because the file exists in " + this.dir.getAbsolutePath() +
                    " in the specified directory, the directory cannot be made.");
          }

     }

     /**
     * Search the optimal trace file for writing<br>
     * 
     * This method searches the trace files under the directory and returns a <code>File</code> object
     * of the file to write to, named with the current date and time.<br>
     *   <br>
     * * If the number of existing trace files is smaller than the number of generations, a new file is used.<br>
     * * If the number of existing trace files equals the number of generations, the oldest file is renamed and reused.<br>
     * * If the number of existing trace files exceeds the number of generations, the oldest files are deleted
     *   so that the number of generations remain, and the oldest remaining file is renamed and reused.<br>
     * 
     *   
     * @return A File object newly created or an existing file is updated and returned.
     * @exception LoggerInitializeException -- when the initialization is abnormal or the target directory
     *                                                  is not authorized to be written
     *  
     */
     private final File searchTraceFile() throws LoggerInitializeException{ 
          // Trace file filter
          TraceFileFilter traceFileFilter = new TraceFileFilter( traceFileNamePattern );

          // Search for the trace file array
          File[] existFiles = this.dir.listFiles(traceFileFilter);
          // listFiles returns null when the directory cannot be read or an I/O error occurs.
          if( existFiles == null ){
               throw new LoggerInitializeException("The directory " 
                    + this.dir.getAbsolutePath() 
                    + " is no authority written.");
          }

          StringBuffer buf = new StringBuffer();
          this.createTraceFileTime = System.currentTimeMillis();
          SimpleDateFormat df = new SimpleDateFormat( DATE_FORMAT );
          buf.append(this.traceFileNamePrefix);
          buf.append(df.format(new Date( this.createTraceFileTime )));
          buf.append(this.traceFileNameSuffix);
          // The new name uses a millisecond timestamp, so two handlers with the same type and area
          // created in the same millisecond produce the same name.
          File fileObj = new File(this.dir, buf.toString());

          // When the number of traces is under the maximum number of generations,
          //use a new file
          if( existFiles.length < this.filenum ){
               return fileObj;
          }

          // When the number of traces is the maximum number of generations, 
          //rename the oldest file.
          if( existFiles.length == this.filenum ){     

               File[] oldorder = sortOldOrderCreateTime( existFiles );

               return renameTraceFile(oldorder[0], fileObj);
          }

          // When the number of traces exceeds the maximum number of generations, 
          //delete the older files beyond the maximum number of generations and rename the oldest remaining one.
          File[] oldorder = sortOldOrderCreateTime( existFiles );

          int cnt = oldorder.length - this.filenum;
          for( int i = 0; i < cnt; i++ ){
               // The return value of delete is ignored, so an undeletable old file remains in the
               // directory.
               oldorder[i].delete();
          }
          // After deleting cnt files, oldorder[cnt] is the oldest remaining file. For example,
          // with 5 files and filenum 3, indexes 0 and 1 are deleted and index 2 is reused.
          return renameTraceFile(oldorder[cnt], fileObj);
     }

     /**
     * Change the file name of the specified file to the trace file name format.<br>
     *   
     * @param oldFile Old file to be changed
     * @param newFile Object to set file infomation after changes 
     * @return Object of the new file with file name changed
     * @exception LoggerInitializeException -- when the file name cannot be changed
     *  
     */
     private final File renameTraceFile(File oldFile, File newFile)throws LoggerInitializeException{
          if(oldFile.renameTo(newFile) == true){
               return newFile;
          }else{
               throw new LoggerInitializeException("The file name of " + oldFile.getAbsolutePath()
                    + " is not revokable.");
          }
     }

     /**
     * Create a trace file.<br>
     * 
     * Create a trace file using the directory and file name created in searchTraceFile() method.
     * The size of the file is
     * <code>filesize = Global header + (User specified thread count * (Local header +(area size specified by Initialization mode)))</code>.<br>
     * <div style="border: 2px solid #FF0000"> File length cannot be changed after the file is created by this method.</div><br>
     *   
     * 
     * @param fileObj File object to create a file 
     * @param fileSize File size to be created 
     * @exception LoggerInitializeException -- when the trace file cannot be created or the file size cannot be changed
     *
     */
     private final void createTraceFile(File fileObj, int fileSize)throws LoggerInitializeException{

          byte[] temporary = new byte[ 65536 ];
          long length = 0L;

          // Creates file object
          try{
               this.randomAccessFile = new RandomAccessFile(fileObj, "rw");
          }catch(FileNotFoundException fne){
               HntrLibLogger.exception(1L, fne);
               throw new LoggerInitializeException( createStackTrace(fne) );
          }

          // Acquire file length and refer to it.
          try{
               length = this.randomAccessFile.length();
               // If file is already at least the specified file size, the process is terminated.
               if(fileSize <= length) {
                    return;
               }
               this.randomAccessFile.seek(length);
          }catch(IOException ioe){
               HntrLibLogger.exception(1L, ioe);
               throw new LoggerInitializeException(createStackTrace(ioe));
          }

          // Increase the file length
          try{
               // The file is extended in 64 KiB zero blocks followed by one smaller block. For
               // example, 70000 bytes are written as 65536 + 4464.
               while (fileSize-length >= 65536){
                    this.randomAccessFile.write(temporary);
                    length += temporary.length;
               }
               if(fileSize - length > 0) {
                    byte[] leftover = new byte[(int) (fileSize - length)];
                    this.randomAccessFile.write(leftover);
               }
          } catch(IOException ioe){
               HntrLibLogger.exception(1L, ioe);
               throw new LoggerInitializeException(createStackTrace(ioe));
          }
     }

     /**
     * Sort the array of the created files in the order from older.<br>
     * 
     *  
     * @param target Array of files to be sorted from older
     * @return Sorted array of files from older.
     *  
     */
     private final File[] sortOldOrderCreateTime( File[] target ){
          File[] result = new File[target.length];

          TreeMap treemap = new TreeMap();
          for( int i = 0; i < target.length; i++ ){
               String fname = target[i].getName();
               long createTime =
                    Long.parseLong(fname.substring(this.traceFileNamePrefix.length(),
                         fname.lastIndexOf(this.traceFileNameSuffix)));
               // Files whose timestamps parse to the same value collide in the map. Only the last
               // one is kept, which leaves null slots at the end of result.
               treemap.put( Long.valueOf( createTime ), target[i]);
          }
          Iterator it = treemap.keySet().iterator();
          int i = 0;
          while( it.hasNext() ){
               result[i] = (File)treemap.get( it.next() );
               i++;
          }
          return result;
     }

     /**
     * Create a string of the stack trace of the specified exception.<br>
     * 
     * @param e Exception information
     * @return The stack trace as a string.
     */
     private final String createStackTrace(Exception e) {
          StringBuffer trace = new StringBuffer();
          trace.append(e.toString());
          StackTraceElement[] traceElements = e.getStackTrace();
          for (int i = 0; i < traceElements.length; i++)  {
               trace.append("\tat ").append(traceElements[i]).append("\r\n");
          } 
          return trace.toString();
     }

     /**
     * Release the resource used by MMF.<br>
     * 
     * This method releases opened channels and strems  
     * in the order of <code>MappedByteBuffer FileChannel randomAccessFile<code>. 
     */
     public void destroy(){
          if(this.mapped != null) {          
               // force flushes the mapped changes to the file before the channel closes. The
               // mapping itself stays valid until it is garbage collected.
               this.mapped.force();
               this.mapped = null;
          }
          if(this.fileChannel != null){
               try {
                    this.fileChannel.close();
               } catch (IOException e) {
                    HntrLibLogger.maintenance(1L, "KDJE81327-E",
                         "An attempt to close the file {0} has failed.",
                         new String[] { this.traceFile.getName() });
                    HntrLibLogger.exception(1L, e);
               }
          }
          if(this.randomAccessFile != null){         
               try{   
                    this.randomAccessFile.close();
                    this.randomAccessFile =null;   
                    
               }catch(IOException e){
                    HntrLibLogger.maintenance(1L, "KDJE81327-E",
                         "An attempt to close the file {0} has failed.",
                         new String[] { this.traceFile.getName() });
                    HntrLibLogger.exception(1L, e);
               }
          }
     }

}
// End of MultiDivisionHandler.java
