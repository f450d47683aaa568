package com.elbelio.software.ejb.ejb.testbean;

import java.util.AbstractMap;
import java.util.Map;

/**
 * The container test's stateless session bean whose business method returns a nested type.
 */
public class PairsBean implements Pairs {

    public Map.Entry<String, String> pair(String key, String value) {
        // pair("a", "b") gives the entry the test reads as a=b.
        return new AbstractMap.SimpleEntry<String, String>(key, value);
    }
}
