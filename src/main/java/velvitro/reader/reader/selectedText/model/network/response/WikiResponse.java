/*
 * Gson model of a wiki reply, held as an array of sections whose private fields Gson fills by
 * reflection.
 */
package velvitro.reader.reader.selectedText.model.network.response;

import com.google.gson.annotations.SerializedName;

public class WikiResponse {
    @SerializedName("sections")
    private Section[] sections;

    public Section[] getSections() {
        return this.sections;
    }

    /**
     * Every value, including id and toclevel, is kept as a string. The empty constructor lets Gson
     * create instances, and a field stays null when its key is absent.
     */
    public class Section {
        @SerializedName("anchor")
        private String anchor;
        @SerializedName("id")
        private String id;
        @SerializedName("line")
        private String line;
        @SerializedName("text")
        private String text;
        @SerializedName("toclevel")
        private String toclevel;

        public Section() {
        }

        public String getId() {
            return this.id;
        }

        public String getText() {
            return this.text;
        }

        public String getToclevel() {
            return this.toclevel;
        }

        public String getLine() {
            return this.line;
        }

        public String getAnchor() {
            return this.anchor;
        }
    }
}
