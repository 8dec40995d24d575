/*
 * Plain mutable holder that pairs a file with its upload form key and the name sent for it. All
 * three fields start null, and nothing checks that they are set.
 */
package com.jalrefen.conlopar.utils;

import java.io.File;

/**
 * A file to upload: the form key it goes under, the name the server receives and the file itself.
 */
public class FileHandler {
    private String fileKey;
    private String fileName;
    private File file;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
