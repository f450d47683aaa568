/*
 * Picks the session-info operator for an application from its configured key lists. If the
 * read-write list, or failing that the read-only list, holds only the ";all attribute;" marker, an
 * all-attribute operator is built and told whether the marker came from the read-write list;
 * otherwise a selected-attribute operator is returned.
 */
package com.elbelio.software.was.sfo.web;

import com.elbelio.software.was.sfo.core.WebSFOApplicationInfo;

public final class SessionInfoOperatorFactory {
    public static SessionInfoOperator getInstance(WebSFOApplicationInfo webAppInfo) {

        String[] gsInfoKeysR = webAppInfo.getGsInfoKeysR();
        String[] gsInfoKeysRW = webAppInfo.getGsInfoKeysRW();
        boolean isGsInfoKeyRWSetAllAttribute = false;
        boolean isAllAttribute = false;
        if (gsInfoKeysRW.length == 1 && ";all attribute;".equals(gsInfoKeysRW[0])) {
            isGsInfoKeyRWSetAllAttribute = true;
            isAllAttribute = true;
        }
        if (!isAllAttribute) {
            if (gsInfoKeysR.length == 1 && ";all attribute;".equals(gsInfoKeysR[0])) {
                isAllAttribute = true;
            }
        }
        if (isAllAttribute) {
            return new AllAttributeSessionInfoOperator(webAppInfo, isGsInfoKeyRWSetAllAttribute);
        }
        return new SelectedAttributeSessionInfoOperator(webAppInfo);
    }
}
