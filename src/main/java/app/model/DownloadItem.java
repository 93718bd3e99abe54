package app.model;

/**
 * One row of table manager: the file name, the row id and the DownloadManager id.
 */
public class DownloadItem {
    private String name;
    private String id;
    private String downloadId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }
}
