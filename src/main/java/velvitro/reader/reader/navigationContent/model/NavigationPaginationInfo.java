/*
 * One table-of-contents entry: resource idref, href, cfi position, index and title. It can be
 * built empty, from a BookStream, or from a JSON object. Fields start as empty strings and 0, so
 * any value that is never supplied stays at those defaults.
 */
package velvitro.reader.reader.navigationContent.model;

import velvitro.reader.library.model.dao.BookStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationPaginationInfo {
    String idref = "";
    String href = "";
    String cfi = "";
    int index = 0;
    String title = "";

    public NavigationPaginationInfo() {
    }

    /**
     * Copies only the stream id and href. cfi, index and title keep their defaults.
     */
    public NavigationPaginationInfo(BookStream bookStream) {
        this.idref = bookStream.getStreamId();
        this.href = bookStream.getHref();
    }

    /**
     * Keys are read in order and a JSONException is only printed. Fields read before the failing
     * key keep their parsed values; the rest stay at defaults. For example, a missing "cfi" leaves
     * idref and href set, cfi empty, index 0 and title empty.
     */
    public NavigationPaginationInfo(JSONObject jsonObject) {
        try {
            this.idref = jsonObject.getString("idref");
            this.href = jsonObject.getString("href");
            this.cfi = jsonObject.getString("cfi");
            this.index = jsonObject.getInt("index");
            this.title = jsonObject.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getIdref() {
        return idref;
    }

    public void setIdref(String idref) {
        this.idref = idref;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getCfi() {
        return cfi;
    }

    public void setCfi(String cfi) {
        this.cfi = cfi;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
