/*
 * Wraps either a WebItem or a WebGoal for drawing, reading the tag or action, caption, ordering
 * and colour from whichever it holds, with fixed fallbacks for any other object. Identity is the
 * identifier string computed once at construction. So equals and hashCode ignore the wrapped
 * object, and sorting uses ordering, then identifier.
 */
package org.pelbelio.web.funnel.graph;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.pelbelio.elephant.entities.web.WebGoal;
import org.pelbelio.elephant.entities.web.WebItem;
import org.pelbelio.util.Comparison;

public class FunnelVertexDOT implements Comparable<FunnelVertexDOT> {

    private final Object item;
    private final String identifier;

    public FunnelVertexDOT(Object item) {
        this.item = item;
        // item is assigned first because getIdentifier reads it. The cached value keeps the hash
        // fixed while the vertex sits in the graph's sets.
        this.identifier = getIdentifier();
    }

    public String getIdentifier() {
        if (item instanceof WebItem webItem) {
            return webItem.getWebTag();
        }
        if (item instanceof WebGoal webGoal) {
            return webGoal.getGoalAction();
        }
        return "#";
    }

    public String getCaption() {
        if (item instanceof WebItem webItem) {
            return webItem.getCaption();
        }
        if (item instanceof WebGoal webGoal) {
            return webGoal.getCaption();
        }
        return "#";
    }

    public int getOrdering() {
        if (item instanceof WebItem webItem) {
            return webItem.getOrdering();
        }
        if (item instanceof WebGoal webGoal) {
            return webGoal.getOrdering();
        }
        return 0;
    }

    /**
     * Items are coloured by type and goals by one fixed colour. An item with a null type falls
     * past both tests and gets the same fallback as an unknown object.
     */
    public String getColor() {
        if (item instanceof WebItem webItem && webItem.getType() != null) {
            return switch (webItem.getType()) {
                case TARGET ->
                    "#1EBC30";
                case SOLUTION ->
                    "#10A3A3";
                case SERVICE ->
                    "#2185D0";
                case CHAIN ->
                    "#767676";
            };
        }
        if (item instanceof WebGoal) {
            return "#F2711C";
        }
        return "#";
    }

    /**
     * Merges nexts and goals into one unordered set. Goals and other objects return an immutable
     * empty set, so they never have outgoing edges.
     */
    public Set<Object> getNexts() {
        if (item instanceof WebItem webItem) {
            Set<Object> set = new HashSet<>();
            set.addAll(webItem.getNexts());
            set.addAll(webItem.getGoals());
            return set;
        }
        return Collections.EMPTY_SET;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 29 * hash + Objects.hashCode(this.identifier);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FunnelVertexDOT other = (FunnelVertexDOT) obj;
        return Objects.equals(this.identifier, other.identifier);
    }

    @Override
    public int compareTo(FunnelVertexDOT o) {
        return Comparison
                .ascendant()
                .compare(getOrdering(), o.getOrdering())
                .compare(getIdentifier(), o.getIdentifier())
                .get();
    }

}
