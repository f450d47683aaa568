package com.elbelio.software.ejb.ext.jndi;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class translates an INS URL into a list of addresses.
 * Supports multiple addresses and the corbaloc, corbaname, iioploc,
 * iiopname and iiop schemas.
 */

public
final class InsUrl
{
	private InsUrl()
	{
	}
	
	private String url;
	
	private String schema;
	private String protocol;
	private String key    = "";
	private String name   = "";
	/**
	 * ior stays null unless the URL is a stringified IOR or leads to one.
	 */
	private String ior    = null;
	
	private int    length;
	
	private Vector addresses;
	
	/**
	 * 
	 * @param myUrl URL to translate.
	 * 
	 * @exception MalformedURLException Invalid URL, non-numeric or insufficient string.
	 */
	public
	InsUrl(String myUrl)
		throws MalformedURLException
	{
		url = myUrl;
		// A null URL fails here with NullPointerException rather than MalformedURLException.
		length = url.length();
		addresses = new Vector(1,1);
		
		// protocol must be set before any parse method runs, because Address reads it from the
		// enclosing instance.
		if (url.startsWith("corbaloc:"))
		{
			protocol = "corbaloc:";
			schema = "corbaloc";
			parseCorbaloc();
		}
		else if (url.startsWith("corbaname:"))
		{
			protocol = "corbaname:";
			schema = "corbaname";
			parseCorbaname();
		}
		else if (url.startsWith("iioploc://"))
		{
			protocol = "iioploc://";
			schema = "iioploc";
			parseIioploc();
		}
		else if (url.startsWith("iiopname://"))
		{
			protocol = "iiopname://";
			schema = "iiopname";
			parseIiopname();
		}
		else if (url.startsWith("iiop://"))
		{
			protocol = "iiop://";
			schema = "iiop";
			parseIiop();
		}
		else // stringified IOR, or a URL to read one from
		{
			protocol = "corbaloc:";
			schema = "corbaloc";
			parseIor();
		}
		
		// The key is decoded before the slash check, so an escaped slash such as "%2F" is still
		// rejected. The name is decoded but may contain slashes.
		if (0 <= key.indexOf('%'))
			key = decode(key);
		if (0 <= key.indexOf('/'))
			throw new MalformedURLException("Invalid Key String : " + url);
		if (0 <= name.indexOf('%'))
			name = decode(name);
	}
	
	public final String getUrl()
	{
		return url;
	}
	
	public final String getProtocol()
	{
		return protocol;
	}
	
	public final String getSchema()
	{
		return schema;
	}
	
	public final Vector getAddresses()
	{
		return addresses;
	}
	
	public final String getKeyString()
	{
		return key;
	}
	
	public final String getStringName()
	{
		return name;
	}

	public final String getIor()
	{
		return ior;
	}

	private final int parseIiop()
		throws MalformedURLException
	{
		int left = 7;
		
	//	Every URL have to contain a host-port pair.
	//	Use "localhost:900".
		if (length == left)
		{
			// With no host-port pair, iiop defaults to localhost:900 with no version.
			addresses.addElement(new Address("", "", "", "", "localhost", "900"));
			return left;
		}
		
		int right = url.indexOf('/', left);
		String host_port = 0 <= right ? url.substring(left, right) : url.substring(left);
		if (0 <= right && length > right + 1)
			name = url.substring(right + 1);
	
	//	Blank host-port pair "iiop://".
	//	Use "localhost:900".
		if (host_port.equals(""))
		{
			addresses.addElement(new Address("", "", "", "", "localhost", "900"));
			return left;
		}

	//	ORB version not allowed.
		if (0 <= host_port.indexOf('@'))
			throw new MalformedURLException("Invalid Version : " + url);
		
	//	Multiple Host not supported.
		if (0 <= host_port.indexOf(','))
			throw new MalformedURLException("Invalid Host : " + url);

		right = host_port.indexOf(':');
		if (0 <= right)
		{
			// Port missing.
			if (host_port.length() == right + 1)
				throw new MalformedURLException("Invalid Port : " + url);
			else
			{
				String host = host_port.substring(0, right); // Blank host not valid.
				if (host.equals(""))
					throw new MalformedURLException("Invalid Host : " + url);
				String port = host_port.substring(right + 1);
				try
				{
					Integer.parseInt(port);
				}
				catch (NumberFormatException e)
				{
					throw new MalformedURLException("Non-numeric Port : " + url);
				}
				// The original host_port text is kept as the address. Without a colon, the port
				// defaults to 900.
				addresses.addElement(new Address(host_port, "", "", "", host, port));
			}
		}
		else
			addresses.addElement(new Address(host_port, "", "", "", host_port, "900"));
		
		return left + host_port.length();
	}

