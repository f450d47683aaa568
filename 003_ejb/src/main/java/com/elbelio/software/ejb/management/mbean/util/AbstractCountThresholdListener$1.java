/*
 * Declares an empty package-private class with no fields, methods or supertypes.
 */
package com.elbelio.software.ejb.management.mbean.util;

class AbstractCountThresholdListener$1 {
}
