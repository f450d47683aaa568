/*
 * Implements the cjlistrar command, which lists the resource adapters deployed on an EJB server,
 * or lists the connection factory interfaces of one adapter's outbound definitions. The
 * constructor parses the options and checks how they combine. prepare then writes the start audit
 * record once and connects through connectEJBServer and its JarServiceAdapter. It calls
 * listAllResourceAdapters when -resname is absent and listResourceAdapters when it is present,
 * then writes the success audit record. Both listing methods parse each deployed archive through
 * ConnectorArchivist.openRaXml from a temporary copy, print sorted lines as plain text or CSV, and
 * end with a count message; execute does nothing.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class listrar extends AbstractCommand
{
  /**
   * Both are set in prepare: es is the server connection and js is the jar service taken from it.
   * The listing methods call js directly, so they need prepare to have run first.
   */
  private EJBServiceAdapter es = null;
  private JarServiceAdapter js = null;
  /**
   * Stays null for plain-text output; any non-null value, which only -outputformat can supply,
   * selects the CSV branches.
   */
  private String outputformat = null;
  /**
   * isSpec and custerPool add the spec and pool-status columns in listAllResourceAdapters;
   * isOutBound is read only by the constructor's option checks.
   */
  private boolean isSpec = false;
  private boolean isOutBound = false;
  /**
   * When null, every adapter is listed; otherwise it is the display name compared with each
   * descriptor's getName.
   */
  private String resName =null;
  private boolean custerPool = false;	
  /**
   * These are the labels returned by getConnectionPoolStatus. CNCTN_POOL_STS_INVALID is also used
   * when the pool query fails with an EJBServerException cause.
   */
  private static final String CNCTN_POOL_STS_NA                     = "N/A";
  private static final String CNCTN_POOL_STS_RUNNING                = "running";
  private static final String CNCTN_POOL_STS_RUNNING_RSRVD          = "runningReserved";
  private static final String CNCTN_POOL_STS_RESUMING_AUTO          = "resumingAutomatically";
  private static final String CNCTN_POOL_STS_RESUMING_MANUAL        = "resumingManually";
  private static final String CNCTN_POOL_STS_BLOCKADED_AUTO         = "blockedAutomatically";
  private static final String CNCTN_POOL_STS_BLOCKADED_MANUAL       = "blockedManually";
  private static final String CNCTN_POOL_STS_SUSPENDED_AUTO         = "suspendedAutomatically";
  private static final String CNCTN_POOL_STS_SUSPENDED_MANUAL       = "suspendedManually";
  private static final String CNCTN_POOL_STS_SUSPENDED_AUTO_RSRVD   = "suspendedAutomaticallyReserved";
  private static final String CNCTN_POOL_STS_SUSPENDED_MANUAL_RSRVD = "suspendedManuallyReserved";
  private static final String CNCTN_POOL_STS_INVALID                = "invalid";
  
  public static void usage()
  {
    // The usage message goes through the current CommandContext's message logger when one is
    // valid, and through the static messagelogger otherwise.
    String msgId = "KDJE37133-E";
    Logger ml = null;
    if (CommandContext.isValid())
      ml = CommandContext.get().getMessagelogger();
    else
      ml = messagelogger;
    ml.log(1L,
        msgId,
        Message.findFormat(msgId),
        null);
  }

  //optionを格納したHashMapを返す
  static HashMap getOptionList()
  {
    // A new option map is built on each call, keyed by option name, and handed to the superclass
    // constructor.
    HashMap hm = new HashMap();

    // pType is given with -outputformat, so csv is the only value listed for it.
    String[] pType = {"csv"};

    hm.put("-outputformat", new ArgumentOptionRule(false, false, true, pType));
    hm.put("-clusterpool",  new ArgumentOptionRule(false, false, false, null));
    hm.put("-resname", new ArgumentOptionRule(false, false, true, null));
    hm.put("-spec",    new ArgumentOptionRule(false, false, false, null));
    hm.put("-outbound",new ArgumentOptionRule(false, false, false, null));
    return hm;
  }

  //コンストラクタ
  //引数の文字列配列からオプション情報を取得する
  public listrar(String[] argument) throws Exception
  {
    // Each option is later fetched and tested with size() without a null check, so parse is relied
    // on to return a list, possibly empty, for every key.
    super(true, true, getOptionList());

    //引数配列を解析する
    HashMap hm = parse(argument);

    //-resname  1個まで指定可
    List value = (List)hm.get("-resname");
    if (value.size() != 0)
    {
      //-resname  文字列 １個
      resName = (String)value.get(0);
    }
    else
    {
      resName = null;
    }

    //-outputformat
    List value1 = (List)hm.get("-outputformat");
    if (value1.size() != 0)
    {
      outputformat = (String)value1.get(0);
    }

    //-clusterpool  1個まで指定可能
    List value2 = (List)hm.get("-clusterpool");
    if (value2.size() !=0)
    {
      custerPool = true;
    }
    
    //-spec
    List value4 = (List)hm.get("-spec");

    //常駐型限定オプション(-outbound)
    List value5 = (List)hm.get("-outbound");


    //-spec  1個まで指定可能
    if (value4.size() != 0)
    {
      isSpec = true;
    }

    //-outbound  1個まで指定可能
    if(value5.size() != 0)
    {
      isOutBound = true;
    }
    //省略型限定オプション(-clusterpool,-spec)
    if (value.size() != 0)
    {
      //-spec,-clusterpoolが指定されているか,-outboundが指定されていなければエラー
      if (isSpec)
      {
        // With -resname, -spec and -clusterpool are rejected and -outbound is required; without
        // -resname, -outbound is rejected. For example, "-resname X" alone fails for the missing
        // -outbound, while "-resname X -outbound" passes.
        throw new ArgumentException("KDJE37204-E",
          new Object[] {"-spec"});
      }
      if (custerPool)
      {
        throw new ArgumentException("KDJE37204-E",
          new Object[] {"-clusterpool"});
      }
      if(!isOutBound)
      {
        throw new ArgumentException("KDJE37200-E",
          new Object[] {"-outbound"});
      }
    }
    else if(isOutBound)
    {
      //-resnameが無くて-outbondが指定されていたら
      throw new ArgumentException("KDJE37204-E",
        new Object[] {"-outbound"});
    }
  }

  public int prepare() throws Exception
  {
    //出力ログ　最初の一度しか出力しない
    if (!getIsOutStartLog())
    {
      // Guarded by getIsOutStartLog, so the start record is written only once even if prepare runs
      // again; it records the server name and the naming service host and port.
      CUIAuditLogRecord cuiAuditLogRec = CUIAuditLogRecord.getInstance("cjlistrar",
          cmdArgs);
      cuiAuditLogRec.setOccurrenceLogRecord();
      cuiAuditLogRec.setObjectInfo(getServerName());
      cuiAuditLogRec.setReceiverHost(getNamingServiceHost());
      cuiAuditLogRec.setReceiverPort(getNamingServicePort());
      auditLog(cuiAuditLogRec);
      setIsOutStartLog(true);
    }

    // The connection must come before js, and both must exist before either listing method runs.
    es = connectEJBServer();
    js = es.getJarServiceAdapter();

    if(resName == null)
    {
      listAllResourceAdapters();
    }
    else
    {
      listResourceAdapters();
    }

    //成功のログを出す
    getCUIAuditLogRecord().setSuccessLogRecord();
    // Reached only when the listing returns normally; an exception skips both the success record
    // and the end flag.
    auditLog(getCUIAuditLogRecord());


    //出力ログフラグを立てる
    setIsOutEndLog(true);
    return 0;
  }

  /**
   * Does nothing, because all the work is done in prepare.
   */
  public void execute(int procGrpId, int procGrpNum) throws Exception
  {
    return;
  }

  /**
   * Reads every deployed adapter and gathers its status, its optional pool status and its optional
   * spec into maps keyed by display name. It then sorts the names, prints one line per adapter and
   * logs the count.
   */
  private void listAllResourceAdapters() throws Exception
  {
    JarDescriptor[] rarJarDescriptors = js.getDeployedRarJars();

    File tmpFile = null;
    ConnectorDescriptor cd =null;

    Logger maintenancelogger;
    Logger messagelogger;
    if (CommandContext.isValid())
    {
    	maintenancelogger = CommandContext.get().getMaintenancelogger();
    	messagelogger = CommandContext.get().getMessagelogger();
    }
    else
    {
    	maintenancelogger = listrar.maintenancelogger;
    	messagelogger = listrar.messagelogger;
    }
    List listRarName = new ArrayList(rarJarDescriptors.length);
    HashMap hmStatus = new HashMap();
    HashMap hmClusterStatus = new HashMap();
    HashMap hmSpec = new HashMap();

    String status = null;

    int count = 0;
    for (int i = 0; i < rarJarDescriptors.length; i++)
    {
      URL cfgURL = rarJarDescriptors[i].getCfgURL();
      // Archives without a config URL are skipped with no warning and are not counted.
      if(cfgURL != null)
      {
        try
        {
          // The config is parsed from a temporary copy, and the copy is deleted once openRaXml has
          // returned.
          tmpFile = Util.copyFileToTmp(cfgURL);
          cd = ConnectorArchivist.openRaXml(rarJarDescriptors[i].getOriginalName(),
                                            tmpFile,
                                            rarJarDescriptors[i].getScramblerClassName());
          if (tmpFile != null) tmpFile.delete();
          String dispname = cd.getName();
          String iid= rarJarDescriptors[i].getID();
          // Only a state value of 2 is reported as running; every other value prints stopped.
          if(js.getRarState(iid) == 2)
          {
            status = "running";
          }
          else
          {
            status = "stopped";
          }
          // Because the maps are keyed by display name, two adapters with the same name share
          // entries, and the later one's values appear on both of their lines.
          hmStatus.put(dispname,status);
          if (custerPool)
          {
            String TempClusterStatus = null;
            try
            {
          	  TempClusterStatus = getConnectionPoolStatus(js.getConnectionPoolState(iid));
            }
            catch (RemoteException e)
            {
              // An EJBServerException cause marks the pool invalid and keeps the adapter. Any
              // other RemoteException is rethrown into the outer catch, which logs the warning and
              // leaves this adapter out.
              if (e.getCause() instanceof EJBServerException)
              {
                TempClusterStatus = CNCTN_POOL_STS_INVALID;
              }
              else
              {
          	    throw e;
              }
            }
            hmClusterStatus.put(dispname,TempClusterStatus);
          }
          if(isSpec)
          {
            // For example, a spec version of 1.5 is stored as Connector1.5.
            hmSpec.put(dispname,"Connector" + cd.getSpecVersion());
          }
          listRarName.add(dispname);
          // count grows together with listRarName, so after the loop it equals the number of names
          // and bounds both print loops.
          count++;
        }
        catch (Exception e)
        {
          // A failure while reading or querying one adapter logs this warning and the loop goes
          // on; that adapter is neither listed nor counted.
          String msgId = "KDJE37381-W";
          messagelogger.log(1L,
                            msgId,
                            Message.findFormat(msgId),
                            null);
          //次のファイルに続行する
        }
      }
    }

    //リソースアダプタの表示名の並び替え
    Collections.sort(listRarName, new Util.StringComparator());


    //出力フォーマットを取得
    if(outputformat==null)
    {
      // Columns are status, then the pool status passed through Util.addSpaceToChar with 29, then
      // spec, then name, each shown only when its option is set. For example, with only -spec a
      // line reads "running Connector1.5 MyAdapter".
      for(int i=0;i<count;i++)
      {
        String rarName = (String)listRarName.get(i);
        status = (String)hmStatus.get(rarName);
        String clsterStatus = "";
        String spc = "";
        if (custerPool)
        {
          clsterStatus = (String)hmClusterStatus.get(rarName);
        }
        if(isSpec)
        {
          spc = (String)hmSpec.get(rarName);
        }
        // Output goes to the context's stdout stream when a CommandContext is valid and to
        // System.out otherwise; both branches build the same text.
        if (CommandContext.isValid())
        {
        	if (custerPool && isSpec)
        	{
        		String clusterTxt = status + " " + Util.addSpaceToChar(clsterStatus,29) + " " + spc + " " + rarName;
        		PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
        		ps.println(clusterTxt);
        	}
        	else if(custerPool && !isSpec)
        	{
        		String clusterTxt = status + " " + Util.addSpaceToChar(clsterStatus,29) + " " + rarName;
        		PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
        		ps.println(clusterTxt);
        	}
        	else if(!custerPool && isSpec)
        	{
        		String clusterTxt = status + " " + spc + " " + rarName;
        		PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
        		ps.println(clusterTxt);
        	}
        	else
        	{
        		String clusterTxt = status + " " + rarName;
        		PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
        		ps.println(clusterTxt);
        	}
        }
        else
        {
	      if(custerPool && isSpec)
	      {
		    System.out.println(status  + " " + Util.addSpaceToChar(clsterStatus,29) + " " + spc + " " + rarName);
	      }
	      else if(custerPool && !isSpec)
	      {
		    System.out.println(status  + " " + Util.addSpaceToChar(clsterStatus,29) + " " + rarName);
	      }
	      else if(!custerPool && isSpec)
	      {
		    System.out.println(status + " " + spc + " " + rarName);
	      }
	      else
	      {
		    System.out.println(status + " " + rarName);
	      }
        }
        // Columns that are not selected are logged as empty brackets, because clsterStatus and spc
        // start as empty strings.
        maintenancelogger.log( 128L,
                              "Status=" + "[" + status + "]" + ", " +
                              "ConnectionPoolStatus=" + "[" + clsterStatus + "]" + ", " +
                              "spec=" + "[" + spc + "]" + ", " +
                              "display-name=" + "[" + rarName + "]");

      }
    }
    else //csv
    {
      for(int i=0;i<count;i++)
      {
        String rarname = (String)listRarName.get(i);
        status = (String)hmStatus.get(rarname);
        String clsterStatus = "";
        String spc = "";
        if (custerPool)
        {
          clsterStatus = (String)hmClusterStatus.get(rarname);
        }
        if(isSpec)
        {
          spc = (String)hmSpec.get(rarname);
        }
        // All four fields go through Util.comvertTxtToCsv, and array keeps their order: status,
        // pool, spec, name. Each branch picks indexes by option; for example, -clusterpool alone
        // prints array[0],array[1],array[3].
        String[] array = Util.comvertTxtToCsv(new String[]{status, clsterStatus, spc,rarname});
        if (CommandContext.isValid())
        {
           if (custerPool && isSpec)
           {
        	   String clusterTxt = array[0] + "," + array[1]+ "," + array[2]+ "," + array[3];
        	   PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
        	   ps.println(clusterTxt);
           }
           else if(custerPool && !isSpec)
           {
        	   String clusterTxt = array[0] + "," + array[1]+ "," + array[3];
        	   PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
        	   ps.println(clusterTxt);
           }
           else if(!custerPool && isSpec)
           {
        	   String clusterTxt = array[0] + "," + array[2]+ "," + array[3];
        	   PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
        	   ps.println(clusterTxt);
           }
           else
           {
        	   String clusterTxt = array[0] + "," + array[3];
        	   PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
        	   ps.println(clusterTxt);
           }
        }
        else
        {
          if(custerPool && isSpec)
          {
    	    System.out.println(array[0] + "," + array[1]+ "," + array[2]+ "," + array[3]);
          }
          else if(custerPool && !isSpec)
          {
    	    System.out.println(array[0] + "," + array[1]+ "," + array[3]);
          }
          else if(!custerPool && isSpec)
          {
    	    System.out.println(array[0] + "," + array[2]+ "," + array[3]);
          }
          else
          {
    	    System.out.println(array[0] + "," + array[3]);
          }
        }
        // This trace line has no spec field, unlike the plain-text one.
        maintenancelogger.log(128L,"Status=" + "[" + status + "]" + ", " +
                              "ConnectionPoolStatus=" + "[" + clsterStatus + "]" + ", " +
                              "display-name=" + "[" + rarname + "]");

      }
    }
    // The summary reports count, the number of adapters actually listed, not the number of
    // deployed archives.
    String numTxt = ""+count;
    String msgId ;
    msgId = "KDJE37508-I";
    messagelogger.log(1L,
        msgId,
        Message.findFormat(msgId),
        new Object[]{
            Message.getObjectTypeString(32,true) ,
            numTxt});
  }

  /**
   * Finds the first deployed adapter whose display name equals resName and rejects it if its spec
   * version is 1.0. Otherwise it prints the sorted connection factory interfaces of that adapter's
   * outbound resource adapters.
   */
  private void listResourceAdapters() throws Exception
  {
    JarDescriptor[] rarJarDescriptors;
    ConnectorDescriptor connectorDescriptor = null;
    ConnectorDescriptor tempConnectorDescriptor;
    Vector connetorVector = null;
    File tmpFile ;
    boolean is10 = false;

    rarJarDescriptors = js.getDeployedRarJars();
    tmpFile = null;

    Logger maintenancelogger;
    Logger messagelogger;
    if (CommandContext.isValid())
    {
      maintenancelogger = CommandContext.get().getMaintenancelogger();
      messagelogger = CommandContext.get().getMessagelogger();
    }
    else
    {
      maintenancelogger = listrar.maintenancelogger;
      messagelogger = listrar.messagelogger;
    }
    //引数で指定されたリソースアダプタを取得する
    for (int i = 0; i < rarJarDescriptors.length; i++)
    {
      try
      {
        URL cfgURL = rarJarDescriptors[i].getCfgURL();
        tmpFile = null;
        // Unlike the full listing, an archive with no config URL is still passed to openRaXml,
        // with a null file.
        if(cfgURL != null)
        {
          tmpFile = Util.copyFileToTmp(cfgURL);
        }
        tempConnectorDescriptor = ConnectorArchivist.openRaXml(rarJarDescriptors[i].getOriginalName(),
                                                               tmpFile,
                                                               rarJarDescriptors[i].getScramblerClassName());

        // テンポラリファイルを削除する。
        if (tmpFile != null ) tmpFile.delete();

        String temp = tempConnectorDescriptor.getName();
        // resName is non-null here because prepare calls this method only when -resname was given;
        // the loop stops at the first matching name.
        if(resName.equals(temp))
        {
          is10 = "1.0".equals(tempConnectorDescriptor.getSpecVersion());
          connectorDescriptor = tempConnectorDescriptor;
          break;
        }
      }
      catch (Exception e)
      {
    	  //読み込めないリソースアダプタは無視する
      }
    }
    // is10 can be true only after a match, so a 1.0 adapter fails here before its outbound data is
    // read.
    if (is10)
    {
      throw new ExecuteException ("KDJE37396-E", null);
    }
    //connectorDescriptorがnullの場合
    if(connectorDescriptor==null)
    {
      // This is reached when no readable descriptor has the name, which also covers a matching
      // archive that failed to load, since load errors are ignored above.
      throw new ExecuteException("KDJE37304-E",
          new Object[]{resName});
    }

    // Each element is cast to ConnectorDescriptor and adds its connection factory interface;
    // duplicates are kept.
    connetorVector = connectorDescriptor.getOutboundResourceAdapters();
    List listConnectionFactoryName = new ArrayList(connetorVector.size());

    for (int j = 0; j < connetorVector.size(); j++)
    {
      tempConnectorDescriptor = (ConnectorDescriptor)connetorVector.get(j);
      listConnectionFactoryName.add(tempConnectorDescriptor.getConnectionFactoryInterface());
    }
    Collections.sort(listConnectionFactoryName, new Util.StringComparator());
    //表示フォーマットを指定
    if(outputformat == null)
    {
    	// Plain text prints each sorted interface name unchanged, one per line, with a matching
    	// trace entry.
    	if (CommandContext.isValid())
    	{
    		PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
    		for(int i = 0; i < listConnectionFactoryName.size(); i++)
    		{
    			ps.println((String)listConnectionFactoryName.get(i));
    			maintenancelogger.log(128L, "ConnectionName=[" + (String)listConnectionFactoryName.get(i) + "]");
    		}
    	}
    	else
    	{
    		for(int i = 0; i < listConnectionFactoryName.size(); i++)
    		{
    			System.out.println((String)listConnectionFactoryName.get(i));
    			maintenancelogger.log(128L, "ConnectionName=[" + (String)listConnectionFactoryName.get(i) + "]");
    		}
    	}
    }
    else //csv
    {
      String[] array;
      List arraylist = new ArrayList();
      for(int i = 0;i < listConnectionFactoryName.size();i++)
      {
        String sourcename = (String)listConnectionFactoryName.get(i);
        // In CSV mode each name is converted as a one-field row, and the converted text is what
        // gets both printed and traced.
        array = Util.comvertTxtToCsv(new String[]{sourcename});
        arraylist.add(array[0]);
      }
      if (CommandContext.isValid())
      {
    	  PrintStream ps = new PrintStream(CommandContext.get().getStdoutos());
    	  for(int i = 0; i < arraylist.size(); i++)
    	  {
    		  ps.println((String)arraylist.get(i));
    		  maintenancelogger.log(128L, "ConnectionName=[" + (String)arraylist.get(i) + "]");
    	  }
      }
      else
      {
	      for(int i = 0; i < arraylist.size(); i++)
	      {
		      System.out.println((String)arraylist.get(i));
		      maintenancelogger.log(128L, "ConnectionName=[" + (String)arraylist.get(i) + "]");
	      }
      }
    }
    // The count is the number of outbound entries, duplicates included.
    String numTxt = ""+listConnectionFactoryName.size();
    String msgId;
    msgId = "KDJE37508-I";
    messagelogger.log(1L,
                      msgId,
                      Message.findFormat(msgId),
                      new Object[]{Message.getObjectTypeString(32,true),numTxt});
  }
  
  /**
   * 接続プールの状態コードを解析し,状態名を返します.
   * 該当する状態がない場合、空文字列を返します.
   * 
   * @param systemFaultCauseCode 接続プールの状態コード
   * @return 接続プールの状態
   */
  private String getConnectionPoolStatus(int systemFaultCauseCode)
  {
    String statusString = "";
    // Codes 4 and 5 both give resumingManually. Any code outside -1 through 11 leaves the empty
    // string, which prints as an empty pool column.
    switch(systemFaultCauseCode)
    {
      case -1 :
        statusString =CNCTN_POOL_STS_INVALID;
        break;
      case 0 :
        statusString = CNCTN_POOL_STS_NA;
        break;
      case 1 :
        statusString = CNCTN_POOL_STS_RUNNING;
        break;
      case 2 :
        statusString = CNCTN_POOL_STS_RUNNING_RSRVD;
        break;
      case 3 :
        statusString = CNCTN_POOL_STS_RESUMING_AUTO;
        break;
      case 4 :
      case 5 :
        statusString = CNCTN_POOL_STS_RESUMING_MANUAL;
        break;
      case 6 :
        statusString = CNCTN_POOL_STS_BLOCKADED_AUTO;
        break;
      case 7 :
        statusString = CNCTN_POOL_STS_BLOCKADED_MANUAL;
        break;
      case 8 :
        statusString = CNCTN_POOL_STS_SUSPENDED_AUTO;
        break;
      case 9 :
        statusString = CNCTN_POOL_STS_SUSPENDED_AUTO_RSRVD;
        break;
      case 10 :
        statusString = CNCTN_POOL_STS_SUSPENDED_MANUAL;
        break;
      case 11 :
        statusString = CNCTN_POOL_STS_SUSPENDED_MANUAL_RSRVD;
        break;
    }
    return statusString;
  }

	public int getExclusionMode() {
		return 1;
	}

}