	private final int parseIioploc()
		throws MalformedURLException
	{
		int left = 10;
		
	//	Every URL have to contain a host-port pair.
	//	Use "localhost:9999".
	//	ORB version "1.0" automatically appended on the tail of host-port pair if missing.
		if (length == left)
		{
			// With no host-port pair, this defaults to localhost:9999 with version 1.0.
			addresses.addElement(new Address("", "", "1", "0", "localhost", "9999"));
			return left;
		}

	//	url.length() >= left + 1
		int right = url.indexOf('/', left);
		String addrs = 0 <= right ? url.substring(left, right) : url.substring(left);
		if (0 <= right && length > right + 1)
			key = url.substring(right + 1);

	//	Blank host-port pair "iioploc://".
	//	Use "localhost:9999",
		if (addrs.equals(""))
		{
			addresses.addElement(new Address("", "", "1", "0", "localhost", "9999"));
			return left;
		}

		StringTokenizer tokens = new StringTokenizer(addrs, ",");
		while (tokens.hasMoreTokens())
		{
			String tmp = tokens.nextToken();
		
			int middle;
			String major="", minor="", host_port;
			
			right = tmp.indexOf('@');
			if (0 <= right)
			{
				// Host missing.
				if (tmp.length() == right + 1)
					throw new MalformedURLException("Invalid Host : " + url);
				
				host_port = tmp.substring(0, right);
				middle = host_port.indexOf('.');
				if (0 <= middle)
				{
					// The dot index comes from host_port, which is a prefix of tmp, so it indexes
					// tmp too. Example: "1.2@h:2000" gives major "1", minor "2" and host_port
					// "h:2000". A dot in the host after '@' is never seen here.
					major = tmp.substring(0, middle);
					minor = tmp.substring(middle + 1, right);
					try
					{
						Integer.parseInt(major);
						Integer.parseInt(minor);
					}
					catch (NumberFormatException e)
					{
						throw new MalformedURLException("Non-numeric Version : " + url);
					}
					host_port = tmp.substring(right + 1);
				}
				else
				// Minor missing.
					throw new MalformedURLException("Invalid Version : " + url);
			}
			else
			{
				major = "1";
				minor = "0";
				host_port = tmp;
			}
		
			middle = host_port.indexOf(':');
			if (0 <= middle)
			{
				// Port missing.
				if (host_port.length() == middle + 1)
					throw new MalformedURLException("Invalid Port : " + url);
				else
				{
					String host = host_port.substring(0, middle); // Blank host not valid.
					if (host.equals(""))
						throw new MalformedURLException("Invalid Host : " + url);
					String port = host_port.substring(middle + 1);
					try
					{
						Integer.parseInt(port);
					}
					catch (NumberFormatException e)
					{
						throw new MalformedURLException("Non-numeric Port : " + url);
					}
					addresses.addElement(new Address(tmp, "", major, minor, host, port));
				}
			}
			else
				addresses.addElement(new Address(tmp, "", major, minor, host_port, "9999"));
		}
		return left + addrs.length();
	}
	
