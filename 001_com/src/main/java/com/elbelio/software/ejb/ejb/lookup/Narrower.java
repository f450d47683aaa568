package com.elbelio.software.ejb.ejb.lookup;

import javax.naming.NamingException;

/**
 * ルックアップしたオブジェクトに対してオブジェクト拡大処理を行う際の
 * SPIインターフェースを定義します。<br>
 * @see VisiCorbaObjectNarrower
 * @see DoNothingNarrower
 * @see NarrowerFactory
 */
public interface Narrower {
    /**
     * オブジェクトを拡大します。<br>
     * @param narrowFrom 拡大する元のオブジェクト
     * @return 拡大して使うオブジェクト
     * @exception NamingException オブジェクト拡大処理中にエラーが発生した場合
     */
    public Object narrow(Object narrowFrom) throws NamingException;
}
