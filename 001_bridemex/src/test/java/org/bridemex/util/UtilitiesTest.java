/*
 * Checks Utilities.getResourcePath against the build layout: an icon that exists resolves to the
 * absolute path of target/classes, taken relative to the working directory, and a resource that
 * does not exist yields null.
 */
package org.bridemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

public class UtilitiesTest {
    @Test
    public void resourcePathIsTheFolderOfItsClasspathRoot() {
        assertEquals(new File("target/classes").getAbsolutePath(),
                Utilities.getResourcePath("/org/bridemex/resources/icons/search18.png"));
    }

    @Test
    public void missingResourceHasNoPath() {
        assertNull(Utilities.getResourcePath("/org/bridemex/resources/icons/none.png"));
    }
}
