/*
 * Describes an update: a numeric version_code and a display version string, a url, changelog text,
 * and force_update with force_update_version_code as ints.
 */
package com.qualedex.application.model;

public class Upgrade {

    /**
     * version_code is an int while version is text; nothing ties them together.
     */
    private int version_code;
    private String version;
    private String url;
    private String changelog;
    /**
     * force_update and force_update_version_code are plain ints, 0 when unset; nothing here
     * compares them with version_code, so that rule lives in callers.
     */
    private int force_update;
    private int force_update_version_code;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public int getForce_update_version_code() {
        return force_update_version_code;
    }

    public void setForce_update_version_code(int force_update_version_code) {
        this.force_update_version_code = force_update_version_code;
    }
}
