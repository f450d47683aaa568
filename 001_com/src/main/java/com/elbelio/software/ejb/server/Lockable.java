package com.elbelio.software.ejb.server;

import java.rmi.RemoteException;

/**
 * This is the LockManager interface class to prevent simultaneous access from
 * multiple threads.<br>
 * Reentrance can be assured.<br>
 * However, there is the limitation that data protection to be made by the client
 * side over the reentrancy by the same thread is not assured by this class.<br> <br>
 * 
 * 複数スレッドからの同時アクセスを防ぐためのロックを管理するインターフェースです。<br>
 * 再入可能です。<br>
 * ただし、同一スレッドによる再入中でのデータの保護をクライアント側が行う必要があり、
 * そのことはこのクラスでは保証していない、といった制限があります。
 */
public interface Lockable {
	/**
	 * Acquire a lock for the internal Locker object.<br>
	 * This method enables reentrancy.<br>
	 * This method blocks when another thread is using this class and
	 * acquires the lock when the other thread has completed processing<br> <br>
	 * 
	 * 内部のLockerオブジェクトのロックを獲得するメソッドです。<br> 
	 * 再入可能です。<br>
	 * 他スレッドが使用中の場合、このメソッドは処理をブロックし、
	 * その他スレッドの処理完了時にロックを獲得します。<br>
	 * @throws RemoteException　通信エラーや、ユーザ例外を通知する場合
	 */
	public void lock() throws RemoteException;

	/**
	 * Acquire a lock for internal Locker object.<br>
	 * The Locker object specified by the argument will be used,
	 * and if the __changeLocker_flag flag is ON at the time the
	 * lock is acquired, the internal Locker object will be replaced
	 * with the Locker object specified by argument.<br>
	 * This method enables reentrancy.<br>
	 * This method blocks when another thread is using this class and
	 * acquires the lock when the other thread has completed processing<br>
	 * However, if the internal Locker is present and failed to acquire
	 * the lock because the argument Locker is not available,
	 * the RuntimeException is thrown.<br><br>
	 *
	 * 内部のLockerオブジェクトのロックを獲得するメソッドです。<br> 
	 * 引数で指定されたLockerオブジェクトを使用し、
	 * ロック獲得時に__changeLocker_flag フラグがONになっていた場合には、
	 * 内部のLockerオブジェクトを引数で指定されたLockerオブジェクトに置き換えます。<br>
	 * 再入可能です。<br>
	 * 他スレッドが使用中の場合、このメソッドは処理をブロックし、
	 * その他スレッドの処理完了時にロックを獲得します。<br>
	 * ただし、内部にLockerがあり、引数のLockerでロックが獲得できなかった場合は
	 * RuntimeExceptionを発行します。<br>
	 *
	 * @param l ロック情報の付加データ
	 * @throws RemoteException　通信エラーや、ユーザ例外を通知する場合
	 */
	public void lock(Object l) throws RemoteException;

	/**
	 * Acquires a lock for the internal Locker object.<br>
	 * This method does not enable reentrancy.<br>
	 * This method does not block when another thread is using this class and
	 * return a return value of false.<br><br>
	 *
	 * 内部のLockerオブジェクトのロックを獲得するメソッドです。<br> 
	 * 再入可能ではありません。<br>
	 * 他スレッドが使用中の場合、このメソッドは処理をブロックせず、
	 * falseの返値を返します。<br><br>
	 *
	 * @return ロックの獲得結果
	 */
	public boolean trylock();

	/**
	 * Acquire a lock for the internal Locker object.<br>
	 * This method does not enable reentrancy.<br>
	 * This method does not block when another thread is using this class and
	 * return a return value of false.<br>
	 * In other points, this method acts the same as lock(Object).<br>
	 * In other words, if there is no internal Locker, it is
	 * same as lock and operates normally.<br><br> 
	 *
	 * 内部のLockerオブジェクトのロックを獲得するメソッドです。<br> 
	 * 再入可能ではありません。<br>
	 * 他スレッドが使用中の場合、このメソッドは処理をブロックせず、
	 * falseの返値を返します。<br>
	 * それ以外は、lock(Object)と同様の動作になります。<br>
	 * つまり、内部にLockerが無い場合は通常のlockと同じ動作になります。<br><br>
	 *
	 * @param l ロック情報の付加データ
	 * @return ロックの獲得結果
	 */
	public boolean trylock(Object l);

	/**
	 * ロック情報を確認し、ロックが可能であればロックを掛けます。<br> <br>
	 * 具体的な手順を以下に示します。<br>
	 * １．ロック情報を確認します。<br>
	 * １－１．ロック情報が未ロックであれば  tryLockをコールします。  <br>
	 * １－２．引数の lockerと 内部の locker が等価であれば  tryLockをコールします。  <br>
	 * その他の場合はロックに失敗します。<br>
	 * 
	 * Check the lock information,and if set the lock if lockable.<br> <br>
	 * 
	 * If this locked getDepth() is 1,return value is false,otherwise return true.<br> 
	 * @param l ロック情報の付加データ
	 * @return 未ロック時（正常なロック実行時）である場合は false 。<br>
	 * 　　　　 既にロック状態である場合は  true 。
	 * @throws RemoteException　通信エラーや、ユーザ例外を通知する場合
	 */
	public boolean lockExclusive(Object l) throws RemoteException;

	/**
	 * 内部のLockerオブジェクトのロックを解放します。
	 * 
	 * Releases the lock of the internal Locker object.
	 */
	public void unlock();

	/**
	 * 内部のロック保持数を返します。
	 * デッドロック確認時に使用してください。
	 * ロック未取得の場合は
	 * 0（ゼロ）が返ります。
	 * 
	 * Returns the lock count of the internal locker.
	 * Use this method at the deadlock check.
	 * If the lock count is 0,return the integer 0;
	 * 
	 * @return ロック保持数
	 */
	public int getDepth();

	/**
	 * 内部のロック管理用のオブジェクトを返します。
	 * デッドロック確認時に使用してください。
	 * ロック未取得の場合は
	 * nullが返ります。
	 * 
	 * Returns the locker of the internal locker.
	 * Use this method at the deadlock check.
	 * If the value is not locked,return null;
	 * 
	 * @return 内部のロック管理用のオブジェクト
	 */
	public Object getLocker();

	/**
	 * 内部のロック管理オブジェクトを切り替えるメソッドです。<br>
	 * 例えば　設定データ配置アクセス　と　コンテナデータ配置アクセス　では
	 * ロック獲得／配置でAdapterを掴み続けることがある。その際、
	 * AdapterのLockerを獲得済みのコンテナデータ配置アクセスのスレッドが
	 * firstBindInstanceを実行すると同じLockerを所持している
	 * 設定ロード処理が待たされるため、新しいAdapterのLockerへの切替によって
	 * そのリスクを軽減します。<br><br>
	 *
	 *
	 * Use this method to change the locker of the internal locker.<br>
	 * For example, an adapter is needed when getting and loading the setting,ands necessary also
	 * an adapter when accessing to the deploying data of the container,the thread get and deploy the
	 * adapter,and access the data continuously.
	 * In the case,the firstbindInstance method executed,it is waiting until the deployment is end,,
	 * so if the thread get the new locker to set,this risk can be deleted,and all is absorbed.
	 * So,use new locker,and that is the objective of the method change the locker.<br><br>
	 *
	 * @param locker 付加データ
	 */
	public void changeLocker(Object locker);
}
