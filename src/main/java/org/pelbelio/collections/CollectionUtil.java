package org.pelbelio.collections;

import java.util.Collection;
import java.util.Iterator;

/**
 * Questions on a collection.
 */
public class CollectionUtil<T> {

    private final Collection<T> collection;

    private CollectionUtil(Collection<T> collection) {
        this.collection = collection;
    }

    public static <T> CollectionUtil<T> from(Collection<T> collection) {
        return new CollectionUtil<>(collection);
    }

    /**
     * The first element in iteration order, null when there is none.
     */
    public T first() {
        Iterator<T> it = collection.iterator();
        return it.hasNext() ? it.next() : null;
    }

}
