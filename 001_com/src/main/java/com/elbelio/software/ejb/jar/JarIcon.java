/*
 * An ImageIcon whose description doubles as its name, built either from a file name or from a
 * known number of bytes read off a stream and decoded by the default toolkit.
 */
package com.elbelio.software.ejb.jar;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

public class JarIcon extends ImageIcon {


	public JarIcon(String name) {

		super(name, name);
	}

	public JarIcon(InputStream in, int size, String name) throws IOException {

		setDescription(name);
        int len = 0;
		int offset = 0;
		byte[] buf = new byte[size];
        len = in.read(buf, offset, size - offset);
        // Stops at end of stream, or once offset equals size, because a read asking for zero bytes
        // returns 0.
        while (len > 0) {
            offset += len;
            len = in.read(buf, offset, size - offset);
        }
		Toolkit tk = Toolkit.getDefaultToolkit();
		Image icon = tk.createImage(buf);
		setImage(icon);
		loadImage(icon);
	}

	public String getName(){
		return getDescription();
	}
	
	public void setName(String name){
		setDescription(name);
	}
}
