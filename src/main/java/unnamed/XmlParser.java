/*
 * Turns an XML string into a tree of XmlNode objects under an unnamed root. parse first strips
 * processing instructions and comments. parseElements then scans tags in order, reads attributes
 * from each start tag, finds the matching close tag while counting nested opens in the static
 * depth counter, and recurses on the inner text with the new node as parent. A node left without
 * children gets its raw content as text. Because root and depth are shared fields, one parse must
 * finish before another starts.
 */
package unnamed;

import java.util.Vector;

/**
 * Simple class to parse XML data into an XML tree structure.
 * <P>
 * Processing instructions and comments are stripped before parsing.
 * Both the self-closing tag shorthand,
 * ie <CODE>&lt;XmlNode /&gt;</CODE>, and
 * <CODE>&lt;XmlNode&gt;&lt;/XmlNode&gt;</CODE> are handled.
 * </P>
 */
public final class XmlParser
{
    /**
     * Nesting counter shared by all instances and reset by each parse. parseElements raises it on
     * entry and on each nested open tag, and lowers it on each matching close.
     */
    private static int depth = 0;
    public final XmlNode parse(String xml)
    {
        xml = stripMarkup(xml);
        depth = 0;
        root = new XmlNode(null, null);
        parseElements(root, xml);
        return root;
    }

//BEGIN PRIVATE

    private String emptyTagEnd = "/>";
    private String closeTagStart = "</";
    private String tagEnd = ">";
    private String commentStart = "<!--";
    private String commentEnd = "-->";
    private String piStart = "<?";
    private String piEnd = "?>";

    private XmlNode root;

    private String stripMarkup(String s)
    {
        s = TextUtils.trim(s);
        if(s == null || s.equals(""))
        {
            return s;
        }

        int n, t;
        // Each span is cut from its start marker to just past its end marker, or to the end of the
        // string if the end marker is missing; the recursive call trims and rescans the result, so
        // "<?x?><a/>" becomes "<a/>".
        while((n = s.indexOf(piStart, 0)) != -1)
        {
            t = s.indexOf(piEnd, n);
            s = s.substring(0, n) +
                    (t == -1 ? "" : s.substring(t + piEnd.length()));

            s = stripMarkup(s);
        }

        while((n = s.indexOf(commentStart, 0)) != -1)
        {
            t = s.indexOf(commentEnd, n);
            s = s.substring(0, n) +
                    (t == -1 ? "" : s.substring(t + commentEnd.length()));

            s = stripMarkup(s);
        }
        return s;
    }

