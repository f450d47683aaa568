/*
 * Answers Java modifier questions about a reflected element from one int of modifier bits that is
 * fixed at construction. The bits come either straight from the subclass or from a
 * ModifierReflector's reflect() result. Each is* query tests one bit through
 * java.lang.reflect.Modifier. For example, bits 0x0009 (PUBLIC|STATIC) answer true to isPublic and
 * isStatic and false to the rest.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import java.lang.reflect.Modifier;

public abstract class Reflector
{
	private final int modifiers;

	protected Reflector(int modifiers)
	{
		this.modifiers = modifiers;
	}

	protected Reflector(ModifierReflector reflector)
	{
		this.modifiers = reflector.reflect();
	}

	public final int modifiers()
	{
		return modifiers;
	}

	/**
	 * A new ModifierReflector is built from the stored bits on every call, so two calls never
	 * return the same instance.
	 */
	public final ModifierReflector getModifiers()
	{
		return new ModifierReflector(modifiers());
	}

	public final boolean isPublic()
	{
		return Modifier.isPublic(modifiers());
	}

	public final boolean isPrivate()
	{
		return Modifier.isPrivate(modifiers());
	}

	public final boolean isProtected()
	{
		return Modifier.isProtected(modifiers());
	}

	public final boolean isStatic()
	{
		return Modifier.isStatic(modifiers());
	}

	public final boolean isFinal()
	{
		return Modifier.isFinal(modifiers());
	}

	public final boolean isSynchronized()
	{
		return Modifier.isSynchronized(modifiers());
	}

	public final boolean isVolatile()
	{
		return Modifier.isVolatile(modifiers());
	}

	public final boolean isTransient()
	{
		return Modifier.isTransient(modifiers());
	}

	public final boolean isNative()
	{
		return Modifier.isNative(modifiers());
	}

	public final boolean isAbstract()
	{
		return Modifier.isAbstract(modifiers());
	}

	public final boolean isStrict()
	{
		return Modifier.isStrict(modifiers());
	}

}
