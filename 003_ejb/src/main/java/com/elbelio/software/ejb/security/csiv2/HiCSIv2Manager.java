/*
 * Logs in, asserts identities and reads the caller for CSIv2 security calls made over CORBA. login
 * binds a user/password or certificate wallet to the security Context of the manager's ORB.
 * assertIdentity instead authenticates the wallet through a separate, lazily built authentication
 * ORB and asserts the returned Principal on the Current of the manager's ORB. logout and
 * clearAssertion undo these steps. setSecurityContext parses the caller Principal's name and
 * passes the result to StandardAuthenticator. A manager bound to a given ORB uses it for every
 * call; the shared no-argument manager asks JNDIObjectManager for an ORB on each call.
 */
package com.elbelio.software.ejb.security.csiv2;

import com.borland.security.Context;
import com.borland.security.Current;
import com.borland.security.provider.CertificateWallet;
import com.borland.security.provider.IdentityWallet;
import com.elbelio.software.ejb.jndi.JNDIObjectManager;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;

import java.io.File;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.security.auth.login.LoginException;

import org.omg.CORBA.ORB;

/**
 * CSIv2制御用クラス。<br>
 * UserPassword,SSL Client両方の認証情報設定, 取得, 認証情報クリア。
 */
public class HiCSIv2Manager {

    /**
     * VisiBrokerからコンテキスト取得用ID。
     */
    private static final String VB_SEC_CONTEXT = "VBSecurityContext";

    /**
     * VisiBrokerからカレントインスタンス取得用ID。
     */
    private static final String VB_SEC_CURRENT = "VBSecurityCurrent";

    /**
     * 認証用ファイル名
     */
    private static final String AUTHENTICATE_FILE_NAME = "client.config.upauth";

    /**
     * VisiBroker設定：セキュリティ無効性
     */
    private static final String VB_SECURITY_DISABLE = "vbroker.security.disable";

    /**
     * VisiBroker設定:セキュリティトランスポート
     */
    private static final String VB_SECURETRANSPORT = "vbroker.security.secureTransport";

    /**
     * VisiBroker設定:認証設定ファイル
     */
    private static final String VB_AUTHENTICATION_CONFIG = "vbroker.security.authentication.config";
    
    /**
     * VisiBroker設定:ユーザー名必須
     */
    private static final String VB_REQUIREUPIDENTITY = "vbroker.security.server.requireUPIdentity";
    
    /**
     * anonymous指定用文字列
     */
    private static final String ANON = "anonymous";
    /**
     * 呼び出し元名の接頭辞の長さ
     */
    private static final int CN_LEN = "cn = ".length();
    /**
     * Both lengths include the spaces around "=", because setSecurityContext cuts its tokens at
     * these offsets: "cn = " is 5 characters and " realm = " is 9, including the space the realm
     * token keeps after the comma.
     */
    private static final int REALM_LEN = " realm = ".length();
    
    /**
     * Cosminexusインストールディレクトリ
     */
    private String prirelia_home =  System.getProperty("prirelia.home");
    
    /**
     * サーバ名取得
     */
    private String servername =  System.getProperty("ejbserver.serverName");
    
    /**
     * デバッグ有効フラグ
     */
    private static final boolean enableLog = System.getProperty("ejbserver.security.csiv2.debug","false").trim().equals("true");
    
    /**
     * 引数なしで取得するインスタンス。
     */
    private static HiCSIv2Manager instance = null;

    /**
     * ORB保持用変数。
     */
    private ORB orb;

    /**
     * 認証用ORB保持用変数。
     */
    private static ORB orb_ai = null;

    /**
     * コンストラクタ
     */
    private HiCSIv2Manager(){
        if ( enableLog ) {
            System.out.println( "----- MI:HiCSIv2Manager.constructer(no arg)-----" );
            System.out.println( "----- MO:HiCSIv2Manager.constructer(no arg)-----" );
        }
    }

