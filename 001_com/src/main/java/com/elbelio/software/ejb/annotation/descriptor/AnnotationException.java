/*
 * Checked exception, a kind of ArchiveException, raised when parsing annotation information fails.
 */
package com.elbelio.software.ejb.annotation.descriptor;

import com.sun.enterprise.deployment.ArchiveException;

/**
 * アノテーション解析時のエラーに対応する例外クラスです。
 */
public class AnnotationException
        extends ArchiveException {
    public AnnotationException(String message) {
        super(message);
    }
}
