/*
 * Parses a table-of-contents XML file in the NCX namespace from a file path into a flat list of
 * NavPoint entries, in document order. The constructor runs the whole parse, and getNavPoints
 * returns the result afterwards. android.sax listeners do the work: each navPoint start appends a
 * new NavPoint, and the text and content listeners fill in the label and src of the most recently
 * appended entry. Listeners for nested navPoint levels are registered lazily, one level deeper
 * each time parsing first reaches a new depth, so nested entries join the same flat list.
 */
package velvitro.reader.reader.base.model;

import android.sax.Element;
import android.sax.RootElement;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import velvitro.reader.utils.Utils;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TocNcxParser {

    private static final String ns = null;

    private String XML_NAMESPACE_TABLE_OF_CONTENTS = "http://www.daisy.org/z3986/2005/ncx/";

    private ArrayList<NavPoint> mNavPoints;
    /**
     * mCurrentDepth counts the navPoint elements currently open. mSupportedDepth is the depth at
     * which the next nested level of listeners gets registered.
     */
    private int mCurrentDepth = 0; private int mSupportedDepth = 1;

    /**
     * Parsing happens here, so the list is complete, or partial on error, as soon as construction
     * returns.
     */
    public TocNcxParser(String ncxPath) {
        parseXmlResource(ncxPath);
    }

    private void parseXmlResource(String ncxPath) {

        // The list is created before parsing, so getNavPoints returns an empty list rather than
        // null when the file cannot be read or parsed.
        mNavPoints = new ArrayList<>();

        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        // android.sax matches elements by namespace, which not every factory reports by default
        saxParserFactory.setNamespaceAware(true);

        SAXParser saxParser = null;
        try {
            saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader;
            xmlReader = saxParser.getXMLReader();
            // Do not resolve external entities from the book's files
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            ContentHandler contentHandler = constructTocFileParser();

            xmlReader.setContentHandler(contentHandler);
            // The whole file is read into a string first and then parsed from a StringReader.
            String tocData = Utils.getStringFromFile(ncxPath);
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(tocData));
            xmlReader.parse(is);
        } catch (ParserConfigurationException | IOException  | SAXException e) {
            // Failures are only printed, so callers get whatever entries were added before the
            // error.
            e.printStackTrace();
        }
    }

    public ArrayList<NavPoint> getNavPoints() { return mNavPoints; }

    /**
     * This needs at least one entry. The text and content listeners only fire inside a navPoint,
     * whose start listener has already appended one.
     */
    private NavPoint getLatestPoint() { return mNavPoints.get(mNavPoints.size() - 1); }

    private ContentHandler constructTocFileParser() {
        // Elements match on namespace URI plus local name, so an NCX file that uses another
        // namespace matches nothing and yields an empty list.
        RootElement root = new RootElement(XML_NAMESPACE_TABLE_OF_CONTENTS,"ncx");
        Element navMap = root.getChild(XML_NAMESPACE_TABLE_OF_CONTENTS, "navMap");
        Element navPoint = navMap.getChild(XML_NAMESPACE_TABLE_OF_CONTENTS,"navPoint");

        AddNavPointToParser(navPoint);

        return root.getContentHandler();
    }

    /**
     * Registers the start, end, label-text and content listeners for one navPoint nesting level.
     * It calls itself once per new depth reached.
     */
    private void AddNavPointToParser(Element navPointDepth0) {

        Element navLabelDepth0 = navPointDepth0.getChild(XML_NAMESPACE_TABLE_OF_CONTENTS,"navLabel");
        Element textDepth0 = navLabelDepth0.getChild(XML_NAMESPACE_TABLE_OF_CONTENTS,"text");
        Element contentDepth0 = navPointDepth0.getChild(XML_NAMESPACE_TABLE_OF_CONTENTS,"content");

        navPointDepth0.setStartElementListener(navPointAttrs -> {
            mNavPoints.add(new NavPoint());

            mCurrentDepth ++;
            // Trace: the first top-level navPoint raises depth from 0 to 1, which equals 1, so
            // navPoint/navPoint listeners are registered and the target becomes 2. Later top-level
            // points reach only depth 1 and register nothing more. A first nested point reaches 2
            // and registers a third level.
            if (mSupportedDepth == mCurrentDepth) {
                Element navPointDepth1 = navPointDepth0.getChild(XML_NAMESPACE_TABLE_OF_CONTENTS,"navPoint");
                AddNavPointToParser(navPointDepth1);
                mSupportedDepth++;
            }
        });

        // The label is written to the latest entry, which relies on navLabel coming before any
        // nested navPoint, as NCX orders it.
        textDepth0.setEndTextElementListener(body -> {
            NavPoint latestPoint = getLatestPoint();
            latestPoint.setNavLabel(body);
        });

        contentDepth0.setStartElementListener(navPointAttrs -> {
            NavPoint latestPoint = getLatestPoint();
            // Only the src attribute is kept, fragment included, for example "ch1.xhtml#sec2".
            latestPoint.setContent(navPointAttrs.getValue("src"));
        });

        // Decrementing on close keeps the depth equal to the number of open navPoint elements.
        navPointDepth0.setEndElementListener(() -> mCurrentDepth--);
    }
}
