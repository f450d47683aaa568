/*
 * Clears the cached physical connections of connection pools on request, in a mode chosen by the
 * PLAN, NORMAL or EMERGENCY flag. The public clean overloads all end in clean(String, int), which
 * logs every pool's name, size and used count before and after the work and hands it to
 * cleanPlanNormal or cleanEmergency. A pool is selected when its name is the given name followed
 * by "_normal_", "_pool_" or "_xa_", and an empty or null name selects every pool. The plan and
 * normal modes clear pools in place. The emergency mode clears the selected pools, removes them
 * from the pool list and creates new ConnectionPool objects from their saved settings.
 */
package com.elbelio.software.ejb.resource;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.tools.EventListenerStatus;
import com.elbelio.software.ejb.tools.PoolStatus;

import java.util.Vector;

/**
 * プール（Poolを使用してキャッシュした物理コネクション）のクリア処理を行うクラス<BR>
 * ユーザーアプリケーションから呼び出し可能なクラス
 * 
 */
public class PoolClean{

	/**
	 * 正常クリア
	 */
	public static final int PLAN = 0;

	/**
	 * 標準クリア
	 */
	public static final int NORMAL = 1;

	/**
	 * 緊急クリア
	 */
	public static final int EMERGENCY = 2; 

	/** エラーログ */
	private static Logger logger = EJBLog.getInstance("Error");

	/**
	 * プールをクリアする．<BR>
	 * 標準のクリアを行う．<BR><BR>
	 * プールのクリア処理は 以下の定義があるリソースに対して処理を行う. <BR>
	 * ・一般のコネクションプール <BR>
	 * ・コネクションプールモードで利用される非 XAコネクションプール <BR>
	 * ・コネクションプールモードで利用される XAコネクションプール <BR>
	 * ・トランザクション単位接続モードで利用される XAコネクションプール <BR><BR>
	 * 
	 * @return 処理結果（true：正常／false：異常）
	 */
	public static boolean clean(){
		// An empty name selects every pool, so this clears all pools in normal mode.
		return clean("",NORMAL);
	}
	/**
	 * プールをクリアする．<BR><BR>
	 * クリア引数に応じたクリア処理を行う．「正常クリア」、「標準クリア」、「緊急クリア」のどれかを選択する.<BR>
	 * 
	 * @param flag 処理内容(0：正常クリア/1：標準クリア/2：緊急クリア)
	 * @return 処理結果（true：正常／false：異常）
	 */
	public static boolean clean(int flag){
		return clean("",flag);
	}
	/**
	 * プールをクリアする．<BR>
	 * 標準のクリアを行う．<BR><BR>
	 * 引数であたえられたPoolNameをもつリソースのクリア処理を行う．<BR>
	 * 引数にnull，または長さ0の文字列が与えられた場合は，全リソースのクリア処理を行う．<BR><BR>
	 * プールのクリア処理は 以下の定義があるリソースに対して処理を行う. <BR>
	 * ・一般のコネクションプール <BR>
	 * ・コネクションプールモードで利用される非 XAコネクションプール <BR>
	 * ・コネクションプールモードで利用される XAコネクションプール <BR>
	 * ・トランザクション単位接続モードで利用される XAコネクションプール <BR><BR>
	 * 
	 * @param PoolName 処理対象とするPoolName
	 * @return 処理結果（true：正常／false：異常）
	 */
	public static boolean clean(String PoolName){
		return clean(PoolName,NORMAL);
	}
	/**
	 * プールをクリアする．<BR><BR>
	 * 引数で指定したPoolNameのリソースに対して，引数で指定した処理内容のクリア処理を行う．<BR>
	 * 指定した引数が定義外の場合はクリア処理を行わず，falseを返す．<BR>
	 * <br>
	 * プールの正常/標準クリアに失敗した場合は，後続のリソースに対する処理を中止する．<br>
	 * <br>
	 * プールのクリア処理に失敗した場合，下記メッセージを出力する．<br>
	 * 　・KDJE10036-E<br>
	 * プールのクリア処理の開始時，下記メッセージを出力する．<br>
	 * 　・KDJE10037-I<br>
	 * プールのクリア処理が完了した場合，下記メッセージを出力する．<br>
	 * 　・KDJE10038-I<br>
	 * 指定したデータソースが存在しない場合，下記メッセージを出力する．<br>
	 * 　・KDJE10039-W<br>
	 * <br>
	 * @param PoolName 処理対象とするPoolName
	 * @param flag 処理内容(0：正常クリア/1：標準クリア/2：緊急クリア)
	 * @return 処理結果（true：正常／false：異常）
	 */
	public static boolean clean(String PoolName,int flag){
		boolean ret = false;

		try{
			PoolStatus ps = ConnectionPool.getPoolStatus();
			String poolinfo = "";
			// The snapshot is built only for the start message; a null status just leaves the pool
			// part empty.
			if(ps != null){
				for(int i=0;i<ps.els.length;i++){
					poolinfo += " PoolName = " + ps.els[i].name;
					poolinfo += " PoolSize = " + ps.els[i].size;
					poolinfo += " UsedPool = " + ps.els[i].used;
				}
			}

			// PoolName is logged before it is normalized, so a null name appears here as "null".
			logger.log(4L, "KDJE10037-I", "A Pool clearance is started. "
					+ "DataSourceName = " + PoolName + " flag = " + flag + poolinfo);

			// Null becomes the empty string so that the name matching in the helpers selects every
			// pool instead of throwing on PoolName.equals.
			if(PoolName == null){
				PoolName = "";
			}

			// A flag outside 0 to 2 matches no case, so no pool is touched and ret stays false,
			// though the start and completion messages are still written.
			switch(flag){
				case PLAN:
				case NORMAL:
					ret = cleanPlanNormal(PoolName,flag);
					break;

				case EMERGENCY:
					ret = cleanEmergency(PoolName);
					break;
			}

			PoolStatus ps1 = ConnectionPool.getPoolStatus();
			String poolinfo1 = "";
			if(ps1 != null){
				for(int i=0;i<ps1.els.length;i++){
					poolinfo1 += " PoolName = " + ps1.els[i].name;
					poolinfo1 += " PoolSize = " + ps1.els[i].size;
					poolinfo1 += " UsedPool = " + ps1.els[i].used;
				}
			}

			logger.log(4L, "KDJE10038-I", "The Pool clearance carried out the normal end."
								 + poolinfo1);

		}catch(Throwable t){
			// Any throwable, including one from the status snapshots or the logging, makes the
			// result false.
			ExceptionLog.putCatchTrace("Throwable",t,"com.elbelio.software.ejb.resource.PoolClean.clean","com/elbelio/software/ejb/resource/PoolClean.java",109);
			logger.log(1L, "KDJE10036-E", "A Pool clearance was not able to be carried out."
					 + " PoolName = " + PoolName + " flag = " + flag);
			ret = false;
		}

		return ret;

	}

