/*
 * Holds the description of one class: its name, an update timestamp, its superclass name and sets
 * of annotation, method and field records. ClassReflector fills it from reflection and NodeCreator
 * from XML, both through the add methods. Only add(AnnotationInfo) is public, so code outside the
 * package can attach annotations but not methods or fields.
 */
package com.elbelio.software.ejb.annotation.generator;

import java.util.HashSet;
import java.util.Set;

public class ClassInfo {
	private String name = null;
	private long updateTime = 0;
	private String superClass = null;
	private Set<AnnotationInfo> annotations = null;
	private Set<MethodInfo> methods = null;
	private Set<FieldInfo> fields = null;
	
	ClassInfo(String className, long updateTime){
		annotations = new HashSet<AnnotationInfo>();
		methods = new HashSet<MethodInfo>();
		fields = new HashSet<FieldInfo>();
		this.name = className;
		this.updateTime = updateTime;
	}
	public String getName(){
		return name;
	}
	public String getSuperClass(){
		return superClass;
	}
	public void setSuperClass(String superName){
		this.superClass = superName;
	}
	public long getUpdateTime(){
		return updateTime;
	}
	/**
	 * The getters return the live sets, so changes made by callers show up in this object.
	 */
	public Set<AnnotationInfo> getAnnotations(){
		return annotations;
	}
	public Set<MethodInfo> getMethods(){
		return methods;
	}
	public Set<FieldInfo> getFields(){
		return fields;
	}
	/**
	 * Takes the text after the last dot: "a.b.Outer$Inner" gives "Outer$Inner", and a name without
	 * a dot is returned whole.
	 */
	public String getSimpleName(){
		return name.substring(name.lastIndexOf('.')+1);
	}
	
	public void add(AnnotationInfo elem){
		annotations.add(elem);
	}
	void add(MethodInfo elem){
		methods.add(elem);
	}
	void add(FieldInfo elem){
		fields.add(elem);
	}
}
