/*
 * Wraps one WebItem as a vertex of a FunnelGraph and answers funnel questions by walking that
 * graph. The funnel runs from targets through solutions to services. Targets look downstream for
 * solutions and services, services look upstream for solutions and targets, and solutions look
 * both ways. Chain and untyped items have no role of their own and borrow one from their actor
 * predecessors through getActingType, which every role query calls first. Identity rests only on
 * the wrapped item, so lookups can build fresh vertices that match the stored ones.
 */
package org.pelbelio.web.funnel.graph;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.jgrapht.Graphs;
import org.pelbelio.collections.CollectionUtil;
import org.pelbelio.elephant.context.IConstructor;
import org.pelbelio.elephant.entities.web.WebItem;
import org.pelbelio.elephant.entities.web.WebItemType;
import org.pelbelio.elephant.web.ElContext;
import org.pelbelio.elephant.web.ElContextMap;
import org.pelbelio.elephant.web.tags.TagsServlet;
import org.pelbelio.graph.GraphUtil;
import org.pelbelio.util.Comparison;

public class FunnelVertex implements Comparable<FunnelVertex> {

    private final FunnelGraph graph;
    private final WebItem item;

    public FunnelVertex(FunnelGraph graph, WebItem item) {
        this.graph = graph;
        this.item = item;
    }

    /**
     * Actors are target, solution and service items; chain and untyped items are not.
     */
    public boolean isActor() {
        return !isChain() && !isWrong();
    }

    public boolean isTarget() {
        return WebItemType.TARGET.equals(item.getType());
    }

    public boolean isSolution() {
        return WebItemType.SOLUTION.equals(item.getType());
    }

    public boolean isService() {
        return WebItemType.SERVICE.equals(item.getType());
    }

    public boolean isChain() {
        return WebItemType.CHAIN.equals(item.getType());
    }

    public boolean isWrong() {
        return item.getType() == null;
    }

    public String getWebTag() {
        return item.getWebTag();
    }

    /**
     * Non-actor vertices act as the single type of their nearest actor
     * predecessors, or as nothing when that type is ambiguous.
     */
    public WebItemType getActingType() {
        if (isActor()) {
            return item.getType();
        }
        // Collects the distinct types of the actor predecessors found. For example, predecessors
        // SOLUTION and SOLUTION give {SOLUTION}, while SOLUTION and SERVICE give two types, and
        // the method then returns null.
        Set<WebItemType> types = GraphUtil
                .deepPredecessorListOf(graph, this, (FunnelVertex v) -> v.isActor(), (FunnelVertex v) -> v.isActor())
                .stream()
                .map((FunnelVertex v) -> v.getItem().getType())
                .collect(Collectors.toSet());
        // The test holds only for exactly one type, and a lone CHAIN type still yields null.
        if (!types.isEmpty() && types.size() <= 1) {
            WebItemType type = CollectionUtil.from(types).first();
            if (WebItemType.CHAIN.equals(type)) {
                return null;
            }
            return type;
        }
        return null;
    }

    public Set<FunnelVertex> getNexts() {
        return Graphs.successorListOf(graph, this).stream().collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Targets, and vertices with no acting type, get an immutable empty set.
     */
    public Set<FunnelVertex> getTargets() {
        WebItemType type = getActingType();
        if (type == null) {
            return Collections.EMPTY_SET;
        }
        return switch (type) {
            case SOLUTION, SERVICE ->
                GraphUtil.deepPredecessorListOf(graph, this, (FunnelVertex v) -> v.isTarget());
            default ->
                Collections.EMPTY_SET;
        };
    }

    public Set<FunnelVertex> getSolutions() {
        WebItemType type = getActingType();
        if (type == null) {
            return Collections.EMPTY_SET;
        }
        return switch (type) {
            case SERVICE ->
                GraphUtil.deepPredecessorListOf(graph, this, (FunnelVertex v) -> v.isSolution());
            case TARGET ->
                GraphUtil.deepSuccessorListOf(graph, this, (FunnelVertex v) -> v.isSolution());
            default ->
                Collections.EMPTY_SET;
        };
    }

    public Set<FunnelVertex> getServices() {
        WebItemType type = getActingType();
        if (type == null) {
            return Collections.EMPTY_SET;
        }
        return switch (type) {
            case SOLUTION, TARGET ->
                GraphUtil.deepSuccessorListOf(graph, this, (FunnelVertex v) -> v.isService());
            default ->
                Collections.EMPTY_SET;
        };
    }

    /**
     * On a directed graph neighborSetOf covers both predecessors and successors. The vertex itself
     * is filtered out, and the result is an unordered HashSet.
     */
    public Set<FunnelVertex> getNeighborOf() {
        return Graphs.neighborSetOf(graph, this)
                .stream()
                .filter((v) -> !v.equals(this))
                .collect(Collectors.toSet());
    }

    /**
     * Siblings share a parent one level up the funnel. A service's siblings are the other services
     * of its solutions, a solution's are the other solutions of its targets, and a target's are
     * every other target in the graph. Results are sorted by compareTo.
     */
    public Set<FunnelVertex> getSiblings() {
        WebItemType type = getActingType();
        if (type == null) {
            return Collections.EMPTY_SET;
        }
        return switch (type) {
            case SERVICE ->
                getSolutions()
                        .stream()
                        .flatMap((FunnelVertex v) -> v.getServices().stream())
                        .filter((FunnelVertex v) -> !v.equals(this))
                        .collect(Collectors.toCollection(TreeSet::new));
            case SOLUTION ->
                getTargets()
                        .stream()
                        .flatMap((FunnelVertex v) -> v.getSolutions().stream())
                        .filter((FunnelVertex v) -> !v.equals(this))
                        .collect(Collectors.toCollection(TreeSet::new));
            case TARGET ->
                graph.getTargets().stream().filter((FunnelVertex v) -> !v.equals(this)).collect(Collectors.toCollection(TreeSet::new));
            default ->
                Collections.EMPTY_SET;
        };
    }

    public WebItem getItem() {
        return item;
    }

    public List<String> getGoalActions() {
        return item
                .getGoals()
                .stream()
                .map(g -> g.getGoalAction())
                .toList();
    }

    /**
     * Prefers the full path of the context registered for the web tag. Otherwise
     * TagsServlet.navigateAndSet resolves the path from the constructor's current context path,
     * which then needs a non-null constructor.
     */
    public String getWebPath(IConstructor constructor) {
        ElContext context = ElContextMap.getContextFromWebTag(item.getWebTag());
        if (context != null) {
            return context.getFullPath();
        }
        return TagsServlet.navigateAndSet(item.getWebTag(), constructor.getCurrentContext().getPath());
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + Objects.hashCode(this.item);
        return hash;
    }

    /**
     * Only the item decides equality and the hash, so the graph reference is ignored.
     */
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
        final FunnelVertex other = (FunnelVertex) obj;
        return Objects.equals(this.item, other.item);
    }

    /**
     * Sorts by ordering, then by web tag. Two different items that tie on both compare as equal,
     * and a TreeSet keeps just one of them.
     */
    @Override
    public int compareTo(FunnelVertex o) {
        return Comparison
                .ascendant()
                .compare(item.getOrdering(), o.getItem().getOrdering())
                .compare(item.getWebTag(), o.getItem().getWebTag())
                .get();
    }

}
