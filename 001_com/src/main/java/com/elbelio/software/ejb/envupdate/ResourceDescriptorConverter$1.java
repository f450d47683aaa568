/*
 * An empty package-private class with only a no-argument constructor.
 */
package com.elbelio.software.ejb.envupdate;


class ResourceDescriptorConverter$1
{

	ResourceDescriptorConverter$1()
	{
	}
}
