/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.elbelio.software.ejb.server.pm;

class CMP11QueryGenerator$1 {}