    /**
     * コンストラクタ
     * @param orb 指定ORB
     */
    private HiCSIv2Manager( ORB orb ){
        if ( enableLog ) {
            System.out.println( "----- MI:HiCSIv2Manager.constructer( orb ) -----" );
            System.out.println( "orb : " + orb );
        }
        this.orb = orb;
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.constructer( orb ) -----" );
    }

    /**
     * ログイン時に利用するORB取得。<br>
     * 指定ORBに基づいて返却。<br>
     * 設定がない場合にはJNDIのORB取得。
     *
     * @return ORB 指定ORB
     */
    private ORB getORB(){
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.getORB -----" );
        
        //設定ORBを返す
        if( null != this.orb ){
            if ( enableLog ) {
                System.out.println( "return orb : " + this.orb );
                System.out.println( "----- MO:HiCSIv2Manager.getORB -----" );
            }
            return this.orb;
        }
        
        //JNDIのORBを返す
        ORB orb = JNDIObjectManager.getORB();
        if ( enableLog ) {
            System.out.println( "return JNDIObjectManager.getORB() :" + orb );
            System.out.println( "----- MO:HiCSIv2Manager.getORB -----" );
        }
        return orb;
    }

    /**
     * 認証時に利用するorbの取得。
     *
     * @return 認証時に利用するORB
     */
    private ORB getAuthenticateORB(){
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.getAuthenticateORB -----" );
        // Built once and shared by all managers; creation is guarded by the class lock, so
        // threads arriving together create only one ORB.
        synchronized ( HiCSIv2Manager.class ) {
        // The null check sits inside the lock, so the properties below are built at most once per
        // class load; later calls ignore any change to the home or server system properties.
        if ( orb_ai == null ){
            Properties p = new Properties();
            StringBuffer sb = null;
            String fs = null;
            // The config path is built only when both system properties are set. For example, home
            // "/opt/h" and server "s1" give
            // "/opt/h/CC/server/public/ejb/s1/security/csiv2/client.config.upauth" with "/" as the
            // separator.
            if(prirelia_home!=null && servername!=null){
                sb = new StringBuffer(prirelia_home);
                fs = File.separator;
                sb.append( fs ); sb.append( "CC" );
                sb.append( fs ); sb.append( "server" );
                sb.append( fs ); sb.append( "public" );
                sb.append( fs ); sb.append( "ejb" );
                sb.append( fs ); sb.append( servername );
                sb.append( fs ); sb.append( "security" );
                sb.append( fs ); sb.append( "csiv2" );
                sb.append(fs);   sb.append(HiCSIv2Manager.AUTHENTICATE_FILE_NAME);
            }else {
                // If either property is missing, the bare file name is used and resolves against
                // the process working directory.
                sb = new StringBuffer( HiCSIv2Manager.AUTHENTICATE_FILE_NAME );
            }
            // Security is turned on, secure transport is turned off, and a user/password identity
            // is required. This ORB only authenticates wallets against the configured file and
            // never carries the application's calls.
            p.setProperty( HiCSIv2Manager.VB_SECURITY_DISABLE, "false" );
            p.setProperty( HiCSIv2Manager.VB_SECURETRANSPORT, "false" );
            p.setProperty( HiCSIv2Manager.VB_AUTHENTICATION_CONFIG, sb.toString() );
            p.setProperty( HiCSIv2Manager.VB_REQUIREUPIDENTITY, "true" );
            // No arguments are passed, so these properties are the only settings supplied;
            // ORB.init throws on failure, which reaches the catch block in getAuthenticateContext.
            orb_ai = ORB.init( (String[])null, p );
            if ( enableLog ) System.out.println( "create and return orb_ai:" + orb_ai );
        }else {
            if ( enableLog ) System.out.println( "return orb_ai:" + orb_ai );
        }
        }
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.getAuthenticateORB -----" );
        return orb_ai;
    }

