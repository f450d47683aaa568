/*
 * Declares an empty public interface with no methods or constants.
 */
package com.elbelio.software.web.jsp;

public interface V$01_02$1_2 {}
