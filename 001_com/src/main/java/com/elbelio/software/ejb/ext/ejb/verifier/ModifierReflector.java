package com.elbelio.software.ejb.ext.ejb.verifier;

import java.lang.reflect.Modifier;

/**
 * <P> 
 * This class represents method or class modifier
 */
public final class ModifierReflector extends Reflector
{
	/**
	 * Constructor for ModifierReflector
	 * 
	 * @param modifiersAsClassReflectable the modifier
	 */
    public ModifierReflector(final int modifiersAsClassReflectable)
    {
        // The bits are the int flags defined by java.lang.reflect.Modifier, for example as
        // returned by Class.getModifiers().
        super(modifiersAsClassReflectable);
    }

	/**
	 * Get modifier
	 * 
	 * @return modifier
	 */
    public final int reflect()
    {
        return super.modifiers();
    }

	/**
	 * Check whether any of the specified modifiers is supported by current modifier or not
	 * 
	 * @param modifierAsClassReflectable modifier by java.lang.reflect.Modifier
	 * @return true if current modifier contains any of the specified modifiers; otherwise return false.
	 */
    public final boolean supports(final int modifierAsClassReflectable)
    {
        // This is an "any of" test. It starts as false and ORs in each flag set in the argument.
        // For an argument of PUBLIC|STATIC and current modifiers of only PUBLIC, the result is
        // true. An argument of 0 always gives false.
        boolean supports = false;

        if (Modifier.isPublic(modifierAsClassReflectable))
        {
            supports |= this.isPublic();
        }
        if (Modifier.isPrivate(modifierAsClassReflectable))
        {
            supports |= this.isPrivate();
        }
        if (Modifier.isProtected(modifierAsClassReflectable))
        {
            supports |= this.isProtected();
        }
        if (Modifier.isStatic(modifierAsClassReflectable))
        {
            supports |= this.isStatic();
        }
        if (Modifier.isFinal(modifierAsClassReflectable))
        {
            supports |= this.isFinal();
        }
        if (Modifier.isSynchronized(modifierAsClassReflectable))
        {
            supports |= this.isSynchronized();
        }
        if (Modifier.isVolatile(modifierAsClassReflectable))
        {
            supports |= this.isVolatile();
        }
        if (Modifier.isTransient(modifierAsClassReflectable))
        {
            supports |= this.isTransient();
        }
        if (Modifier.isNative(modifierAsClassReflectable))
        {
            supports |= this.isNative();
        }
        // The INTERFACE bit is checked like any other modifier. Modifier.isInterface only tests
        // that bit.
        if (Modifier.isInterface(modifierAsClassReflectable))
        {
            supports |= this.isInterface();
        }
        if (Modifier.isAbstract(modifierAsClassReflectable))
        {
            supports |= this.isAbstract();
        }
        if (Modifier.isStrict(modifierAsClassReflectable))
        {
            supports |= this.isStrict();
        }

        return supports;
    }

	/**
	 * Check whether any of the specified modifiers is supported by current modifier or not
	 * 
	 * @param modifierAsClassReflector modifier by ModifierReflector
	 * @return true if current modifier contains any of the specified modifiers; otherwise return false.
	 */
    public final boolean supports(final ModifierReflector modifierAsClassReflector)
    {
        return supports(modifierAsClassReflector.reflect());
    }

