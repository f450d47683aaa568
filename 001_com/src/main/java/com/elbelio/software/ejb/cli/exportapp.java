/*
 * Exports one deployed application to a local EAR file. The constructor turns -normal, -raw and
 * -system into an export type and an application type. prepare writes the start audit record,
 * checks the output path, connects, and returns one, since a single application is exported.
 * execute looks the application up, requires it to be running or stopped, fetches its archive
 * bytes through the application's jar service and writes them to the file.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

public class exportapp extends AbstractCommand {

     private String earFileName = null;
     private String appName = null;
     private int earType = 0;
     private EJBServiceAdapter es = null;
     private static final int testMode = 0;

     private int appType = 0;
 
     /**
       * ヘルプメッセージを出力します。
       * @param なし
       * @exception なし
       */
     public static void usage() {
          String id = "KDJE37001-E";
          if (CommandContext.isValid()) {
               CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), null);
          } else {
               messagelogger.log(1L, id, Message.findFormat(id), null);
          }
     }

     static HashMap getOptionList() {
          HashMap hm = new HashMap();
          hm.put("-f", new ArgumentOptionRule(false, true, true, null));
          hm.put("-name", new ArgumentOptionRule(false, true, true, null));
          hm.put("-normal", new ArgumentOptionRule(false, false, false, null));
          hm.put("-raw", new ArgumentOptionRule(false, false, false, null));
          hm.put("-system", new ArgumentOptionRule(false, false, false, null));
          return hm;
     }

     public exportapp(String[] args) throws Exception {
          super(true, true, getOptionList());
          HashMap options = parse(args);
          List normalList = (List) options.get("-normal");
          List rawList = (List) options.get("-raw");
          // Neither flag, or -normal alone, gives type 3; -raw alone gives 2; both together fail
          // with KDJE37024-E. For example, -raw alone leaves the normal list empty and the raw
          // list non-empty, so earType is 2.
          if (normalList.size() == 0) {
               earType = (rawList.size() == 0) ? 3 : 2;
          } else if (rawList.size() == 0) {
               earType = 3;
          } else {
               throw new ArgumentException("KDJE37024-E", null);
          }

          List systemList = (List) options.get("-system");
          // -system selects application type 2, otherwise 1; the value is passed to findAdapter in
          // execute.
          if (systemList.size() != 0){
            appType = 2;
          } else {
            appType = 1;
          }

          earFileName = (String) ((List) options.get("-f")).get(0);
          appName = (String) ((List) options.get("-name")).get(0);
     }
 
     @Override
     public int prepare() throws Exception {
          // The start record is written before the path checks, so a rejected output path still
          // leaves a start record.
          if (getIsOutStartLog() == false) {
               CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjexportapp", cmdArgs);
               auditLogRecord.setOccurrenceLogRecord();
               auditLogRecord.setObjectInfo(getServerName() + ", " + appName);
               auditLogRecord.setReceiverHost(getNamingServiceHost());
               auditLogRecord.setReceiverPort(getNamingServicePort());
               auditLog(auditLogRecord);
               setIsOutStartLog(true); 
          }
          //ファイルのチェックを行う。  
          File checkFile = new File(earFileName);
          // A directory cannot receive the EAR, and an IOException from getCanonicalFile means the
          // path cannot be resolved. Both are refused before any server connection is made.
          if (checkFile.isDirectory () == true) {
              throw new ExecuteException("KDJE37039-E", new String[] { earFileName });
          }
          try {
              checkFile.getCanonicalFile();
          } catch (IOException e) {
              throw new ExecuteException("KDJE37363-E", new Object[] { earFileName });
          }

          es = connectEJBServer();
          return 1;
     }

     @Override
     public void execute(int offset, int length) throws Exception {
          String id = "KDJE37049-I";
          if (CommandContext.isValid()) {
               CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] { appName });
          } else {
               messagelogger.log(1L, id, Message.findFormat(id), new Object[] { appName });
          }
          // The sanitized name is used for lookup and retrieval, while the messages keep the name
          // as typed.
          String earName = FileUtil.sanitize(appName);
          EJBApplicationAdapter adapter = es.findAdapter(earName, 0, appType);
          if (adapter == null) {
               throw new ExecuteException("KDJE37029-E", new Object[] { appName });
          }
          // Any other state fails with KDJE37364-E, which reports the adapter's current state.
          if (Util.isRunningApplication(adapter) || Util.isStoppedApplication(adapter)) {
               // Only application type 1 has its directory checked before the archive is read.
               if (adapter.getApplicationType() == 1) {
                   adapter.checkApplicationDirectory();
               }

               id = "KDJE37051-I";
               if (CommandContext.isValid()) {
                    CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] { appName });
               } else {
                    messagelogger.log(1L, id, Message.findFormat(id), new Object[] { appName });
               }
               EarDescriptor earDescriptor = adapter.getJarService().getEarJar(earName, earType);
               OutputStream os = null;
               try {
                    // The file is opened only after the archive has been fetched, so a failed
                    // fetch neither creates nor truncates it; an existing file is overwritten.
                    os = new BufferedOutputStream(new FileOutputStream(earFileName));
                    os.write(earDescriptor.getJarContents());
               } finally {
                    if (os != null) {
                         os.close();
                    }
               }
          } else {
               throw new ExecuteException("KDJE37364-E", 
                          new Object[] { appName, adapter.getStateForListApp() });
          }

          id = "KDJE37042-I";
          if (CommandContext.isValid()) {
               CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] { 
                    Message.getObjectTypeString(0, false), appName });
          } else {
               messagelogger.log(1L, id, Message.findFormat(id), new Object[] { 
                    Message.getObjectTypeString(0, false), appName });
          }

          getCUIAuditLogRecord().setSuccessLogRecord();
          auditLog(getCUIAuditLogRecord());
          setIsOutEndLog(true);        
     }
 }
