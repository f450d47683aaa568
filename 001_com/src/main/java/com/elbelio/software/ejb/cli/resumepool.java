package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.JarServiceAdapter;
import com.sun.enterprise.deployment.ConnectorArchivist;
import com.sun.enterprise.deployment.ConnectorDescriptor;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * <PRE>
 *
 * The main class of the cjresumepool command.
 *
 * - Manages the resource adapter pool.
 *
 * - This class inherits the AbstractCommand class.
 *   Intercept with the super class to execute the processing. 
 *
 * - Connect to the J2EE server.
 *
 * </PRE>
 */
public class resumepool extends AbstractCommand {

	//-----------------------------------------------------------------------
	//Private Constants
	//-----------------------------------------------------------------------

	private static HashMap optionList = new HashMap();
	static {
		// -resname is the only option accepted. The list returned by parse holds its values in the
		// order given.
		optionList.put("-resname",
			new ArgumentOptionRule(true, true, true, null));
	}

	//-----------------------------------------------------------------------
    //Private Variables
    //-----------------------------------------------------------------------
	private List resNameList = null;
	private EJBServiceAdapter ejbServiceAdapter = null;	
	private JarServiceAdapter jarServiceAdapter = null;
	private HashMap rarDisplayNames = null;

	public static void usage() {
		messagelogger.log(1L,
						  "KDJE37164-E",
						  Message.findFormat("KDJE37164-E"),
						  null);
	}
	
	/**
	 * <PRE>
	 *
	 * Constructor
	 *
	 * @param args Arguments from the command line
	 * @exception Exception arguments analyzes.
	 *
	 * </PRE>
	 */
	public resumepool(String[] args)
		throws Exception {
	
		//スーパークラスのコンストラクタを呼び出します。
		super(true, true, optionList);
 
		//引数を解析します。
		//AbstractCmdのルールに則って例外が発生します。
		List list = null;
		//-resnameオプションの引数を取得します。
		list = (List)parse(args).get("-resname");
		resNameList = list;
	}

	/**
	 * <PRE>
	 *
	 * Connect to the J2EE server.
	 *
	 * @return Number of resource names
	 * @exception Exception
	 *
	 * </PRE>
	 */
	@Override
	public int prepare() throws Exception {

		// create server control
		ejbServiceAdapter = connectEJBServer();

		//JarServicerAdapterを取得します
		jarServiceAdapter =	ejbServiceAdapter.getJarServiceAdapter();
        
		// The caller is expected to call execute once for each index from 0 to this count minus 1.
		return resNameList.size();
	}

	/**
	 * <PRE>
	 *
	 * Management resource adapter pool.
	 *
	 * @param index Index of -resname option list
	 * @param count Number of -resname options (unnecessary in the case of
	 * command addressed to one server)
	 * @exception Exception
	 * @exception ExecuteException
	 *
	 * </PRE>
	 */
	@Override
	public void execute(int index, int count) throws Exception {
		
		// The flags are reset on every call, so each resource name gets its own start and end
		// audit records.
		setIsOutStartLog(false);
		setIsOutEndLog(false);
		
		String targetName = (String)resNameList.get(index);
        String resId      = null;

		//cjresumepoolコマンド開始の監査ログを出力します
		if( !getIsOutStartLog() ){
			CUIAuditLogRecord audit = CUIAuditLogRecord.getInstance("cjresumepool", cmdArgs);
			audit.setOccurrenceLogRecord();
			audit.setObjectInfo(getServerName() + ", " + targetName);
			audit.setReceiverHost(getNamingServiceHost());
			audit.setReceiverPort(getNamingServicePort());
			auditLog(audit);
			setIsOutStartLog(true);
		}
        
		//開始メッセージを出力
		messagelogger.log(1L,
						  "KDJE37401-I",
						  Message.findFormat("KDJE37401-I"),
						  new Object[]{targetName});

        // The display-name-to-ID map is built lazily on the first call and then reused for later
        // indexes. This way the deployed RARs are read only once.
        if (rarDisplayNames == null) {
            JarDescriptor[] descriptors =
                jarServiceAdapter.getDeployedRarJars();
            rarDisplayNames = new HashMap(descriptors.length);

            for (int i = 0, length = descriptors.length; i < length;
                    i++) {
                //リソースアダプター名の取得・設定
                URL displayCfgURL = descriptors[i].getCfgURL();
                // Descriptors with no config URL are skipped, so their adapters cannot be matched
                // by name.
                if (displayCfgURL != null) {
                    //リソースアダプター名を取得
                    File file = 
                        Util.copyFileToTmp(displayCfgURL);
                    ConnectorDescriptor rarDesc = 
                        ConnectorArchivist.openRaXml(
                            descriptors[i].getOriginalName(),
                            file,
                            descriptors[i].getScramblerClassName());
                    //テンポラリーファイル消去
                    if (file != null) {
                        file.delete();
                    }
                    // If two adapters share a display name, the one read later overwrites the
                    // earlier ID.
                    rarDisplayNames.put(rarDesc.getName(), descriptors[i].getID());
                }
            }
        }

        if (rarDisplayNames.containsKey(targetName)) {
    		resId = (String) rarDisplayNames.get(targetName);
        }

        // An unknown name fails with KDJE37304-E before any pool operation is attempted.
        if (resId == null) {
            throw new ExecuteException(
						"KDJE37304-E",
						new Object[] {targetName}
					);
        }

		//resumepoolメッセージを出力
		messagelogger.log(1L,
						  "KDJE37430-I",
						  Message.findFormat("KDJE37430-I"),
						  new Object[]{targetName});
        
		//resumepoolを実行
		ejbServiceAdapter.resumePool(resId, targetName);

		//終了メッセージを出力
		messagelogger.log(1L,
						  "KDJE37545-I",
						  Message.findFormat("KDJE37545-I"),
						  new Object[]{targetName});
		
		//cjresumepoolコマンド終了の監査ログを出力します
		//正常終了
		getCUIAuditLogRecord().setSuccessLogRecord();
		auditLog(getCUIAuditLogRecord());
		setIsOutEndLog(true);
	}
}
