/*
 * Declares an archive that gathers files as entries, writes them to a jar, and copies itself.
 */
package com.elbelio.software.ejb.deployment;

import java.io.File;
import java.io.IOException;

/**
* インタフェース
* 
*/
public interface AbstractArchive {
	
	void addEntry(File sourceFile) throws IOException;
	
	void makeJar(File target) throws IOException;
	
	AbstractArchive copy();

}