    /**
     * orbからコンテキストを取得。<br>
     * 認証時に利用するコンテキスト。
     *
     * @return VISIBrokerへprincipalを送るためのコンテキスト。
     */
    private Context getAuthenticateContext() {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.getAuthenticateContext -----" );
        Context c = null;
        try {
            // Any failure here, whether building the ORB, resolving the reference or casting it,
            // is printed and turned into a null Context. Callers must test for null, and the
            // assertIdentity methods then do nothing without error.
            c = (Context)getAuthenticateORB().resolve_initial_references( VB_SEC_CONTEXT );
        }catch ( Exception e ) {
            e.printStackTrace();
        }
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.getAuthenticateContext -----" );
        return c;
    }

    /**
     * orbからコンテキストを取得。<br>
     * (ログイン時に利用するコンテキスト。)
     *
     * @return VISIBrokerへprincipalを送るためのコンテキスト。
     */
    private Context getContext() {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.getContext -----" );
        Context c = null;
        try {
            // Resolves the security Context from the same ORB that getCurrent uses, so a login
            // here and a later clearAssertion act on one ORB.
            c = (Context)getORB().resolve_initial_references( VB_SEC_CONTEXT );
        }catch ( Exception e ) {
            e.printStackTrace();
        }
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.getContext -----" );
        return c;
    }

    /**
     * orbから現コンテキストの認証情報取得
     *
     * @return VISIBroker側に設定された認証情報
     */
    private CurrentWrapper getCurrent() {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.getCurrent -----" );
        Current c = null;
        try {
            // A failed lookup leaves c null but still produces a wrapper; the later call on that
            // wrapper throws NullPointerException.
            c = (Current)getORB().resolve_initial_references( VB_SEC_CURRENT );
        }catch ( Exception e ) {
            e.printStackTrace();
        }
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.getCurrent -----" );
        // A new wrapper is created on every call, so wrappers hold no state of their own; all
        // assertion state lives in the resolved Current.
        return new CurrentWrapper( c );
    }

    /**
     * インスタンス取得
     *
     * @return インスタンス
     */
    public static synchronized HiCSIv2Manager getInstance() {
        if ( enableLog  ) System.out.println( "----- MI:HiCSIv2Manager.getInstance(no arg) -----" );
        //インスタンス作成
        if( null == instance ){
            if ( enableLog ) System.out.println( "Create HiCSIv2Manager Instance" );
            instance = new HiCSIv2Manager();
        }
        //インスタンス返却
        if ( enableLog  ) System.out.println( "----- MO:HiCSIv2Manager.getInstance(no arg) -----" );
        return instance;
    }

    /**
     * インスタンス取得
     *
     * @param orb 設定ORB
     * @return インスタンス
     */
    public static synchronized HiCSIv2Manager getInstance( ORB orb ) {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.getInstance( orb ) -----" );
        //インスタンス作成
        if( null != orb ){
            if ( enableLog ) {
                System.out.println( "orb : " + orb );
                System.out.println( "Create HiCSIv2Manager Instance" );
                System.out.println( "----- MO:HiCSIv2Manager.getInstance( orb ) -----" );
            }
            // An ORB-specific manager is never cached: each call returns a new object, while the
            // authentication ORB is shared.
            return new HiCSIv2Manager( orb );
        }
        //インスタンス作成しない
        if ( enableLog ) {
            System.out.println( "orb : null" );
            System.out.println( "----- MO:HiCSIv2Manager.getInstance( orb ) -----" );
        }
        return null;
    }

    /**
     * Caller取得。
     * 
     * @return Caller
     */
    public Principal getCaller() {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.getCaller -----" );
        Principal p = null;
        CurrentWrapper c = getCurrent();
        // Returns whatever Principal the Current reports; no name parsing happens here, unlike
        // setSecurityContext.
        if( null != c ) p = c.getCallerPrincipal();
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.getCaller -----" );
        return p; 
    }

    /**
     * Peer取得。
     * 
     * @return Peer
     */      
    public Principal getPeer() {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.getPeer -----" );
        Principal p = null;
        CurrentWrapper c = getCurrent();
        if( null != c ) p = c.getPeerPrincipal();
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.getPeer -----" );
        return p;
    }

