/*
 * Resolves the file-system directory that a classpath resource was loaded from, returning null
 * when the resource is missing or the result is not a directory.
 */
package org.bridemex.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class Utilities {
	public static String getResourcePath(String resourceName) {
		URL url = Utilities.class.getResource(resourceName);
		if (url == null)
			return null;
		StringBuffer urlBuff = new StringBuffer(url.toString());
		urlBuff.setLength(urlBuff.length() - resourceName.length());
		if (urlBuff.indexOf("jar:") == 0) {
			urlBuff.delete(0, 4);
			// For jar:file:/lib/app.jar!/x.png with resource /x.png, this leaves file:/lib, the
			// jar's folder.
			urlBuff.setLength(urlBuff.lastIndexOf("/"));
		}
		File f = null;
		try {
			f = new File(new URI(urlBuff.toString()));
		} catch (URISyntaxException e) {
			return null;
		}
		if (!f.isDirectory())
			return null;

		return f.getAbsolutePath();
	}
}