	private final int parseIiopname()
		throws MalformedURLException
	{
		int left = 11;
		
	//	Every URL have to contain a host-port pair.
	//	Use "localhost:9999".
	//	ORB version "1.0" automatically appended on the tail of host-port pair if missing.
		if (length == left)
		{
			addresses.addElement(new Address("", "", "1", "0", "localhost", "9999"));
			return left;
		}

	//	url.length() >= left + 1
		int right = url.indexOf('/', left);
		String addrs = 0 <= right ? url.substring(left, right) : url.substring(left);
		if (0 <= right && length > right + 1)
			name = url.substring(right + 1);

	//	Blank host-port pair "iiopname://".
	//	Use "localhost:9999",
		if (addrs.equals(""))
		{
			addresses.addElement(new Address("", "", "1", "0", "localhost", "9999"));
			return left;
		}

		StringTokenizer tokens = new StringTokenizer(addrs, ",");
		while (tokens.hasMoreTokens())
		{
			String tmp = tokens.nextToken();
		
			int middle;
			String major="", minor="", host_port;
			
			right = tmp.indexOf('@');
			if (0 <= right)
			{
				// Host missing.
				if (tmp.length() == right + 1)
					throw new MalformedURLException("Invalid Host : " + url);
				
				host_port = tmp.substring(0, right);
				middle = host_port.indexOf('.');
				if (0 <= middle)
				{
					// The same prefix indexing applies here: the dot index from host_port also
					// indexes tmp.
					major = tmp.substring(0, middle);
					minor = tmp.substring(middle + 1, right);
					try
					{
						Integer.parseInt(major);
						Integer.parseInt(minor);
					}
					catch (NumberFormatException e)
					{
						throw new MalformedURLException("Non-numeric Version : " + url);
					}
					host_port = tmp.substring(right + 1);
				}
				else
				// Minor missing.
					throw new MalformedURLException("Invalid Version : " + url);
			}
			else
			{
				major = "1";
				minor = "0";
				host_port = tmp;
			}
		
			middle = host_port.indexOf(':');
			if (0 <= middle)
			{
				// Port missing.
				if (host_port.length() == middle + 1)
					throw new MalformedURLException("Invalid Port : " + url);
				else
				{
					String host = host_port.substring(0, middle); // Blank host not valid.
					if (host.equals(""))
						throw new MalformedURLException("Invalid Host : " + url);
					String port = host_port.substring(middle + 1);
					try
					{
						Integer.parseInt(port);
					}
					catch (NumberFormatException e)
					{
						throw new MalformedURLException("Non-numeric Port : " + url);
					}
					addresses.addElement(new Address(tmp, "", major, minor, host, port));
				}
			}
			else
				addresses.addElement(new Address(tmp, "", major, minor, host_port, "9999"));
		}
		return left + addrs.length();
	}
	
	private final int parseCorbaloc()
		throws MalformedURLException
	{
	//	Every URL have to contain at least one token.
		int left = 9;
		if (length == left)
			throw new MalformedURLException("Invalid Token : " + url);
		
		int right = url.indexOf('/', left);
		String token_addr_list = 0 <= right ? url.substring(left, right) : url.substring(left);
		if (0 <= right && length > right + 1)
			key = url.substring(right + 1);

		if (token_addr_list.equals(""))
			throw new MalformedURLException("Invalid Token : " + url);

		// StringTokenizer skips empty tokens, so "a,,b" gives two tokens, and a list of only
		// commas adds no address.
		StringTokenizer tokens = new StringTokenizer(token_addr_list, ",");
		// rir and iiop record which kinds of token have been seen, so mixing "rir:" with ":" or
		// "iiop:" fails in either order.
		boolean rir = false;
		boolean iiop = false;
		while (tokens.hasMoreTokens())
		{
			String tmp = tokens.nextToken();
			String addr;
			
		//	":" is shorthand for "iiop:".
			if (tmp.startsWith(":"))
			{
			//	":" not allowed after "rir:".
				if (rir)
					throw new MalformedURLException("Invalid Token : " + url);
					
			//	cut off ":".
				addr = tmp.substring(1);
				iiop = true; // use iiop
			}
		
		//	Treat as IIOP server.
			else if (tmp.startsWith("iiop:"))
			{
			//	"iiop:" not allowed after "rir:".
				if (rir)
					throw new MalformedURLException("Invalid Token : " + url);
					
			//	cut off "iiop:".
				addr = tmp.substring(5);
				iiop = true; // use iiop
			}
		
		//	Treat as RIR service.
			else if (tmp.startsWith("rir:"))
			{
			//	"rir:" not allowed after ":" and "iiop:".
				if (iiop)
					throw new MalformedURLException("Invalid Token : " + url);

			//	"rir:" should have no data after ":".
				if (!tmp.equals("rir:"))
					throw new MalformedURLException("Invalid Token : " + url);
					
				addresses.addElement(new Address(tmp, "rir:", "", "", "", ""));
				rir = true; // use rir
				continue;
			}
			else
				throw new MalformedURLException("Invalid Token : " + url);

		//	":" or "iiop:" has been cut off.
		//	Blank address: use "localhost:2809".
		//	ORB version "1.0" automatically appended on the tail of address if missing.
			if (addr.equals(""))
			{
				// A bare ":" or "iiop:" becomes version 1.0 at localhost:2809.
				addresses.addElement(new Address(tmp, "iiop:", "1", "0", "localhost", "2809"));
				continue;
			}

			int middle;
			String major="", minor="", host_port;
			
			right = addr.indexOf('@');
			if (0 <= right)
			{
				// Host missing.
				if (addr.length() == right + 1)
					throw new MalformedURLException("Invalid Host : " + url);
				
				host_port = addr.substring(0, right);
				middle = host_port.indexOf('.');
				if (0 <= middle)
				{
					// The dot index from host_port also indexes addr, since host_port is its
					// prefix.
					major = addr.substring(0, middle);
					minor = addr.substring(middle + 1, right);
					try
					{
						Integer.parseInt(major);
						Integer.parseInt(minor);
					}
					catch (NumberFormatException e)
					{
						throw new MalformedURLException("Non-numeric Version : " + url);
					}
					host_port = addr.substring(right + 1);
				}
				else
				// Minor missing.
					throw new MalformedURLException("Invalid Version : " + url);
			}
			else
			{
				major = "1";
				minor = "0";
				host_port = addr;
			}
			
			middle = host_port.indexOf(':');
			if (0 <= middle)
			{
				// Port missing.
				if (host_port.length() == middle + 1)
					throw new MalformedURLException("Invalid Port : " + url);
				else
				{
					String host = host_port.substring(0, middle); // Blank host not valid.
					if (host.equals(""))
						throw new MalformedURLException("Invalid Host : " + url);
					String port = host_port.substring(middle + 1);
					try
					{
						Integer.parseInt(port);
					}
					catch (NumberFormatException e)
					{
						throw new MalformedURLException("Non-numeric Port : " + url);
					}
					addresses.addElement(new Address(tmp, "iiop:", major, minor, host, port));
				}
			}
			else
				addresses.addElement(new Address(tmp, "iiop:", major, minor, host_port, "2809"));
		}
		
		return left + token_addr_list.length();
	}
	
