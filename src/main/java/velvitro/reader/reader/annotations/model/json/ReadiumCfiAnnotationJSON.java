/*
 * Gson-mapped annotation data from the reader, read by the Annotation JSON constructor for CFI,
 * selected text and type. The setters are private, so values come in only when Gson writes the
 * fields directly from JSON keys.
 */
package velvitro.reader.reader.annotations.model.json;

import com.google.gson.annotations.SerializedName;

public class ReadiumCfiAnnotationJSON {

    @SerializedName("id")
    private String id;

    @SerializedName("selectedText")
    private String selectedText;

    /**
     * Gson matches the key "CFI" only in this upper case.
     */
    @SerializedName("CFI")
    private String CFI;

    @SerializedName("type")
    private String type;

    public String getCFI() {
        return CFI;
    }

    private void setCFI(String CFI) {
        this.CFI = CFI;
    }

    public String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public String getSelectedText() {
        return selectedText;
    }

    private void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public String getType() {
        return type;
    }

    private void setType(String type) {
        this.type = type;
    }
}