    private boolean parseElements(
            XmlNode parent, String s)
    {
        String rawText = s;
        s = TextUtils.trim(s);
        if(s == null) return false;

        // The depth at entry marks this level; close tags found while depth is higher belong to
        // nested elements.
        int parentDepth = ++depth;

        // false: looking for the next start tag,
        // true: looking for the end tag of the current node
        boolean endTag = false;

        int pos = 0;
        int contentStart = -1;

        String nodeName = null;
        String[] attrs = null;

        XmlNode node = null;

        boolean ret = false;

        while(pos < s.length())
        {
            if(!endTag)
            {
                // Start tag
                int b = s.indexOf("<", pos);

                if(b == -1)
                {
                    pos = s.length();
                    continue;
                }

                int e = s.indexOf(emptyTagEnd, b);
                int t = s.indexOf(tagEnd, b);
                int nameEnd;

                // A "/>" before the first ">" means a self-closing tag. Otherwise the tag has
                // content, and the next pass looks for its end tag.
                if(e != -1 && e < t)
                {
                    // Self-closing tag "<XmlNode />"
                    nameEnd = e;
                    endTag = false;
                    contentStart = nameEnd + emptyTagEnd.length();
                }
                else
                {
                    nameEnd = t;
                    endTag = true;
                    contentStart = nameEnd + tagEnd.length();
                }

                nodeName = s.substring(b + "<".length(), nameEnd);

                // Get attributes within node text like <tag attrName="attrVal">,
                //  not just <tag>.
                int i = nodeName.indexOf(" ");

                if(i != -1)
                {
                    String attrText = nodeName.substring(i);
                    nodeName = nodeName.substring(0, i);

                    Vector a = new Vector(0, 1);

                    int last = 0;
                    int n;

                    while((last != -1 || last < attrText.length()) &&
                            (n = attrText.indexOf("=", last)) != -1)
                    {
                        // Each value runs from the start of the name before this '=' up to the
                        // start of the name before the next '=', so it holds one name="value"
                        // pair. The last pair stops one character before the end of attrText.
                        int begin = findAttrStart(attrText, n);

                        int end;
                        int next =
                                attrText.indexOf("=", n + 1);

                        if(next == -1 ||
                                (end = findAttrStart(attrText, next)) == -1)
                        {
                            end =
                                    attrText.length() - 1;
                        }

                        String val =
                                attrText.substring(begin, end);

                        val = TextUtils.trim(val);

                        a.addElement(val);

                        last = end;
                    }

                    if(a.size() > 0)
                    {
                        attrs = new String[a.size()];
                        a.copyInto(attrs);
                    }
                    else
                    {
                        attrs = null;
                    }
                }

                // A self-closing tag is finished here: its node gets the attributes at once, and
                // scanning resumes after "/>".
                if(!endTag)
                {
                    // A self-closing node has no content to parse.
                    node = new XmlNode(nodeName, parent);

                    if(attrs != null)
                    {
                        for(int i2 = 0; i2 < attrs.length; i2++)
                        {
                            // Each pair is split on '=' and quotes are removed from the value, so
                            // id="3" becomes attribute id with value 3.
                            String[] na =
                                    TextUtils.split('=', attrs[i2]);

                            node.setAttribute(na[0],
                                    TextUtils.replace("\"", "", na[1]));
                        }
                    }

                    attrs = null;
                }

                pos = contentStart;
            }
            else
            {
                // Find the end tag of the current node, skipping nested nodes.
                boolean found = false;
                int t = -1;

                // Example: scanning "<b></b></a>" after "<a>", the "<b" raises depth, the first
                // "</" lowers it back, and the second "</" at entry depth ends the search.
                while(pos < s.length() && !found)
                {
                    int b = s.indexOf("<", pos);
                    int e = s.indexOf(emptyTagEnd, pos);
                    t = s.indexOf(closeTagStart, pos);

                    // A "<" ahead of both the next "</" and the next "/>" is a nested open tag.
                    if(b != -1 && b < t &&
                            (e == -1 || b < e))
                    {
                        // Found another nested tag.
                        depth++;

                        pos = b + "<".length();

                        continue;
                    }

                    if(e != -1 && e < t)
                    {
                        // Found closing tag using "<XmlNode />" shorthand.
                        pos = e + emptyTagEnd.length();
                    }
                    else
                    {
                        // Found closing tag using "</XmlNode>" format.
                        pos = t + closeTagStart.length();
                    }

                    if(depth > parentDepth)
                    {
                        depth--;
                        continue;
                    }

                    found = true;
                }

                // The content ends at the exact "</name>" at or after the close tag found by the
                // search.
                int stop =
                        s.indexOf(closeTagStart +
                                nodeName +
                                tagEnd, t);

                pos = stop + (closeTagStart +
                        nodeName +
                        tagEnd).length();

                endTag = false;

                // The inner text is parsed recursively with the new node as parent; its attributes
                // come from the start tag read on the previous pass.
                String innerText = s.substring(contentStart, stop);
                node = new XmlNode(nodeName, parent);

                if(attrs != null)
                {
                    for(int i2 = 0; i2 < attrs.length; i2++)
                    {
                        String[] na =
                                TextUtils.split('=', attrs[i2]);

                        node.setAttribute(na[0],
                                TextUtils.replace("\"", "", na[1]));
                    }
                }

                ret = parseElements(node, innerText);
                nodeName = null;
                attrs = null;
            }
        }

        // Text is stored only on nodes left with no child elements, and it is the untrimmed input;
        // the root gets it too when the document has no elements.
        if(parent != null && parent.hasNoChildren())
        {
            parent.setText(rawText);
        }

        // Undoes the increment made on entry.
        depth--;
        return ret;
    }

    /**
     * Walks back from the '=' at n to the nearest space or quote, and returns the index after it,
     * which is the first character of the attribute name.
     */
    private static int findAttrStart(String attrs, int n)
    {
        int begin = n;

        while(attrs.charAt(begin) != ' ' &&
                attrs.charAt(begin) != '\"')
        {
            begin--;
        }
        begin++;

        return begin;
    }

//END PRIVATE
}
