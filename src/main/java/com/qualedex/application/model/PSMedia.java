/*
 * Describes one media item in two halves: local details (mimeType, an int mediaType, three local
 * paths, width and height) and upload details (uploadType, remotePath, remoteUrl). No constructor
 * is declared, so each field starts null or 0, and each setter stores its value as given, with no
 * link kept between related fields.
 */
package com.qualedex.application.model;

public class PSMedia {

    private String mimeType;
    private int mediaType;
    private String localPath;
    private String localOriginalPath;
    private String localThumbnailPath;
    /**
     * Width and height are plain ints, 0 until set, so code that divides by either, as in an
     * aspect ratio, must handle 0 first.
     */
    private int width;
    private int height;
    private String uploadType;
    /**
     * remotePath and remoteUrl are set separately; setting one does not fill in the other.
     */
    private String remotePath;
    private String remoteUrl;

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalOriginalPath() {
        return localOriginalPath;
    }

    public void setLocalOriginalPath(String localOriginalPath) {
        this.localOriginalPath = localOriginalPath;
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
