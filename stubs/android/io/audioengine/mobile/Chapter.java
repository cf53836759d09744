/* Stand-in for the audiobook SDK (io.audioengine, not served): a part and chapter of a content. */
package io.audioengine.mobile;

public class Chapter {
    private final Integer part;
    private final Integer chapter;

    public Chapter(int part, int chapter) {
        this.part = part;
        this.chapter = chapter;
    }

    public Integer part() {
        return part;
    }

    public Integer chapter() {
        return chapter;
    }

    public String friendlyName() {
        return "Chapter " + chapter;
    }
}
