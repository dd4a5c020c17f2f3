package org.pelbelio.elephant.web;

/**
 * A page context: its own path under an optional parent context.
 */
public class ElContext {

    private final ElContext parent;
    private final String path;

    public ElContext(ElContext parent, String path) {
        this.parent = parent;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The parent's full path followed by this context's path.
     */
    public String getFullPath() {
        return parent == null ? path : parent.getFullPath() + path;
    }

}