    /**
     * ユーザ認証情報でログインするメソッド。<br>
     * レルムはdefaultを使用する。
     *
     * @param user ユーザ
     * @param pass パスワード
     *
     * @exception javax.security.auth.login.LoginException
     *                login処理時の失敗
     *
     */
    public void login( String user, String pass ) throws LoginException {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.login(user, pass) -----" );
        // Delegates to the three-argument login with realm "default".
        final String DEFAULT_REALM = "default";
        this.login( user, pass, DEFAULT_REALM );
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.login(user, pass) -----" );
    }

    /**
     * ユーザ認証情報でログインするメソッド。
     *
     * @param user ユーザ
     * @param pass パスワード
     * @param realm ログインレルム
     *
     * @exception javax.security.auth.login.LoginException
     *                login処理時の失敗
     *
     */
    public void login( String user, String pass, String realm ) throws LoginException {
        if ( enableLog  ) {
            System.out.println( "----- MI:HiCSIv2Manager.login(user, pass, realm) -----" );
            System.out.println("user  = " + user);
            System.out.println("pass  = ********");
            System.out.println("realm = " + realm);
        }
        try {
            // pass.toCharArray() runs inside the try, so a null password ends as a LoginException
            // whose cause is the NullPointerException.
            IdentityWallet wallet = new IdentityWallet( user, pass.toCharArray(), realm );
            Context c = getContext();
            // With no Context the method returns normally and nothing is logged in. The caller
            // gets no signal, because a null Context is not an error here.
            if( null != c ) c.login( wallet );
        }catch ( Exception e ) {
            if ( enableLog ) {
                System.out.println( "Exception occurred !!" );
                System.out.println( "Reason:" + e.toString() );
                System.out.println( "----- MO:HiCSIv2Manager.login(user, pass, realm) -----" );
            }
            // Every failure, including runtime exceptions, is rethrown as a LoginException with no
            // message; the original exception is kept only as its cause.
            LoginException e2 = new LoginException();
            e2.initCause( e );
            throw e2;
        }
        if ( enableLog  ) System.out.println( "----- MO:HiCSIv2Manager.login(user, pass, realm) -----" );
    }

    /**
     * SSLクライアント認証情報でログインするメソッド。
     * 
     * @param alias alias
     * @param certs 証明書チェーン
     * @param key Private key
     * @param password password
     *
     * @exception javax.security.auth.login.LoginException
     *                login処理時の失敗
     *
     */
    public void login( String alias, X509Certificate[] certs, PrivateKey key, String password ) throws LoginException {
        if ( enableLog ) {
            System.out.println( "----- MI:HiCSIv2Manager.login(alias, certs, key, password) -----" );
            System.out.println("alias    = " + alias);
            System.out.println("password = ********");
        }
        try {
            // Builds the wallet from the alias, the chain, the key and the key password, then logs
            // in on the same Context as the password login. Failures are wrapped into
            // LoginException the same way.
            CertificateWallet wallet = new CertificateWallet( alias, certs, key, password.toCharArray() );
            Context c = getContext();
            if( null != c ) c.login( wallet );
        }catch ( Exception e ) {
            if ( enableLog ) {
                System.out.println( "Exception occurred !!" );
                System.out.println( "Reason:" + e.toString() );
                System.out.println( "----- MO:HiCSIv2Manager.login(alias, certs, key, password) -----" );
            }
            LoginException e2 = new LoginException();
            e2.initCause( e );
            throw e2;
        }
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.login(alias, certs, key, password) -----" );
    }

