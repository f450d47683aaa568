// Stand-in for the ORB product's API (com.mivotro.vbroker): the state one interceptor keeps
// from one call of a request to the next.
package com.mivotro.vbroker.interceptor;

public class Closure {
    public java.lang.Object object;
}