	private final int parseCorbaname()
		throws MalformedURLException
	{
	//	Every URL have to contain at least one token.
		int left = 10;
		if (length == left)
			throw new MalformedURLException("Invalid Token : " + url);
		
		int middle = url.indexOf('/', left);
		int right = url.indexOf('#', left);
		// leftest is whichever of '/' and '#' comes first, and it ends the address list. For
		// "corbaname::h/Key#a/b" the key is "Key" and the name is "a/b". For "corbaname::h#a/b"
		// all text after '#' is the name and the key stays empty.
		int leftest = (0 < middle && 0 < right && (right < middle)) || (0 > middle && 0 < right) ? right : middle;
		String token_addr_list = 0 <= leftest ? url.substring(left, leftest) : url.substring(left);
		// Nothing is taken when the first delimiter is the last character, so key and name keep
		// their empty defaults.
		if (0 <= leftest && length > leftest + 1)
		{
			if (0 < middle && 0 < right)
			{
				if (middle < right)
				{
					key = url.substring(middle + 1, right);
					if (length > right + 1)
						name = url.substring(right + 1);
				}
				else
					name = url.substring(right + 1);
			}
			else
			{
				if (0 < middle)
					key = url.substring(middle + 1);
				else
					name = url.substring(right + 1);
			}
		}

		if (token_addr_list.equals(""))
			throw new MalformedURLException("Invalid Token : " + url);

		StringTokenizer tokens = new StringTokenizer(token_addr_list, ",");
		boolean rir = false;
		boolean iiop = false;
		while (tokens.hasMoreTokens())
		{
			String tmp = tokens.nextToken();
			String addr;
			
		//	":" is shorthand for "iiop:".
			if (tmp.startsWith(":"))
			{
			//	":" not allowed after "rir:".
				if (rir)
					throw new MalformedURLException("Invalid Token : " + url);
					
			//	cut off ":".
				addr = tmp.substring(1);
				iiop = true; // use iiop
			}
		
		//	Treat as IIOP server.
			else if (tmp.startsWith("iiop:"))
			{
			//	"iiop:" not allowed after "rir:".
				if (rir)
					throw new MalformedURLException("Invalid Token : " + url);
					
			//	cut off "iiop:".
				addr = tmp.substring(5);
				iiop = true; // use iiop
			}
		
		//	Treat as RIR service.
			else if (tmp.startsWith("rir:"))
			{
			//	"rir:" not allowed after ":" and "iiop:".
				if (iiop)
					throw new MalformedURLException("Invalid Token : " + url);

			//	"rir:" should have no data after ":".
				if (!tmp.equals("rir:"))
					throw new MalformedURLException("Invalid Token : " + url);
					
				addresses.addElement(new Address(tmp, "rir:", "", "", "", ""));
				rir = true; // use rir
				continue;
			}
			else
				throw new MalformedURLException("Invalid Token : " + url);

		//	":" or "iiop:" has been cut off.
		//	Blank address: use "localhost:2809".
		//	ORB version "1.0" automatically appended on the tail of address if missing.
			if (addr.equals(""))
			{
				addresses.addElement(new Address(tmp, "iiop:", "1", "0", "localhost", "2809"));
				continue;
			}

			String major="", minor="", host_port;
			
			middle = addr.indexOf('@');
			if (0 <= middle)
			{
				// Host missing.
				if (addr.length() == middle + 1)
					throw new MalformedURLException("Invalid Host : " + url);
				
				host_port = addr.substring(0, middle);
				int tmpmiddle = host_port.indexOf('.');
				if (0 <= tmpmiddle)
				{
					major = addr.substring(0, tmpmiddle);
					minor = addr.substring(tmpmiddle + 1, middle);
					try
					{
						Integer.parseInt(major);
						Integer.parseInt(minor);
					}
					catch (NumberFormatException e)
					{
						throw new MalformedURLException("Non-numeric Version : " + url);
					}
					host_port = addr.substring(middle + 1);
				}
				else
				// Minor missing.
					throw new MalformedURLException("Invalid Version : " + url);
			}
			else
			{
				major = "1";
				minor = "0";
				host_port = addr;
			}
			
			middle = host_port.indexOf(':');
			if (0 <= middle)
			{
				// Port missing.
				if (host_port.length() == middle + 1)
					throw new MalformedURLException("Invalid Port : " + url);
				else
				{
					String host = host_port.substring(0, middle); // Blank host not valid.
					if (host.equals(""))
						throw new MalformedURLException("Invalid Host : " + url);
					String port = host_port.substring(middle + 1);
					try
					{
						Integer.parseInt(port);
					}
					catch (NumberFormatException e)
					{
						throw new MalformedURLException("Non-numeric Port : " + url);
					}
					addresses.addElement(new Address(tmp, "iiop:", major, minor, host, port));
				}
			}
			else
				addresses.addElement(new Address(tmp, "iiop:", major, minor, host_port, "2809"));
		}
		
		return left + token_addr_list.length();
	}
	
