package org.pelbelio.elephant.web;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide page contexts, by web tag.
 */
public class ElContextMap {

    private static final Map<String, ElContext> CONTEXTS = new ConcurrentHashMap<>();

    public static void register(String webTag, ElContext context) {
        CONTEXTS.put(webTag, context);
    }

    /**
     * The context registered for the web tag, null when there is none.
     */
    public static ElContext getContextFromWebTag(String webTag) {
        return CONTEXTS.get(webTag);
    }

}
