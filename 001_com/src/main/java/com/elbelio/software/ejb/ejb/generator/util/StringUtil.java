/*
 * Turns reflection Class objects and interface-type enum constants into text that can be written
 * into generated Java source. getCastType gives the type to cast an Object return value to, so
 * primitives become their wrapper's simple name. classToStringName gives the declared type name.
 * Both recurse into array element types and append "[]" once per level.
 */
package com.elbelio.software.ejb.ejb.generator.util;

import com.elbelio.software.ejb.core.MethodContext;

/**
 * ソースファイル・ジェネレート時に使用する、ユーティリティクラスです。<br>
 */
public class StringUtil {

    /**
     * インテーフェースタイプをジェネレートするEJBオブジェクトのソースファイル用の文字列に変換して返します。<br>
     */
    
    public static String interfaceTypeToString(MethodContext.InterfaceType interfaceType) {
        // Produces the fully qualified enum constant text, e.g. LOCAL becomes
        // "com.elbelio.software.ejb.core.MethodContext.InterfaceType.LOCAL", so generated source
        // needs no import.
        return "com.elbelio.software.ejb.core.MethodContext.InterfaceType." + interfaceType.name();
    }

    /**
     * Object型を返すメソッドをジェネレートする時に使用するキャスト用の型を返します。<br>
     * 基本型のクラスの場合はラッパクラス名を、その他のクラスの場合はクラス名を返します。
     * 配列の場合は配列の要素クラスも処理対象になります。<br>
     */
    
    public static String getCastType(Class c) {
        // Stays null for void.class: it is primitive but matches none of the wrapper branches, so
        // the method returns null for it.
        String returnValue = null;
        if (c.isArray()) {
            Class componentType = c.getComponentType();
            // A primitive element keeps its primitive name, e.g. int[] gives "int[]" rather than
            // "Integer[]", because an int[] object cannot be cast to Integer[].
            if (componentType.isPrimitive()) {
                returnValue = componentType.getName() + "[]";
            } else {
                // Nested arrays recurse one level at a time, e.g. long[][] has component long[],
                // which gives "long[]", so the result is "long[][]"; String[] gives
                // "java.lang.String[]".
                returnValue = getCastType(componentType) + "[]";
            }
        } else {
            // Wrapper names are written without a package, which works in generated source because
            // java.lang is imported implicitly.
            if (c.isPrimitive()) {
                // 基本型クラスがきた場合はラッパーに変換する。
                if (c == java.lang.Boolean.TYPE) {
                    returnValue = "Boolean";
                } else if (c == java.lang.Byte.TYPE) {
                    returnValue = "Byte";
                } else if (c == java.lang.Character.TYPE) {
                    returnValue = "Character";
                } else if (c == java.lang.Double.TYPE) {
                    returnValue = "Double";
                } else if (c == java.lang.Float.TYPE) {
                    returnValue = "Float";
                } else if (c == java.lang.Integer.TYPE) {
                    returnValue = "Integer";
                } else if (c == java.lang.Long.TYPE) {
                    returnValue = "Long";
                } else if (c == java.lang.Short.TYPE) {
                    returnValue = "Short";
                }

            } else {
                // For a nested class getCanonicalName uses '.', e.g. "a.Outer.Inner", as source text
                // needs.
                returnValue = c.getCanonicalName() != null ? c.getCanonicalName() : c.getName();
            }
        }

        return returnValue;
    }

    /**
     * クラスより、ソースファイル記載用クラス名を返します。<br>
     * 配列の場合は、配列の要素のクラス名 + "[]"を返します。<br>
     */
    
    public static String classToStringName(Class<?> clazz) {
        String returnValue;
        // Each array level adds "[]" after the element's name, e.g. int[][] gives "int[]" and then
        // "int[][]".
        if (clazz.isArray()) {
            returnValue = classToStringName(clazz.getComponentType());
            returnValue = returnValue + "[]";
        } else {
            // getCanonicalName is null for local and anonymous classes, so those fall back to the
            // binary name containing '$'.
            returnValue = clazz.getCanonicalName() != null ? clazz.getCanonicalName() : clazz.getName();
        }
        return returnValue;
    }
}
