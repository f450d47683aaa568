package com.elbelio.software.web.cmd;

/**
 * Context used by the command tools. Compiler's constructor registers itself through setCompiler.
 */
public interface CmdCompilationContext {

	/**
	 * Get the root directory for resources specified by URI.
	 * @return the root directory
	 */
	String getRootDir();	

	/**
	 * Set the <code>Compiler</code> instance in this class.
	 * @param compiler	the <code>Compiler</code> instance
	 */
	void setCompiler(org.apache.jasper.compiler.Compiler compiler);
}
