/*
 * Central construction point for deployment descriptor objects. Most static methods construct a
 * class from com.sun.enterprise.deployment, or one of its Impl classes, and return it typed as the
 * matching type of this package, so callers never name the underlying implementation. The two
 * method-permission presets come from static getters instead of constructors. The class holds no
 * state, so its methods can be called in any order. Three creators cast their descriptor arguments
 * down to com.sun.enterprise.deployment types before passing them on, which ties those arguments
 * to that implementation.
 */
package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.JSPPropertyGroupDescriptor;
import com.elbelio.software.ejb.deployment.web.LocaleEncodingMappingDescriptor;
import com.sun.enterprise.deployment.JSPConfigDescriptorImpl;
import com.sun.enterprise.deployment.JSPPropertyGroupDescriptorImpl;
import com.sun.enterprise.deployment.LocaleEncodingMappingDescriptorImpl;
import com.sun.enterprise.deployment.StatsMonitorDescriptorImpl;
import com.sun.enterprise.deployment.UrlgroupThreadControlDescriptorImpl;
import com.sun.enterprise.deployment.UrlgroupThreadControlMappingDescriptorImpl;
import com.sun.enterprise.deployment.WaitingRequestCountDescriptorImpl;
import com.sun.enterprise.deployment.web.JSPConfigDescriptor;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated and
 * is used only through its static methods.
 */
public final class DescriptorFactory {
	
	private DescriptorFactory() {}
	/**
	 * The com.sun.enterprise.deployment class of the same simple name must be assignable to this
	 * package's WebBundleDescriptor for this return to compile; the same holds for every fully
	 * qualified return below.
	 */
	public static WebBundleDescriptor createWebBundleDescriptor() {
		return new com.sun.enterprise.deployment.WebBundleDescriptor();
	}
	public static EjbObservationTimeoutDescriptor createEjbObservationTimeoutDescriptor(
			MethodDescriptor mDesc,
			String timeout) {
		// The descriptor is cast to com.sun.enterprise.deployment.MethodDescriptor, so any other
		// implementation of MethodDescriptor fails with ClassCastException, while one built by
		// createMethodDescriptor here passes. The timeout string is forwarded as given, without
		// parsing.
		return new com.sun.enterprise.deployment.EjbObservationTimeoutDescriptor((com.sun.enterprise.deployment.MethodDescriptor) mDesc, timeout);
	}
	public static ResourceEnvReferenceDescriptor createResourceEnvReferenceDescriptor(
			String name,
			String description,
			String defaultType) {
		// Name, description and default type are forwarded unchanged to the constructor.
		return new com.sun.enterprise.deployment.ResourceEnvReferenceDescriptor(name, description, defaultType);
	}
	public static RunAsIdentityDescriptor createRunAsIdentityDescriptor() {
		return new com.sun.enterprise.deployment.RunAsIdentityDescriptor();
	}
	/**
	 * Builds a descriptor from the bean name, method name, parameter type names and interface
	 * name, all passed through unchanged.
	 */
	public static MethodDescriptor createMethodDescriptor(String ejbName,
															String methodName,
															String[] methodParams,
															String methodIntf) {
		return new com.sun.enterprise.deployment.MethodDescriptor(ejbName, methodName, methodParams, methodIntf);
	}
	/**
	 * Overload that takes a reflected Method instead of the name and parameter strings.
	 */
	public static MethodDescriptor createMethodDescriptor(Method method) {
		return new com.sun.enterprise.deployment.MethodDescriptor(method);
	}
	public static EjbReferenceDescriptor createEjbReferenceDescriptor() {
		return new com.sun.enterprise.deployment.EjbReferenceDescriptor();
	}
	public static SecurityRoleDescriptor createSecurityRoleDescriptor() {
		return new com.sun.enterprise.deployment.SecurityRoleDescriptor();
	}
	public static EjbTransactionTimeoutDescriptor createEjbTransactionTimeoutDescriptor(MethodDescriptor mDesc, String timeout) {
		// Same cast as the observation timeout creator, so the argument must be the
		// com.sun.enterprise.deployment MethodDescriptor implementation.
		return new com.sun.enterprise.deployment.EjbTransactionTimeoutDescriptor((com.sun.enterprise.deployment.MethodDescriptor) mDesc, timeout);
	}
	
	public static ServletFilterMappingDescriptor createServletFilterMappingDescriptor() {
		return new com.sun.enterprise.deployment.ServletFilterMappingDescriptor();
	}
	
	public static ResourceReferenceDescriptor createResourceReferenceDescriptor() {
		return new com.sun.enterprise.deployment.ResourceReferenceDescriptor();
	}
	
	public static QueryDescriptor createQueryDescriptor() {
		return new com.sun.enterprise.deployment.QueryDescriptor();
	}
	
