package com.prirelia.xml.registry.common;

/**
 * Version information.
 */

public final class VersionInfo {
	
	/**
	 * Prints the name and version information of this package.
	 * @param args not used
	 */
	public static void main(String[] args) {
		VersionInfo l_objVersionInfo = new VersionInfo();
		// The values come from the jar manifest of this package. Each missing attribute prints as
		// "null", for example when run from unpacked classes.
		Package l_objPackage = l_objVersionInfo.getClass().getPackage();
		//package name
		System.out.println("\nName: " + l_objPackage.getName());
		// Implementation version information
		System.out.println("\nImplementation Title: " + l_objPackage.getImplementationTitle());
		System.out.println("Implementation Vendor: "+ l_objPackage.getImplementationVendor());
		System.out.println("Implementation Version: " + l_objPackage.getImplementationVersion());

		// Specification version information
		System.out.println("\nSpecification Title: " + l_objPackage.getSpecificationTitle());
		System.out.println("Specification Vendor: "+ l_objPackage.getSpecificationVendor());
		System.out.println("Specification Version: " + l_objPackage.getSpecificationVersion());
	}	
}
