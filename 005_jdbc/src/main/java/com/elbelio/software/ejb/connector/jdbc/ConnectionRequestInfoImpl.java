/*
 * Carries the password credential for a connection request. Two requests are equal exactly when
 * their credentials are equal, and hashCode is taken from the same credential so the two methods
 * stay consistent for hashing.
 */
package com.elbelio.software.ejb.connector.jdbc;

import com.elbelio.software.ejb.connector.jdbc.util.Logger;

import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.security.PasswordCredential;

/**
 * javax.resource.spi.ConnectionRequestInfoの実装  <br>
 * Component内でのConnection毎の交換不可オブジェクトとして利用される。
 */
public class ConnectionRequestInfoImpl implements ConnectionRequestInfo {

  /*
   * パスワードクレデンシャル。
   */
  protected PasswordCredential passwordCredential;
  
  /* 
   * ロガー
   */
  protected Logger logger;
  
  /**
   * ConnectionRequestInfoImplのコンストラクタ。<br>
   * 
   * @param passwordCredential パスワードクレデンシャル
   * @param logger ロガー
   */
  public ConnectionRequestInfoImpl(PasswordCredential passwordCredential, Logger logger) {
    this.passwordCredential = passwordCredential;
    this.logger = logger;
  }

  /**
   * PasswordCredentialを得る。<br>
   * 
   * @return パスワードクレデンシャル
   */
  public PasswordCredential getPasswordCredential() {
    if (logger.DEBUG_ENABLED)
      logger.trace(21, this, "getPasswordCredential", 30, 100);
    if (logger.DEBUG_ENABLED)
      logger.trace(23, this, "getPasswordCredential", 30, 101, passwordCredential);
    return passwordCredential;
  }
  
  /* (非 Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object crinfo){
    // The instanceof test also rejects null, so a null argument returns false; the credential held
    // here must be non-null, or the comparison throws NullPointerException.
    if(crinfo == null || !(crinfo instanceof ConnectionRequestInfoImpl))
      return false;
    PasswordCredential ArgPasswordCredential = 
      ((ConnectionRequestInfoImpl)crinfo).getPasswordCredential();
    if (this.passwordCredential.equals(ArgPasswordCredential))
      return true;
    else
      return false;
  }

  /* (非 Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // The hash is derived only from the credential, so equal requests hash alike; like equals, it
    // needs a non-null credential.
    return this.passwordCredential.hashCode();

  }
}