	/**
	 * 通常クリア、正常クリア用<br>
	 * @param PoolName 処理対象とするPoolName
	 * @param flag 処理内容(0：正常クリア/1：標準クリア)
	 * @return 処理結果（true：正常／false：異常）
	 */
	private static boolean cleanPlanNormal(String PoolName,int flag){

		boolean ret = false;
		boolean exists = false;

		try{
			 // Pools are visited by index from 0 to ConnectionPool.size() - 1 through lookup, and
			 // a null entry is skipped.
			 for(int i = 0;i<ConnectionPool.size();i++){
				ConnectionEventListener cel = ConnectionPool.lookup(i);
				// Example: for PoolName "DS1", the pools "DS1_normal_", "DS1_pool_" and "DS1_xa_"
				// match but "DS10_pool_" does not; the empty name matches all.
				if((cel!= null) && (((PoolName+"_normal_").equals(cel.getPoolName())) || ((PoolName+"_pool_").equals(cel.getPoolName())) || ((PoolName+"_xa_").equals(cel.getPoolName())) || (PoolName.equals("")) || (PoolName.length() == 0))){

					if(flag == PLAN){
						ret = cel.poolCleanPlan();
					}else{
						ret = cel.poolCleanNormal();
					}

					exists = true;
					if(ret){
						continue;
					}else{
						// The first pool whose clear returns false ends the loop, so the pools
						// after it are left uncleared and false is returned.
						return ret;
					}
				}
			 }
			 // When no pool matched, ret is still false, so the caller gets false along with this
			 // warning.
			 if(exists == false){
				logger.log(2L, "KDJE10039-W", "Specified Datasource does not exist. "
						 + "DataSourceName = " + PoolName + " flag = " + flag);
			 }
		}catch (Throwable t){
			ExceptionLog.putCatchTrace("Throwable",t,"com.elbelio.software.ejb.resource.PoolClean.cleanPlanNormal","com/elbelio/software/ejb/resource/PoolClean.java",170);
			logger.log(1L, "KDJE10036-E", "A Pool clearance was not able to be carried out."
					 + " PoolName = " + PoolName + " flag = " + flag);
			return false;
		}

		return ret;
	}

