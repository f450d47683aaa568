/*
 * Holds one field's name, its type's class name and a set of its annotations, built from a
 * reflected Field or from the two names, with annotations added one at a time through add.
 */
package com.elbelio.software.ejb.annotation.generator;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * A field of a class and the annotations on it that are recorded.
 */
public class FieldInfo {
	private String name = null;
	private String type = null;
	private Set<AnnotationInfo> annotations = null;

	/**
	 * Class.getName gives a primitive's keyword, such as "int", and an array in its descriptor
	 * form.
	 */
	FieldInfo(Field field){
		this(field.getName(), field.getType().getName());
	}

	FieldInfo(String fieldName, String fieldType){
		// Being a HashSet, it drops an annotation that equals one already held.
		annotations = new HashSet<AnnotationInfo>();
		this.name = fieldName;
		this.type = fieldType;
	}

	public String getName(){
		return name;
	}
	public String getType(){
		return type;
	}
	/**
	 * Returns the held set itself, so changes through it show here.
	 */
	public Set<AnnotationInfo> getAnnotations(){
		return annotations;
	}

	void add(AnnotationInfo elem){
		annotations.add(elem);
	}
}