    /**
     * 証明書で認証し、得られたPrincipalをassertする。
     *
     * @param certs クライアント証明書
     *
     * @exception javax.security.auth.login.LoginException
     *                login処理時の失敗
     *
     */
    public void assertIdentity( X509Certificate[] certs ) throws LoginException {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.assertIdentity( certs ) -----" );
        try {
            CurrentWrapper c = getCurrent();
            Context context = getAuthenticateContext();
            // Authentication runs on the shared authentication ORB, but the Principal is asserted
            // on the Current of the manager's own ORB. Both must resolve, or the call silently
            // does nothing.
            if( null != c && null != context ) {
                CertificateWallet wallet = new CertificateWallet( certs );
                // Here the wallet carries only the certificate chain, with no key, and is handed
                // to the authentication Context to get a Principal.
                Principal peer = context.authenticate( wallet );
                // A null Principal from authenticate leaves the current assertion unchanged and
                // throws nothing.
                if ( null != peer ) c.assertPrincipal(peer);
            }
        }catch ( Exception e ) {
            if ( enableLog ) {
                System.out.println( "Exception occurred !!" );
                System.out.println( "Reason:" + e.toString() );
                System.out.println( "----- MO:HiCSIv2Manager.assertIdentity( certs ) -----" );
            }
            LoginException e2 = new LoginException();
            e2.initCause( e );
            throw e2;
        }
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.assertIdentity( certs ) -----" );
    }

    /**
     * ユーザ、パスワードで認証し、得られたPrincipalをassertする。<br>
     * レルムはdefaultを使用する。
     *
     * @param user ユーザ
     * @param pass パスワード
     *
     * @exception javax.security.auth.login.LoginException
     *                login処理時の失敗
     *
     */
    public void assertIdentity(String user, String pass) throws LoginException {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.assertIdentity( user, pass ) -----" );
        final String REALM = "default";
        this.assertIdentity( user, pass, REALM );
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.assertIdentity( user, pass ) -----" );
    }

    /**
     * ユーザ、パスワード、レルムで認証し、得られたPrincipalをassertする。
     * 
     * @param user ユーザ
     * @param pass パスワード
     * @param realm ログインレルム
     *
     * @exception javax.security.auth.login.LoginException
     *                login処理時の失敗
     */
    public void assertIdentity(String user, String pass, String realm) throws LoginException {
        if ( enableLog ) {
            System.out.println( "----- MI:HiCSIv2Manager.assertIdentity( user, pass, realm ) -----" );
            System.out.println("user  = " + user);
            System.out.println("pass  = ********");
            System.out.println("realm = " + realm);
        }
        try {
            CurrentWrapper c = getCurrent();
            Context context = getAuthenticateContext();
            if( null != c && null != context ) {
                // The same steps as the certificate variant, but with a user/password wallet for
                // the given realm; a null password becomes a LoginException.
                IdentityWallet wallet = new IdentityWallet( user, pass.toCharArray(), realm );
                Principal peer = context.authenticate( wallet );
                if ( null != peer ) c.assertPrincipal(peer);
            }
        }catch ( Exception e ) {
            if ( enableLog ) {
                System.out.println( "Exception occurred !!" );
                System.out.println( "Reason:" + e.toString() );
                System.out.println( "----- MO:HiCSIv2Manager.assertIdentity( user, pass, realm ) -----" );
            }
            LoginException e2 = new LoginException();
            e2.initCause( e );
            throw e2;
        }
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.assertIdentity( user, pass, realm ) -----" );
    }

    /**
     * anonymousで処理を呼び出したい場合。<br>
     * anonymous指定でassert設定する。
     *
     * @exception javax.security.auth.login.LoginException
     *                login処理時の失敗
     */
    public void assertIdentity() throws LoginException {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.assertIdentity() -----" );
        // Uses "anonymous" for the user, the password and the realm alike. setSecurityContext
        // later tells this case apart by matching both the parsed name and realm against the same
        // constant.
        this.assertIdentity( ANON, ANON, ANON);
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.assertIdentity() -----" );
    }

    /**
     * ログアウト処理。<br>
     * assertした認証情報をクリアし、コンテキストからログアウトする。
     */
    public void logout() {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.logout -----" );
        // The assertion is cleared before the Context logs out, so an identity set by
        // assertIdentity is dropped even if the logout itself fails.
        clearAssertion();
        try {
            Context c = getContext();
            // A NullPointerException from this block is swallowed without output; other exceptions
            // are printed and never reach the caller, so logout never throws checked failures.
            if( null != c ) c.logout();
        }catch ( java.lang.NullPointerException ne ) {
        }catch ( Exception e ) {
            if ( enableLog ) {
                System.out.println( "Exception occurred !!" );
                System.out.println( "Reason:" + e.toString() );
            }
            e.printStackTrace();
        }
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.logout -----" );
    }

