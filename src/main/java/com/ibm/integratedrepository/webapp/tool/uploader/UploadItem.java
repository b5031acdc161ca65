package com.ibm.integratedrepository.webapp.tool.uploader;

import java.nio.file.Path;

/**
 * Container class for each uploading item.
 *
 */
public class UploadItem {

    /**
     * Holds the client's file name together with the path where the uploaded content was stored on
     * the server.
     */
    private String originalName;
    private Path temporaryFilePath;

    /**
     * Create this instance.
     * @param originalName Original file name.
     * @param temporaryFilePath Temporary path for uploaded file.
     */
    public UploadItem(String originalName, Path temporaryFilePath) {
        this.originalName = originalName;
        this.temporaryFilePath = temporaryFilePath;
    }

    /**
     * Return original file name.
     * @return Original file name.
     */
    public String getOriginalName() {
        return this.originalName;
    }

    /**
     * Return temporary path for uploaded file.
     * @return temporary path for uploaded file.
     */
    public Path getTemporaryFilePath() {
        return this.temporaryFilePath;
    }
}