	public static FieldDescriptor createFieldDescriptor(String name) {
		return new com.sun.enterprise.deployment.FieldDescriptor(name);
	}
	/**
	 * Differs from the overload above only in the entity name that accompanies the field name.
	 */
	public static FieldDescriptor createFieldDescriptor(String entityName, String name) {
		return new com.sun.enterprise.deployment.FieldDescriptor(entityName, name);
	}
	
	public static CMPMapDescriptor createCMPMapDescriptor() {
		return new com.sun.enterprise.deployment.CMPMapDescriptor();
	}
	
	
	public static ServletFilterDescriptor createServletFilterDescriptor() {
		return new com.sun.enterprise.deployment.ServletFilterDescriptor();
	}
	
	public static ThreadGroupDescriptor createThreadGroupDescriptor() {
		return new com.sun.enterprise.deployment.ThreadGroupDescriptor();
	}
	 
	public static TagLibConfigurationDescriptor createTagLibConfigurationDescriptor() {
		return new com.sun.enterprise.deployment.TagLibConfigurationDescriptor();
	}
	
	public static HttpSessionDescriptor createHttpSessionDescriptor() {
		return new com.sun.enterprise.deployment.HttpSessionDescriptor();
	}
	
	public static MimeMappingDescriptor createMimeMappingDescriptor() {
		return new com.sun.enterprise.deployment.MimeMappingDescriptor();
	}
	
	public static SchedulerDescriptor createSchedulerDescriptor() {
		return new com.sun.enterprise.deployment.SchedulerDescriptor();
	}
	
	public static RelationRoleDescriptor createRelationRoleDescriptor() {
		return new com.sun.enterprise.deployment.RelationRoleDescriptor();
	}
	
	public static RelationshipDescriptor createRelationshipDescriptor() {
		return new com.sun.enterprise.deployment.RelationshipDescriptor();
	}
	
	public static SecurityPropDescriptor createSecurityPropDescriptor() {
		return new com.sun.enterprise.deployment.SecurityPropDescriptor();
	}
	
	public static SecRole createSecRole() {
		return new com.sun.enterprise.deployment.SecRole();
	}
	 
	/**
	 * Three Application overloads take a File, a String, or nothing; the name and location are
	 * forwarded unchanged to the matching constructor.
	 */
	public static Application createApplication(String name, File file) {
		return new com.sun.enterprise.deployment.Application(name, file);
	}
	
	public static Application createApplication(String name, String f) {
		return new com.sun.enterprise.deployment.Application(name, f);
	}
	
	public static Application createApplication() {
		return new com.sun.enterprise.deployment.Application();
	}
	
	public static ContainerTransaction createContainerTransaction(String name, String description) {
		return new com.sun.enterprise.deployment.ContainerTransaction(name, description);
	}
	
	public static EnvironmentProperty createEnvironmentProperty() { 
		return new com.sun.enterprise.deployment.EnvironmentProperty();
	}
	/**
	 * The four-argument form also carries the property type, which the three-argument overload
	 * below omits.
	 */
	public static EnvironmentProperty createEnvironmentProperty(
		String name,
		String value,
		String description,
		String type) {
			return new com.sun.enterprise.deployment.EnvironmentProperty(name, value, description, type);
	}
	
	public static EnvironmentProperty createEnvironmentProperty(
		String name,
		String value,
		String description) {
			return new com.sun.enterprise.deployment.EnvironmentProperty(name, value, description);
	}
	
		
	
	/**
	 * Unlike most creators this calls no constructor and returns whatever the static getter on
	 * com.sun.enterprise.deployment.MethodPermission supplies; the unchecked variant below works
	 * the same way.
	 */
	public static MethodPermission createExcludedMethodPermission() {
		return com.sun.enterprise.deployment.MethodPermission.getExcludedMethodPermission();
	}
		
	public static MethodPermission createUncheckedMethodPermission() {
		return com.sun.enterprise.deployment.MethodPermission.getUncheckedMethodPermission();
	}
	
	/**
	 * Takes a raw Set, so the element type of methodDescriptors is not checked at compile time;
	 * the set is handed straight to the constructor.
	 */
	public static MethodPermission createMethodPermission(Set methodDescriptors) {
		return new com.sun.enterprise.deployment.MethodPermission(methodDescriptors);
	}
											
	public static RoleReference createRoleReference() {
		return new com.sun.enterprise.deployment.RoleReference();
	}
		
	public static SecurityPermission createSecurityPermission() {
		return new com.sun.enterprise.deployment.SecurityPermission();
	}
	
	/**
	 * The Impl-suffixed creators from here on return this package's Impl types, each backed by the
	 * com.sun.enterprise.deployment class of the same name.
	 */
	public static LoginConfigurationImpl createLoginConfigurationImpl() {
		return new com.sun.enterprise.deployment.LoginConfigurationImpl();
	}
	
	public static ResourceWatcher createResourceWatcher() {
		return new com.sun.enterprise.deployment.ResourceWatcher();
	}
	
	public static ErrorPageDescriptorImpl createErrorPageDescriptorImpl() {
		return new com.sun.enterprise.deployment.ErrorPageDescriptorImpl();
	}
	