    /**
     * Principalのクリア
     */
    public void clearAssertion() {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.clearAssertion -----" );
        try {
            // NoSuchElementException from the Current is ignored without output; other exceptions
            // are printed, and the method returns normally in every case.
            CurrentWrapper c = getCurrent();
            if( null != c ) c.clearAssertion();
        }catch ( NoSuchElementException e ) {
        }catch ( Exception e ) {
            if ( enableLog ) {
                System.out.println( "Exception occurred !!" );
                System.out.println( "Reason:" + e.toString() );
            }
            e.printStackTrace(); }
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.clearAssertion -----" );
    }

    /**
     * 呼び出し元のPrincipalからStandardAuthenticatorのセキュリティコンテキストを設定する。
     */
    public void setSecurityContext() {
        if ( enableLog ) System.out.println( "----- MI:HiCSIv2Manager.setSecurityContext -----" );
        StandardAuthenticator sa = null;
        try {
            // If the authenticator cannot be obtained, sa stays null: parsing still runs and the
            // Principal is still re-asserted, but no security context is set.
            sa = StandardAuthenticator.getInstance();
        }catch (Exception ex) {
            if ( enableLog ) {
                System.out.println( "Exception occurred !!" );
                System.out.println( "Reason:" + ex.toString() );
            }
            ex.printStackTrace();
        }
        String callername = null; String name = null; String realm = null;
        Principal peer = null;
        // peer stays set in every branch below. When the caller is non-null it is asserted again
        // through a fresh Current after the context is set, even when its name matches none of the
        // formats.
        peer = getCaller();
        if(null != peer) callername = peer.getName();
        if ( enableLog ) System.out.println("callerName = " + callername);
        // A null caller or a caller with a null name is treated as absent.
        if (callername == null) {
            if(null != sa) sa.setSecurityContextByAbsent();
        }else if (callername.startsWith("cn = ")) {
            // Splits on commas, so "cn = alice, realm = dev" gives the tokens "cn = alice" and "
            // realm = dev". Any tokens after the second are ignored.
            StringTokenizer st = new StringTokenizer(callername, ",");
            if(st.hasMoreTokens()){
                // Cuts the first 5 characters and trims: "cn = alice" becomes "alice".
                name = st.nextToken().substring(CN_LEN).trim();
                if(st.hasMoreTokens()){
                    // Cuts the first 9 characters of the second token, which still starts with a
                    // space: " realm = dev" becomes "dev". Without a second token, realm stays
                    // null and is passed on as null.
                    realm = st.nextToken().substring(REALM_LEN).trim();
                }
            }
            if ( enableLog ) {
                System.out.println("name  = " + name );
                System.out.println("realm = " + realm);
            }
            if(null != sa){
                // Only a name and a realm that are both exactly "anonymous" select the anonymous
                // context; any other pair, including a null realm, goes to the username context.
                if(ANON.equals(name) && ANON.equals(realm))
                    sa.setSecurityContextByAnonymous();
                else
                    sa.setSecurityContextByUsername(name, realm);
            }
        }else if (callername.length() > 2 && callername.charAt(0) == '{' &&
                callername.charAt(callername.length() - 1) == '}') {
            // Reached only for names of at least 3 characters wrapped in braces; for example
            // "{CN=a,O=b}" yields the distinguished name "CN=a,O=b". Names in any other form set
            // no context.
            String dn = callername.substring(1, callername.length() - 1);
            if ( enableLog ) System.out.println("dn = " + dn);
            if(null != sa) sa.setSecurityContextByDistinguishedName(dn);
        }
        //呼び出し元のPrincipalを再度assertする
        if(null != peer)getCurrent().assertPrincipal(peer);
        if ( enableLog ) System.out.println( "----- MO:HiCSIv2Manager.setSecurityContext -----" );
    }
}
