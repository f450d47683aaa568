package com.elbelio.software.ejb.ejb.testbean;

import java.util.Map;

/**
 * A local business interface whose method returns a nested type.
 */
public interface Pairs {
    /**
     * Map.Entry is a nested type, which the generated container code has to compile.
     */
    Map.Entry<String, String> pair(String key, String value);
}
