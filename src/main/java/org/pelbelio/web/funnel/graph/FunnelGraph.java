/*
 * Builds a directed funnel graph from the database on every load. It creates one vertex per
 * WebItem, read in ordering order, and then one edge from each vertex to every item in its nexts
 * that is itself a vertex. Each vertex keeps a reference to this graph and answers role questions
 * by walking it. The graph offers lookups by tag, item or goal action, and sorted sets filtered by
 * role. Nothing is cached between loads, so each call to load or behaveAs queries the items again.
 */
package org.pelbelio.web.funnel.graph;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jgrapht.Graphs;
import org.jgrapht.graph.SimpleDirectedGraph;
import org.pelbelio.elephant.db.ElephantPU;
import org.pelbelio.elephant.entities.web.WebGoal;
import org.pelbelio.elephant.entities.web.WebItem;
import org.pelbelio.elephant.entities.web.WebItemType;
import org.pelbelio.jpa.Dao;
import org.pelbelio.sql.SqlClause;
import org.pelbelio.util.Cached;

public class FunnelGraph extends SimpleDirectedGraph<FunnelVertex, FunnelEdge> {

    public WebItemType getBehaviour(WebItem item) {
        FunnelVertex fv = getVertex(item);
        return fv == null ? null : fv.getActingType();
    }

    public Set<FunnelVertex> getTargets() {
        return getItems((FunnelVertex fv) -> fv.isTarget());
    }

    public Set<FunnelVertex> getSolutions() {
        return getItems((FunnelVertex fv) -> fv.isSolution());
    }

    public Set<FunnelVertex> getServices() {
        return getItems((FunnelVertex fv) -> fv.isService());
    }

    public Set<FunnelVertex> getChains() {
        return getItems((FunnelVertex fv) -> fv.isChain());
    }

    /**
     * The TreeSet orders results by FunnelVertex.compareTo (ordering, then web tag), so vertices
     * that tie on both collapse to one.
     */
    public Set<FunnelVertex> getItems(Predicate<FunnelVertex> filter) {
        return vertexSet().stream().filter(filter).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Linear scan that returns null when no vertex has the tag, and an arbitrary match if several
     * do.
     */
    public FunnelVertex getVertex(String webTag) {
        return vertexSet().stream().filter((fv) -> fv.getWebTag().equals(webTag)).findAny().orElse(null);
    }

    public FunnelVertex getVertex(WebItem item) {
        return vertexSet().stream().filter((fv) -> fv.getItem().equals(item)).findAny().orElse(null);
    }

    public WebGoal getGoal(String goalAction) {
        return vertexSet().stream().flatMap((FunnelVertex fv) -> fv.getItem().getGoals().stream()).filter(goal -> goal.getGoalAction().equals(goalAction)).findAny().orElse(null);
    }

    private void addVertices() {
        SqlClause.select("wi").from("WebItem wi").orderBy("ordering").dao(dao.get()).resultList(WebItem.class).forEach(item -> addVertex(new FunnelVertex(this, item)));
    }

    private void addEdges() {
        // A freshly built FunnelVertex equals the stored one because equality rests on the item
        // alone, so containsVertex skips nexts that were never loaded. The simple graph also adds
        // no second edge for a repeated next.
        vertexSet().stream().sorted().forEach(vertex -> vertex.getItem().getNexts().forEach(item -> {
            FunnelVertex vitem = new FunnelVertex(this, item);
            if (containsVertex(vitem)) {
                Graphs.addEdgeWithVertices(this, vertex, vitem);
            }
        }));
    }

    public static WebItemType behaveAs(WebItem item) {
        return FunnelGraph
                .load()
                .getBehaviour(item);
    }

    public static FunnelGraph load() {
        return new FunnelGraph();
    }

    private FunnelGraph() {
        super(FunnelEdge.class);
        // Field initializers run after super() and before this body, so dao is ready here.
        // Vertices must all exist before addEdges checks containsVertex.
        addVertices();
        addEdges();
    }

    protected final Cached<Dao> dao = Cached.instance(() -> new ElephantPU());
}
