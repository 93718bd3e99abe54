package app.model;

/**
 * One row of table history: the row id, the link and, in date, the link's host.
 */
public class HistoryItem {
    private String date;
    private String id;
    private String link;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
