/*
 * Holds an object address as a string that starts with "obj:". The string constructor trims its
 * argument and adds the prefix if it is missing. getHead and getTail split the rest at its first
 * slash: for "obj:socket[8080]/a/b" they give "socket[8080]" and "a/b". get finds an object's URL
 * in this order: the object's own HasURL, then an attached ObjectURL, then the URL of its attached
 * Owner, followed recursively.
 */
package prophecy.common.socket;

import cytaren.util.Attachments;
import cytaren.util.ToTree;
import cytaren.util.Tree;

import java.net.URLEncoder;

import prophecy.common.Owner;

/** An &quot;ObjectURL&quot; is a URL of an object that is currently
    accessible via a TCP socket connection. The URL format is this:
    <code>obj:socket[host:port]/object-name/sub-object-name</code>
    (the host may be omitted).
 */
public class ObjectURL implements ToTree {
    
    private String url;
    
    public ObjectURL(String url) {
        url = fixURL(url);
        this.url = url;
        checkURL();
    }

    private void checkURL() {
        if (! url.startsWith("obj:"))
            throw new BadURLException(url);                
    }

    public static String fixURL(String url) {
        url = url.trim();
        if (! url.startsWith("obj:"))
            url = "obj:" + url;
        return url;
    }

    /**
     * The tree's name is taken as it is, without trimming, adding the prefix or checking it.
     */
    public ObjectURL(Tree tree) {
        url = tree.getName();
    }

    public String getURL() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

    public ObjectURL append(String address) {
        // The added segment is URL-encoded, so a slash inside it becomes %2F and does not create
        // an extra path level.
        return new ObjectURL(url + "/" + URLEncoder.encode(address));
    }

    public static ObjectURL get(Object o) {
        if (o instanceof HasURL)
            return ((HasURL) o).getURL();
        ObjectURL url = Attachments.get(o, ObjectURL.class);
        if (url == null) {
            // When there is no URL and no Owner attachment, the result is null.
            Owner owner = Attachments.get(o, Owner.class);
            if (owner != null)
                url = get(owner.getOwner());
        }
        return url;
    }

    public static void set(Object o, ObjectURL url) {
        Attachments.set(o, url, ObjectURL.class);
    }

    public String getHead() {
        String stripped = stripProtocol();
        int slash = stripped.indexOf('/');
        return slash < 0 ? stripped : stripped.substring(0, slash);
    }

    private String stripProtocol() {
        // The pattern is anchored, so only a leading "obj:" is removed.
        return url.replaceFirst("^obj:", "");
    }

    public String getTail() {
        String stripped = stripProtocol();
        int slash = stripped.indexOf('/');
        return slash < 0 ? "" : stripped.substring(slash + 1);
    }

    @Override
    public Tree toTree() {
        return new Tree(url);
    }
}
