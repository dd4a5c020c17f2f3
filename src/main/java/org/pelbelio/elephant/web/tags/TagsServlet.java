package org.pelbelio.elephant.web.tags;

/**
 * Resolves links between tagged pages.
 */
public class TagsServlet {

    /**
     * Where a link to the web tag leads from the page at path: the tag takes the place of the
     * path's last segment.
     */
    public static String navigateAndSet(String webTag, String path) {
        return path.substring(0, path.lastIndexOf('/') + 1) + webTag;
    }

}