	private final int parseIor()
		throws MalformedURLException
	{
		// A stringified IOR is kept whole, and a fixed localhost:2809 address is added so the
		// address list is not empty.
		if (url.startsWith("IOR:"))
		{
			ior = url;
			addresses.addElement(new Address("iiop:1.0@localhost:2809", "iiop:", "1", "0", "localhost", "2809"));
			return ior.length();
		}
		
		InputStream stream = null;
		try
		{
			// Any other text is opened as a URL and read as Latin-1, and its first line starting
			// with "IOR:" is used. Any IOException becomes MalformedURLException without its
			// cause. A resource with no such line ends with "Invalid URL".
			stream = new URL(url).openStream();
			if (null != stream)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(stream, "8859_1")); // load as Latin-1
				String tmp;
				while (null != (tmp = br.readLine())) // first line starting with "IOR:"
				{
					if (tmp.startsWith("IOR:"))
					{
						// The stream is closed and cleared before returning, so the finally block
						// does not close it a second time.
						stream.close();
						stream = null;

						ior = tmp;
						addresses.addElement(new Address("iiop:1.0@localhost:2809", "iiop:", "1", "0", "localhost", "2809"));
						return ior.length();
					}
				}
			}
		}
		catch (IOException ioe)
		{
		//	We have to translate IOException here.
			throw new MalformedURLException("Invalid IOR : " + url);
		}
		finally
		{
			if (null != stream)
				try { stream.close(); }
				catch (Throwable t) {}
		}
		
	//	No IOR found in the resource.
		throw new MalformedURLException("Invalid URL : " + url);
	}