	public static AppListenerDescriptorImpl createAppListenerDescriptorImpl() {
		return new com.sun.enterprise.deployment.AppListenerDescriptorImpl();
	}
	
	public static SecurityConstraintImpl createSecurityConstraintImpl() {
		return new com.sun.enterprise.deployment.SecurityConstraintImpl();
	}

	public static UserDataConstraintImpl createUserDataConstraintImpl() {
		return new com.sun.enterprise.deployment.UserDataConstraintImpl();
	}
	
	public static WebResourceCollectionImpl createWebResourceCollectionImpl() {
		return new com.sun.enterprise.deployment.WebResourceCollectionImpl();
	}
	
	public static EjbReferenceDescriptor createEjbReferenceDescriptor(String name,
								    String description,
								    EjbAbstractDescriptor ejb) {
		// The referenced bean descriptor is cast to
		// com.sun.enterprise.deployment.EjbAbstractDescriptor, so it must be that implementation
		// or a ClassCastException results.
		return new com.sun.enterprise.deployment.EjbReferenceDescriptor(
								    name, description, (com.sun.enterprise.deployment.EjbAbstractDescriptor)ejb);
	}
	
	public static EjbExternalDescriptor createEjbExternalDescriptor() {
		return new com.sun.enterprise.deployment.EjbExternalDescriptor();
	}
	
	public static AuthorizationConstraintImpl createAuthorizationConstraintImpl() {
		return new com.sun.enterprise.deployment.AuthorizationConstraintImpl();
	}
	
	public static JspDescriptorImpl createJspDescriptorImpl() {
		return new com.sun.enterprise.deployment.JspDescriptorImpl();
	}
	
	public static WebComponentDescriptorImpl createWebComponentDescriptorImpl() {
		return new com.sun.enterprise.deployment.WebComponentDescriptorImpl();
	}
	
	public static ServletDescriptorImpl createServletDescriptorImpl() {
		return new com.sun.enterprise.deployment.ServletDescriptorImpl();	
	}
	
	public static PersistenceDescriptor createPersistenceDescriptor() {
		return new com.sun.enterprise.deployment.PersistenceDescriptor();
	}
	
	/**
	 * Unlike the no-argument creators around it, this one needs the join object's name.
	 */
	public static JoinObjectDescriptor createJoinObjectDescriptor(String name) {
		return new com.sun.enterprise.deployment.JoinObjectDescriptor(name);
	}
	
	/**
	 * From here the Impl classes are referenced by their imported simple names; the JSP property
	 * group and locale encoding creators return interfaces from the web subpackage.
	 */
	public static JSPPropertyGroupDescriptor createJSPPropertyGroupDescriptor() {
		return new JSPPropertyGroupDescriptorImpl();
	}
	
	public static LocaleEncodingMappingDescriptor createLocaleEncodingMappingDescriptor(){
		return new LocaleEncodingMappingDescriptorImpl();
	}
	
	/**
	 * Pairs a name with a language value; EjbBundleDescriptor accepts such objects in
	 * addRelationshipsDescription.
	 */
	public static LangKeeper createLangKeeper(String name, String lang){ 
		return new com.sun.enterprise.deployment.LangKeeper(name, lang);
	}
	
	public static WaitingRequestCountDescriptor createWaitingRequestCountDescriptor(){
		return new WaitingRequestCountDescriptorImpl();
	}
	
	public static StatsMonitorDescriptor createStatsMonitorDescriptor() {
		return new StatsMonitorDescriptorImpl();
	}
	/**
	 * URL-group mappings and URL-group thread controls are separate types, each with its own
	 * creator.
	 */
	public static UrlgroupThreadControlMappingDescriptor createUrlgroupThreadControlMappingDescriptor(){
		return new UrlgroupThreadControlMappingDescriptorImpl();
	}
	
	public static UrlgroupThreadControlDescriptor createUrlgroupThreadControlDescriptor(){
		return new UrlgroupThreadControlDescriptorImpl();
	}
	
	/**
	 * Unlike its neighbours, this returns the
	 * com.sun.enterprise.deployment.web.JSPConfigDescriptor interface itself rather than a type of
	 * this package, so callers depend on that library type directly.
	 */
	public static JSPConfigDescriptor createJSPConfigDescriptor(){
		return new JSPConfigDescriptorImpl();
	}
	
	public static EjbId createEjbId(){
		return new com.sun.enterprise.deployment.EjbId();
	}
	
	public static HitachiJspDescriptor createHitachiJspDescriptor(){
		return new com.sun.enterprise.deployment.HitachiJspDescriptor();
	}
	
	public static HttpRequestDescriptor createHttpRequestDescriptor(){
		return new com.sun.enterprise.deployment.HttpRequestDescriptor();
	}
	
	public static HttpResponseDescriptor createHttpResponseDescriptor(){
		return new com.sun.enterprise.deployment.HttpResponseDescriptor();
	}
}
