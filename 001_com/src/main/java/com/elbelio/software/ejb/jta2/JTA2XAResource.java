package com.elbelio.software.ejb.jta2;

import javax.transaction.xa.XAResource;

/**
 * This class is interface define XAResource.
 */
public interface JTA2XAResource extends XAResource
{
    /**
     * Trueのときは、同じトランザクションが、同じリソースを使う場合に
     * 別のXIDで二重にstartさせる
     * Falseのときは次回のstart時に同じxidが使われる（リソースにより挙動が異なる）
     */
    public boolean isJoinable();
}
