/*
 * Exports one deployed resource adapter, chosen by connector name, to a local RAR file. The
 * constructor reads -resname, -f and the -normal/-raw choice. prepare writes the start audit
 * record, validates the output path, and connects to the EJB server and its jar service. execute
 * finds the deployed archive whose descriptor carries the connector name, asks the jar service to
 * export it and copies the returned bytes to the file. execute uses the jar service opened in
 * prepare, so the calls must come in that order.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

public class exportrar extends AbstractCommand {

     private String rarFileName = null;
     private String rarName = null;
     private int rarType = 0;
     private EJBServiceAdapter ejbService = null;
     private JarServiceAdapter jarService = null;
 
     /**
       * ヘルプメッセージを出力します。
       * @param なし
       * @exception なし
       */
     public static void usage() {
          String id = "KDJE37151-E";
          if (CommandContext.isValid()) {
               CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), null);
          } else {
               messagelogger.log(1L, id, Message.findFormat(id), null);
          }
     }

     static HashMap getOptionList() {
          HashMap hm = new HashMap();
          hm.put("-resname", new ArgumentOptionRule(false, true, true, null));
          hm.put("-f", new ArgumentOptionRule(false, true, true, null));
          hm.put("-normal", new ArgumentOptionRule(false, false, false, null));
          hm.put("-raw", new ArgumentOptionRule(false, false, false, null));
          return hm;
     }
 
    public exportrar(String[] args) throws Exception {
          super(true, true, getOptionList());
          HashMap options = parse(args);

          rarName = (String)((List)options.get("-resname")).get(0);
          rarFileName = (String)((List)options.get("-f")).get(0);

          List normalList = (List)options.get("-normal");
          List rawList = (List)options.get("-raw");
          // Without -raw the type is 2, whether or not -normal was given; -raw alone gives 1; both
          // together give KDJE37205-E. For example, -normal -raw leaves both lists non-empty and
          // fails.
          if (rawList.size() == 0) {
              rarType = 2;
          } else if (normalList.size() == 0) {
              rarType = 1;
          } else {
              throw new ArgumentException("KDJE37205-E", null);
          }
     }
 
     @Override
     public int prepare() throws Exception {
          // The start record comes before the path checks, so a rejected path still has one.
          if (getIsOutStartLog() == false) {
               CUIAuditLogRecord auditLogRecord = CUIAuditLogRecord.getInstance("cjexportrar", cmdArgs); 
               auditLogRecord.setOccurrenceLogRecord();
               auditLogRecord.setObjectInfo(getServerName() + ", " + rarName);
               auditLogRecord.setReceiverHost(getNamingServiceHost());
               auditLogRecord.setReceiverPort(getNamingServicePort()); 
               auditLog(auditLogRecord);
               setIsOutStartLog(true);       
          } 
          //ファイルのチェックを行う。  
          File checkFile = new File(rarFileName);
          // A directory, or a path whose canonical form cannot be computed, is refused before
          // connecting.
          if (checkFile.isDirectory () == true) {
              throw new ExecuteException("KDJE37311-E", new String[] { rarFileName });
          }
          try {
              checkFile.getCanonicalFile();
          } catch (IOException e) {
              throw new ExecuteException("KDJE37363-E", new Object[] { rarFileName });
          }

          ejbService = connectEJBServer();
          jarService = ejbService.getJarServiceAdapter();
          return 1;
     }

     @Override
     public void execute(int offset, int length) throws Exception {
          String id = "KDJE37401-I";
          if (CommandContext.isValid()) {
               CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] { rarName });
          } else {
               messagelogger.log(1L, id, Message.findFormat(id), new Object[] { rarName });
          }
          // コネクタ名の一致するリソースアダプタを得る
          JarDescriptor[] descriptors = jarService.getDeployedRarJars();
          String jarId = null;
          for (int i = 0; i < descriptors.length; i ++){
               // cfgFile取得
               File cfgFile = Util.copyFileToTmp(descriptors[i].getCfgURL());
               ConnectorDescriptor rar =
                   ConnectorArchivist.openRaXml(descriptors[i].getOriginalName(), cfgFile, 
                                                descriptors[i].getScramblerClassName());
               if (null != cfgFile) {
                   cfgFile.delete();
               }
               // The first deployed archive with a matching connector name wins, and the break
               // keeps later matches from replacing it.
               if (rarName.equals(rar.getName())) {
                   // The extra config is optional: the server exports the adapter without it.
                   jarId = descriptors[i].getID();
                   break;
               }
          }
          if (null == jarId) {
               throw new ExecuteException("KDJE37304-E", new Object[] { rarName });
          }

          id = "KDJE37405-I";
          if (CommandContext.isValid()) {
               CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] { rarName });
          } else {
               messagelogger.log(1L, id, Message.findFormat(id), new Object[] { rarName });
          }
          // リソースアダプタをエクスポート
          JarDescriptor jarDescriptor = jarService.exportRarJar(jarId, rarType);

          InputStream is = null;
          OutputStream os = null;
          try {
               is = new ByteArrayInputStream(jarDescriptor.getJarContents());
               os = new BufferedOutputStream(new FileOutputStream(rarFileName));
               FileUtil.copy(is, os);
          } finally {
               // The output stream is closed first so that its buffer reaches the file.
               if (os != null) {
                    os.close();
               }
               if (is != null) {
                    is.close();
               }
          }

          id = "KDJE37502-I";
          if (CommandContext.isValid()) {
               CommandContext.get().getMessagelogger().log(1L, id, Message.findFormat(id), new Object[] { 
                    Message.getObjectTypeString(31, false), rarName });
          } else {
               messagelogger.log(1L, id, Message.findFormat(id), new Object[] { 
                    Message.getObjectTypeString(31, false), rarName });
          }

          // Reached only when both the export and the file write succeed.
          getCUIAuditLogRecord().setSuccessLogRecord();
          auditLog(getCUIAuditLogRecord());
          setIsOutEndLog(true);
     }
 }