//	Designed for InsUrl class.
	public final class Address
	{
		private Address()
		{
		}
	
		protected
		Address(String ad, String tok, String maj, String min, String hst, String pt)
			throws MalformedURLException
		{
			address = ad;
			token   = tok;
			
			// The version is empty when either part is empty, which happens only for "rir:"
			// tokens.
			if ("".equals(maj) || "".equals(min))
				version = "";
			else
				version = maj + "." + min;
			
			major = maj;
			minor = min;
			host  = hst;
			if (!"rir:".equals(tok))
			try
			{
				int p = Integer.parseInt(pt);
				// This is the only port range check. The parse methods only check that the port is
				// numeric, so "70000" passes them and fails here.
				if (0 > p || 65535 < p)
					throw new MalformedURLException("Invalid Port : " + ad);
			}
			catch (NumberFormatException e)
			{
				throw new MalformedURLException("Non-numeric Port : " + ad);
			}
			port = pt;
			
			if (  "corbaloc:"       == protocol
				||"corbaname:"      == protocol)
			{
				// token is always passed in as a literal. A "rir:" token yields just
				// "corbaloc:rir:" or "corbaname:rir:".
				if ("rir:" == token)
					full = protocol + this.token;
				else
					full = protocol + this.token + version + "@" + host + ":" + port;
			}
			else if ("iioploc://" == protocol
			       ||"iiopname://" == protocol)
				full = protocol + version + "@" + host + ":" + port;
			else
				full = protocol + host + ":" + port;
		}
		
		private String address;
		private String full;
		private String token;
		private String version;
		private String major;
		private String minor;
		private String host;
		private String port;
		private Applet applet     = null;
		private Properties props = null;
		
		public final String getAddress()
		{
			return address;
		}
		
		public final String getCompletedAddress()
		{
			return full;
		}
		
		public final String getToken()
		{
			return token;
		}
		
		public final String getVersion()
		{
			return version;
		}
		
		public final String getMajorVersion()
		{
			return major;
		}
		
		public final String getMinorVersion()
		{
			return minor;
		}
		
		public final String getHost()
		{
			return host;
		}
		
		public final String getPort()
		{
			return port;
		}
		
		public final void setApplet( Applet applet )
		{
			this.applet = applet;
		}
		
		public final Applet getApplet()
		{
			return this.applet;
		}
		
		public final void setProperties( Properties props )
		{
			this.props = props;
		}
		
		public final Properties getProperties()
		{
			return this.props;
		}
	};
	
	public static final String decode(String url)
		throws MalformedURLException
	{
		int len = url.length();
		StringBuffer sb = new StringBuffer(len);
		for (int i = 0; i < len; i++)
		{
			if ('%' == url.charAt(i))
			{
				i++;
				try
				{
					// Each '%' must be followed by two hex digits, which are decoded as one char.
					// Example: "a%41b" gives "aAb". A trailing "%4" runs past the end and reports
					// "Insufficient String".
					sb.append((char) Integer.parseInt(url.substring(i, i + 2), 16));
					// Together with the loop increment, this skips both hex digits.
					i++;
				}
				catch (NumberFormatException e)
				{
					throw new MalformedURLException("Non-numeric String : " + url);
				}
				catch (Exception e)
				{
					throw new MalformedURLException("Insufficient String : " + url);
				}
			}
			else
				sb.append(url.charAt(i));
		}
		return sb.toString();
	}

}

//	InsUrl
//
/*

corbaloc = "corbaloc:" [obj_addr_list] ["/" key_string]
corbaname = "corbaname:" [obj_addr_list] ["/" key_string] [# string_name]
obj_addr_list = obj_addr ["," obj_addr]*
obj_addr = ":" | [protocol_type] [version] "@" host [":" port]
protocol_type = "iiop:" | "rir:"
version = major"."minor
key_string = string
string_name = *([unreserved] | escape)
unreserved = alphanumerics
escape = "%" hex hex

Any other URL is taken as a stringified "IOR:" or as a URL to a
resource containing one.

*/
