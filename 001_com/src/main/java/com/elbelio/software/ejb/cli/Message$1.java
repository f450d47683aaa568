/*
 * Declares an empty package-private class with no members.
 */
package com.elbelio.software.ejb.cli;

class Message$1 {
}
