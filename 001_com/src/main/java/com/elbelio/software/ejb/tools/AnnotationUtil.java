package com.elbelio.software.ejb.tools;

import com.elbelio.software.ejb.deployment.BundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleArchivist;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleArchivist;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <P>
 * Helper for writing out the annotations xml of a bundle.
 */
public final class AnnotationUtil {

	/**
	 * Writes the annotations xml of an EJB or web bundle to a file,
	 * if the bundle's archivist has one.
	 * @param bundle the bundle descriptor.
	 * @param file the destination file.
	 */
	public static void updateAnnotationsXml(BundleDescriptor bundle, File file)
		throws
		IOException
	{

		ByteArrayInputStream bais = null;
		FileOutputStream fos = null;

		// Only EJB and web bundles are written; for any other bundle type, or when there is no
		// annotations xml, the file is left untouched.
		try {

			if(bundle instanceof EjbBundleDescriptor)
			{
				EjbBundleArchivist archivist = (EjbBundleArchivist)((EjbBundleDescriptor)bundle).getArchivist();

				if (archivist.hasAnnotationsXml()) {
					byte[] bArray = archivist.saveAnnotationsXml();

					// Each branch opens at most one pair of streams, so a single pair of variables
					// is enough for the finally block.
					bais = new ByteArrayInputStream(bArray);
					fos = new FileOutputStream(file);
					FileUtil.copy(bais, fos);

				}
			}
			else if(bundle instanceof WebBundleDescriptor)
			{
				WebBundleArchivist archivist = (WebBundleArchivist)((WebBundleDescriptor)bundle).getArchivist();

				if (archivist.hasAnnotationsXml()) {
					byte[] bArray = archivist.saveAnnotationsXml();

					bais = new ByteArrayInputStream(bArray);
					fos = new FileOutputStream(file);
					FileUtil.copy(bais, fos);
				}
			}
		}
		finally {
			// The input stream is closed first; if that close throws, the output stream is not
			// closed.
			if (bais != null) {
				bais.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

	}

}
