/*
 * Fetches an XML document as text through TextFetcher and parses it with the platform's DOM
 * parser. getValue then reads single fields out of a record element of that document.
 */
package com.sap.icc.csd;

import com.sap.icc.csd.http.TextFetcher;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the company records of an XML document, where each field is an element with its text in
 * a "value" attribute.
 */
public class XmlRecordParser {

    /**
     * Parses the XML document at url. Returns null when nothing is fetched, for example for an
     * empty url.
     */
    public Document fetchDocument(String url) throws Exception {
        String xml = new TextFetcher().fetch(url);
        // TextFetcher returns null for any failed fetch, and that null is passed on rather than
        // parsed; malformed XML makes parse throw instead.
        if (xml == null) {
            return null;
        }
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /**
     * The "value" attribute of the record's first element named tag, or "" when there is none.
     */
    public String getValue(Element record, String tag) {
        NodeList nodes = record.getElementsByTagName(tag);
        // getElementsByTagName searches all descendants, not only direct children, and only the
        // first match is read; a matching element without the attribute gives the empty string
        // from getAttribute.
        if (nodes.getLength() == 0) {
            return "";
        }
        return ((Element) nodes.item(0)).getAttribute("value");
    }
}
