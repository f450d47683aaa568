/*
 * Carries a JarInstaller reference for CORBA out and inout parameters, reading and writing it
 * through JarInstallerHelper. value stays null until it is set or read.
 */
package com.sun.enterprise.tools.deployment.backend;

public final class JarInstallerHolder
	implements org.omg.CORBA.portable.Streamable
{
	public JarInstaller value;
	public JarInstallerHolder()
	{
	}

	public JarInstallerHolder(JarInstaller initial)
	{
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = JarInstallerHelper.read(i);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return JarInstallerHelper.type();
	}

	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		JarInstallerHelper.write(o,value);
	}

}
