/*
 * Lets an implementer be told a pool's min and max sizes.
 */
package com.elbelio.software.ejb.cm.spi;

public interface NoticeOfConnectionPool {

    public void setPoolSize(int min, int max);
}
