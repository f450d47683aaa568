/*
 * Checks a user name and password against the security service of the server named by the
 * ejbserver.serverName system property. authenticate stores that service in a static field shared
 * by all instances, so it must run before authenticatePrivate and getRoleList, which read that
 * field. The submitted password is hashed and compared with the stored one. On success, the user's
 * roles are wrapped in a SimpleCredential that is put into CredentialManager's table under
 * "simpleCredential". removeCredential takes it out again.
 */
package com.elbelio.software.ejb.security.base.authentication;

import com.elbelio.software.ejb.client.servicefinder.EJBAppClientServiceFinder;
import com.elbelio.software.ejb.security.base.credential.CredentialManager;
import com.elbelio.software.ejb.security.base.credential.SimpleCredential;
import com.elbelio.software.ejb.server.deployment.EJBAppClientService;
import com.elbelio.software.ejb.server.deployment.SecurityService;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.util.Vector;

public class SimpleAuthenticateImpl {

	private static SecurityService secServer;

	public boolean authenticate(String usrName, String passWord)
		throws InvalidPasswordException, InvalidUserNameException, NotFoundServerException
	{

		// If the property is unset, this is null; it is still passed to the finder and used as the
		// exception reason.
		String hostName = System.getProperty("ejbserver.serverName");

		try {
			EJBAppClientService ejbAppService = EJBAppClientServiceFinder.findAppClientService(hostName);
			if (ejbAppService == null) {
				System.out.println("can't find server");
				throw new NotFoundServerException(hostName, 0);
			}
			secServer = ejbAppService.getSecurityService();
		}
		catch (Throwable Except) {        //サーバ検索時の例外発生時
			// This also catches the NotFoundServerException thrown just above, so a null service
			// prints the message twice and is rethrown as a new exception with the same host name.
			System.out.println("can't find server");
			Except.printStackTrace();
			throw new NotFoundServerException(hostName, 0);
		}


		boolean usrFlg = false;
		// usrFlg takes the result of authenticatePrivate, which returns true, returns false on a
		// remote failure, or throws for a bad name or password.
		if (usrFlg = authenticatePrivate(usrName, passWord) ) {
			//認証が成功だたら、認証クラスを生成する
			Vector roleVect = getRoleList(usrName);
			SimpleCredential simpleCredential  = new SimpleCredential(usrName, roleVect);
			// The credential replaces any earlier one stored under the same key.
			CredentialManager.getHashtable().put("simpleCredential", simpleCredential);
		 }
		 return usrFlg;
	}

	/**
	 * 指定したユーザが認証されているか(パスワードが正しいかどうか)を確認する
	 */
	private boolean authenticatePrivate(String SecUsrName, String SecPassword)
		throws InvalidPasswordException, InvalidUserNameException
	{

		boolean SecFlag = false;

		//ユーザ名,パスワードは適正か
		if ( (null == SecUsrName) || (0 == SecUsrName.length()) ){
			throw new InvalidUserNameException(SecUsrName,0);
		}
		if ( (null == SecPassword) || (0 == SecPassword.length()) ){
			// The exception reason is the user name, not the password.
			throw new InvalidPasswordException(SecUsrName,0);
		}

		String localPass = null;
		try {
			//ユーザ名からパスワードを取得
			localPass = secServer.getPasswordForUser(SecUsrName);

			// A null stored password means the service knows no such user.
			if (null == localPass) {            //該当するユーザが存在しないか
				throw new InvalidUserNameException(SecUsrName,0);
			} else {
				// The comparison is a plain string match, so stored passwords must use the same
				// encoding that hashPassword produces.
				String usrPassword =  hashPassword(SecPassword);
				if (! usrPassword.equals(localPass)) {                        //パスワードは正しいか
					throw new InvalidPasswordException(SecUsrName,0);
				}
			}
			SecFlag = true;
		} catch (RemoteException e) {  //getPasswordForUser
			e.printStackTrace();
			SecFlag = false;
		}
		return SecFlag;
	}



	/**
		 * パスワードのハッシュを生成する
		 */
		private String hashPassword(String SecPassword)
		{

			String createPasswd = "";

			try {
				// getBytes uses the platform default charset, so the hash of a non-ASCII password
				// depends on that charset.
				byte[] passByte = SecPassword.getBytes();
				MessageDigest passMessage = MessageDigest.getInstance("SHA-1");
				passMessage.update(passByte);
				byte[] passDigest = passMessage.digest();
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				PrintWriter ps = new PrintWriter(new OutputStreamWriter(bs));
				// Each digest byte is printed as a signed decimal with no separator; for example,
				// bytes 0x0A and 0xFF give "10-1".
				for (int i = 0; i < passDigest.length; i++) {
					ps.print(passDigest[i]);
				}

				ps.flush();
				createPasswd = bs.toString();
				ps.close();
				bs.close();

			} catch (Throwable e) { //getInstance,close
				e.printStackTrace();
			}

		return createPasswd;
	}



	private Vector getRoleList(String SecUsrName)
		throws  InvalidUserNameException
	{

		//ユーザ名は適正か
		if ( (null == SecUsrName) || (0 == SecUsrName.length()) )
		{
			throw new InvalidUserNameException(SecUsrName,0);
		}


		Vector roleList = null;

		try {
			// A RemoteException or a null result both become an empty Vector, so an authenticated
			// user still gets a credential when no roles are returned.
			roleList = secServer.getRolesForUser(SecUsrName);
		}
		catch (RemoteException e) {  //getRolesForUserの実行例外
			e.printStackTrace();
		}

		if(roleList == null) roleList = new Vector();


		return roleList;
	}

	/**
	 * クレデンシャル削除
	 */
	public void removeCredential()
	{
	  CredentialManager.getHashtable().remove("simpleCredential");
	}
}
