/*
 * Holds one File to upload, set once through the constructor in a package-private field.
 */
package com.mia.whpd.utils.upload;

import java.io.File;

public class FileParams {
    File file;

    public FileParams(File file) {
        this.file = file;
    }

}
