/*
 * Wraps one reflected field so the verifier can inspect it through the same Reflector base as
 * classes. The field's modifier bits go to the superclass, and every other query goes to the
 * wrapped Field. Results that are classes come back as new ClassReflector objects, which lets type
 * checks such as isFieldType and isMarshalable reuse ClassReflector logic. Equality and hashing
 * follow the wrapped Field, and the get and set methods pass straight through to it under Field's
 * access and conversion rules.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import java.lang.reflect.Field;

    public final class FieldReflector extends Reflector {

        /**
         * Fixed at construction; every method reads it through reflect().
         */
        private final Field field;

        /*****************************************************************
         * Constructor
         *****************************************************************/

        /**
         * Constructor
         *
         * @param field the field to reflect
         */
        public FieldReflector(final Field field) {
            // The modifier bits are taken once here; a null field throws NullPointerException
            // before anything is stored.
            super(field.getModifiers());
            this.field = field;
        }

        /**
         * Returns the wrapped Field itself, not a copy, so a change such as setAccessible on it
         * also affects this reflector.
         */
        public final Field reflect() {
            return this.field;
        }


        /******************************************************************
         * Implements for Field
         ******************************************************************/

        /**
         * Checks field have corresponding field Class,
         *
         * @param theClass the Class to compare
         * @return true if field have corresponding Class, otherwise false
         */
        public final boolean isFieldType(final Class theClass) {
            // Wraps the field's declared type in a new ClassReflector on each call and passes the
            // bare Class to that reflector's equals method.
            return getType().equals(theClass);
        }


        /**
         * Checks field have corresponding field type,
         * by comparing this field type and param type.
         *
         * @param theClass the Class to compare
         * @return true if field have corresponding type, otherwise false
         */
        public final boolean isFieldType(final ClassReflector theClass) {
            // Unwraps the reflector to its Class so both overloads share one comparison; a null
            // argument throws NullPointerException.
            return isFieldType(theClass.reflect());
        }


        /**
         * Checks field is a legal field type of RMI/IIOP.
         *
         * @return true if field type compatible with RMI/IIOP, otherwise false
         */
        public final boolean isMarshalable() {
            // Judged on the declared field type alone, by the ClassReflector check for RMI/IIOP
            // legality.
            return getType().isMarshalable();
        }


        /******************************************************************
         * Logic Reflect Methods
         ******************************************************************/

        /**
         * @see java.lang.reflect.Field#getDeclaringClass()
         */
        public final ClassReflector getDeclaringClass() {
            // A new ClassReflector is made on each call, so two results should be compared with
            // equals, not ==.
            return new ClassReflector(reflect().getDeclaringClass());
        }


        /**
         * @see java.lang.reflect.Field#getName()
         */
        public final String getName() {
            return reflect().getName();
        }


        /**
         * @see java.lang.reflect.Field#getType()
         */
        public final ClassReflector getType() {
            return new ClassReflector(reflect().getType());
        }


        /**
         * @see java.lang.reflect.Field#equals(Object)
         */
        @Override
        public final boolean equals(Object o) {
            // Unwrapping lets a reflector equal another reflector of the same field and also the
            // bare Field it wraps; any other object goes to Field.equals, which gives false for
            // non-Field arguments.
            if ( o instanceof FieldReflector ) {
                o = ((FieldReflector) o).reflect();
            }
            return reflect().equals(o);
        }


        /**
         * @see java.lang.reflect.Field#hashCode()
         */
        @Override
        public final int hashCode() {
            // Uses the Field's hash, so reflectors that are equal under the unwrapping above hash
            // alike.
            return reflect().hashCode();
        }


        /**
         * @see java.lang.reflect.Field#toString()
         */
        @Override
        public final String toString() {
            return reflect().toString();
        }


        /**
         * @see java.lang.reflect.Field#get(Object)
         */
        public final Object get(final Object obj) throws IllegalArgumentException, IllegalAccessException {
            // For a static field obj is ignored; for an instance field it must be an instance of
            // the declaring class. An inaccessible field throws IllegalAccessException, because no
            // access check is bypassed here.
            return reflect().get(obj);
        }


        /**
         * @see java.lang.reflect.Field#getBoolean(Object)
         */
        public final boolean getBoolean(final Object obj) throws IllegalArgumentException, IllegalAccessException {
            return reflect().getBoolean(obj);
        }


        /**
         * @see java.lang.reflect.Field#getByte(Object)
         */
        public final byte getByte(final Object obj) throws IllegalArgumentException, IllegalAccessException {
            return reflect().getByte(obj);
        }


        /**
         * @see java.lang.reflect.Field#getChar(Object)
         */
        public final char getChar(final Object obj) throws IllegalArgumentException, IllegalAccessException {
            return reflect().getChar(obj);
        }


        /**
         * @see java.lang.reflect.Field#getShort(Object)
         */
        public final short getShort(final Object obj) throws IllegalArgumentException, IllegalAccessException {
            return reflect().getShort(obj);
        }


        /**
         * @see java.lang.reflect.Field#getInt(Object)
         */
        public final int getInt(final Object obj) throws IllegalArgumentException, IllegalAccessException {
            // Widening is allowed: getInt reads a byte, short, char or int field, while a long
            // field throws IllegalArgumentException.
            return reflect().getInt(obj);
        }


        /**
         * @see java.lang.reflect.Field#getLong(Object)
         */
        public final long getLong(final Object obj) throws IllegalArgumentException, IllegalAccessException {
            // getLong on an int field returns the widened value, e.g. 7 comes back as 7L.
            return reflect().getLong(obj);
        }


        /**
         * @see java.lang.reflect.Field#getFloat(Object)
         */
        public final float getFloat(final Object obj) throws IllegalArgumentException, IllegalAccessException {
            return reflect().getFloat(obj);
        }


        /**
         * @see java.lang.reflect.Field#getDouble(Object)
         */
        public final double getDouble(final Object obj) throws IllegalArgumentException, IllegalAccessException {
            return reflect().getDouble(obj);
        }


        /**
         * @see java.lang.reflect.Field#set(Object, Object)
         */
        public final void set(final Object obj, final Object value) throws IllegalArgumentException, IllegalAccessException {
            // The value is unwrapped and widened for primitive fields; null into a primitive field
            // throws IllegalArgumentException, and writing a final field without prior
            // setAccessible throws IllegalAccessException.
            reflect().set(obj, value);
        }


        /**
         * @see java.lang.reflect.Field#setBoolean(Object, boolean)
         */
        public final void setBoolean(final Object obj, final boolean value) throws IllegalArgumentException, IllegalAccessException {
            reflect().setBoolean(obj, value);
        }


        /**
         * @see java.lang.reflect.Field#setByte(Object, byte)
         */
        public final void setByte(final Object obj, final byte value) throws IllegalArgumentException, IllegalAccessException {
            reflect().setByte(obj, value);
        }


        /**
         * @see java.lang.reflect.Field#setChar(Object, char)
         */
        public final void setChar(final Object obj, final char value) throws IllegalArgumentException, IllegalAccessException {
            reflect().setChar(obj, value);
        }


        /**
         * @see java.lang.reflect.Field#setShort(Object, short)
         */
        public final void setShort(final Object obj, final short value) throws IllegalArgumentException, IllegalAccessException {
            reflect().setShort(obj, value);
        }


        /**
         * @see java.lang.reflect.Field#setInt(Object, int)
         */
        public final void setInt(final Object obj, final int value) throws IllegalArgumentException, IllegalAccessException {
            // setInt widens into long, float or double fields, e.g. 3 is stored as 3L; into a byte
            // or short field it throws IllegalArgumentException.
            reflect().setInt(obj, value);
        }


        /**
         * @see java.lang.reflect.Field#setLong(Object, long)
         */
        public final void setLong(final Object obj, final long value) throws IllegalArgumentException, IllegalAccessException {
            reflect().setLong(obj, value);
        }


        /**
         * @see java.lang.reflect.Field#setFloat(Object, float)
         */
        public final void setFloat(final Object obj, final float value) throws IllegalArgumentException, IllegalAccessException {
            reflect().setFloat(obj, value);
        }


        /**
         * @see java.lang.reflect.Field#setDouble(Object, double)
         */
        public final void setDouble(final Object obj, final double value) throws IllegalArgumentException, IllegalAccessException {
            // setDouble accepts only a double field, since no wider primitive type exists.
            reflect().setDouble(obj, value);
        }


    }