	/**
	 * Check whether current modifier contains all of the specified modifiers or not
	 * 
	 * @param modifierAsClassReflectable modifier by java.lang.reflect.Modifier
	 * @return true if current modifier contains the specified modifier; otherwise return false.
	 */
    public final boolean requires(final int modifierAsClassReflectable)
    {
        // This is an "all of" test. It starts as true and ANDs in each requested flag. For
        // PUBLIC|STATIC against only PUBLIC, the result is false. An argument of 0 always gives
        // true, because nothing is required.
        boolean requires = true;

        if (Modifier.isPublic(modifierAsClassReflectable))
        {
            requires &= this.isPublic();
        }
        if (Modifier.isPrivate(modifierAsClassReflectable))
        {
            requires &= this.isPrivate();
        }
        if (Modifier.isProtected(modifierAsClassReflectable))
        {
            requires &= this.isProtected();
        }
        if (Modifier.isStatic(modifierAsClassReflectable))
        {
            requires &= this.isStatic();
        }
        if (Modifier.isFinal(modifierAsClassReflectable))
        {
            requires &= this.isFinal();
        }
        if (Modifier.isSynchronized(modifierAsClassReflectable))
        {
            requires &= this.isSynchronized();
        }
        if (Modifier.isVolatile(modifierAsClassReflectable))
        {
            requires &= this.isVolatile();
        }
        if (Modifier.isTransient(modifierAsClassReflectable))
        {
            requires &= this.isTransient();
        }
        if (Modifier.isNative(modifierAsClassReflectable))
        {
            requires &= this.isNative();
        }
        if (Modifier.isInterface(modifierAsClassReflectable))
        {
            requires &= this.isInterface();
        }
        if (Modifier.isAbstract(modifierAsClassReflectable))
        {
            requires &= this.isAbstract();
        }
        // The STRICT bit is included, so strictfp can be required or supported like the access
        // flags. Bits not listed above are ignored by both methods.
        if (Modifier.isStrict(modifierAsClassReflectable))
        {
            requires &= this.isStrict();
        }

        return requires;
    }

	/**
	 * Check whether current modifier contains all of the specified modifiers or not
	 * 
	 * @param modifierAsClassReflectable modifier by ModifierReflector
	 * @return true if current modifier contains the specified modifier; otherwise return false.
	 */
    public final boolean requires(final ModifierReflector modifierAsClassReflectable)
    {
        return requires(modifierAsClassReflectable.reflect());
    }

	/**
	 * Check if the modifier is interface or not
	 * 
	 * @return true if the modifier is interface; otherwise return false.
	 */
    public final boolean isInterface()
    {
        return Modifier.isInterface(this.reflect());
    }

	/**
	 * Check the expected object to be same as this instance
	 * 
	 * @param modifiersAsClassReflectable the expected object
	 * @return true if the expected object is same as this instance; otherwise return false
	 */
    public final boolean equals(final Object modifiersAsClassReflectable)
    {
        if (modifiersAsClassReflectable instanceof ModifierReflector)
        {
            // Equal only when the whole modifier bit sets are identical. A bare int is never
            // equal, unlike MethodReflector, which accepts the unwrapped object.
            return ((ModifierReflector) modifiersAsClassReflectable).reflect() == this.reflect();
        }
        return false;
    }

	/**
	 * Get hash value
	 * 
	 * @return hash value
	 */
    public final int hashCode()
    {
        return this.reflect();
    }

	/**
	 * Get user friendly expression
	 * 
	 * @return user friendly expression
	 */
    public final String toString()
    {
        // The argument is this instance. It resolves to toString(ModifierReflector), which formats
        // through Modifier.toString, giving text such as "public static final".
        return toString(this);
    }

	/**
	 * Get user friendly expression
	 * 
	 * @param modifiersAsClassReflectable modifier by java.lang.reflect.Modifier.
	 * @return user friendly expression
	 */
    public final String toString(final int modifiersAsClassReflectable)
    {
        // Modifier.toString lists the set flags in its own fixed order, separated by spaces. It
        // returns an empty string for 0.
        return Modifier.toString(modifiersAsClassReflectable);
    }

	/**
	 * Get user friendly expression
	 * 
	 * @param modifierAsClassReflector the modifier
	 * @return user friendly expression
	 */
    public final String toString(final ModifierReflector modifierAsClassReflector)
    {
        return toString(modifierAsClassReflector.reflect());
    }
}