	/**
	 * 緊急クリア用<br>
	 * @param PoolName 処理対象とするPoolName
	 * @return 処理結果（true：正常／false：異常）
	 */
	private static boolean cleanEmergency(String PoolName){

		boolean ret = false;
		boolean exists = false;

		try{
			Vector els = ConnectionPool.getPools();
			EventListenerStatus[] elss = null;
			if(els!=null){

				// The array is indexed like the Vector, so each saved setting lines up with the
				// listener at the same position.
				elss = new EventListenerStatus[els.size()];
				// 再生成用に各プールの設定値を退避する
				for(int i=0;i<els.size();i++){
					ConnectionEventListener cel = (ConnectionEventListener) els.elementAt(i);
					if(cel != null){
						elss[i] = new EventListenerStatus(0);
						elss[i].minPoolSize = cel.getMinPoolSize();
						elss[i].maxPoolSize = cel.getMaxPoolSize();
						elss[i].threshold = cel.getThreshold();
						elss[i].growPoolBy = cel.getGrowPoolBy();
						elss[i].connectionTimeout = cel.getConnectionTimeout();
						elss[i].sweeperCycle = cel.getSweeperCycle();
						elss[i].name = cel.getPoolName();
					}
				}

				// Walking from the end means removing index i only shifts entries already visited,
				// so the lower indexes still to be checked keep pointing at the same listeners as
				// the saved array.
				for(int i=elss.length-1;i>=0;i--){
					ConnectionEventListener cel = (ConnectionEventListener) els.elementAt(i);
					if((cel != null) && ((PoolName+"_normal_").equals(cel.getPoolName()) || (PoolName+"_pool_").equals(cel.getPoolName()) || (PoolName+"_xa_").equals(cel.getPoolName()) || (PoolName.equals("")) || (PoolName.length() == 0))){

						// The outcome of poolCleanEmergency is not checked; every matched pool
						// counts as cleared and is removed from the Vector.
						cel.poolCleanEmergency();
						ret = true;

						exists = true;
						if(ret == false) break;

						els.remove(i);
					}
				}

				// 削除したプールを退避した設定値で再生成する
				if(ret){
						// Only saved entries that match the same name rule are rebuilt.
						for(int i=0;i<elss.length;i++){
						if(!((PoolName+"_normal_").equals(elss[i].name) || (PoolName+"_pool_").equals(elss[i].name) || (PoolName+"_xa_").equals(elss[i].name) || (PoolName.equals("")) || (PoolName.length() == 0))) continue;

						ConnectionPool cp = new ConnectionPool();

						// The last character of the saved pool name is dropped, so "DS1_pool_"
						// becomes the data source name "DS1_pool".
						cp.setDataSourceName(elss[i].name.substring(0,elss[i].name.length()-1));
						cp.setMinPoolSize(elss[i].minPoolSize);
						cp.setMaxPoolSize(elss[i].maxPoolSize);
						cp.setThreshold(elss[i].threshold);
						cp.setGrowPoolBy(elss[i].growPoolBy);
						cp.setConnectionTimeout(elss[i].connectionTimeout);
						cp.setSweeperCycle(elss[i].sweeperCycle);

						}
				}

				// No match leaves ret false, with nothing removed or rebuilt.
				if(exists == false){
					logger.log(2L, "KDJE10039-W", "Specified Datasource does not exist. "
							 + "DataSourceName = " + PoolName + " flag = " + PoolClean.EMERGENCY);
				}

				return ret;
			}
		}catch (Throwable t){
			ExceptionLog.putCatchTrace("Throwable",t,"com.elbelio.software.ejb.resource.PoolClean.cleanEmergency","com/elbelio/software/ejb/resource/PoolClean.java",270);
			logger.log(1L, "KDJE10036-E", "A Pool clearance was not able to be carried out."
					 + " PoolName = " + PoolName + " flag = " + PoolClean.EMERGENCY);
			return false;
		}

		// Reached only when getPools returns null, in which case false is returned without the
		// warning.
		return ret;
		
	}
}
