/*
 * Result holder for queryVersion: the version string, a URL and an update flag. Each is copied
 * from one child tag of the answer and returned unchanged.
 */
package cn.com.melrevik.tsm.business.bean;

public class VersionInfo {
    private boolean update;

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    private String viersion;

    public void setViersion(String viersion) {
        this.viersion = viersion;
    }

    public String getViersion() {
        return viersion;
    }
}
