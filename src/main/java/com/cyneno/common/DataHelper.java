package com.cyneno.common;

import java.io.File;

/**
 * Holds the app's data folder: init creates it under the given root, release lets it go.
 */
public class DataHelper {

    private File rootDir;

    public void init(String rootDir) {
        this.rootDir = new File(rootDir);
        // mkdirs also creates any missing parent folders.
        if (!this.rootDir.exists()) {
            this.rootDir.mkdirs();
        }
    }

    public void release() {
        // Only the reference is dropped. The folder and its files stay on disk.
        rootDir = null;
    }
}
