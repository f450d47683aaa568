package com.elbelio.software.web.container;

import javax.servlet.Filter;

/**
 * フィルターが実装すべきインターフェースを規定します。
 *
 */
public interface ContainerFilter extends Filter
{
    //-----------------------------------------------------------------------
    /**
     * 指定されたフィルター固有の情報を返します。
     *
     * @param key フィルター固有の情報を取得するための固有のキーを指定します。
     *
     * @return 指定されたフィルター固有の情報を返します。
     */
     String getFilterInfo(String key);
}

/* end of ContainerFilter.java */
