package org.pelbelio.web.funnel.graph;

import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jgrapht.Graphs;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleDirectedGraph;
import org.jgrapht.nio.Attribute;
import org.jgrapht.nio.DefaultAttribute;
import org.pelbelio.elephant.db.ElephantPU;
import org.pelbelio.elephant.entities.web.WebGoal;
import org.pelbelio.elephant.entities.web.WebItem;
import org.pelbelio.graph.GraphUtil;
import org.pelbelio.jpa.Dao;
import org.pelbelio.sql.SqlClause;
import org.pelbelio.string.Strings;
import org.pelbelio.util.Cached;

public class FunnelGraphDOT extends SimpleDirectedGraph<FunnelVertexDOT, DefaultEdge> {

    private void addVertices() {
        SqlClause.select("wi").from("WebItem wi").orderBy("ordering").dao(dao.get()).resultList(WebItem.class).forEach(item -> addVertex(new FunnelVertexDOT(item)));
        SqlClause.select("wg").from("WebGoal wg").orderBy("ordering").dao(dao.get()).resultList(WebGoal.class).forEach(goal -> addVertex(new FunnelVertexDOT(goal)));
    }

    private void addEdges() {
        // Goals return an empty nexts set, so edges only leave items, and nexts that were not
        // loaded as vertices are skipped.
        vertexSet().stream().sorted().forEach(vertex -> vertex.getNexts().forEach(item -> {
            FunnelVertexDOT vitem = new FunnelVertexDOT(item);
            if (containsVertex(vitem)) {
                Graphs.addEdgeWithVertices(this, vertex, vitem);
            }
        }));
    }

    public static void DOT(Writer w) {
        // Each vertex id passes through Strings.identifier. The attributes go into a LinkedHashMap
        // so they keep the order color, fontcolor, label.
        GraphUtil.toDOT(w, FunnelGraphDOT.load(), fi -> Strings.identifier(fi.getIdentifier()), fi -> {
            Map<String, Attribute> attrs = new LinkedHashMap<>();
            attrs.put("color", DefaultAttribute.createAttribute(fi.getColor()));
            attrs.put("fontcolor", DefaultAttribute.createAttribute("#FFFFFF"));
            attrs.put("label", DefaultAttribute.createAttribute(fi.getCaption()));
            return attrs;
        });
    }

    public static FunnelGraphDOT load() {
        return new FunnelGraphDOT();
    }

    private FunnelGraphDOT() {
        super(DefaultEdge.class);
        addVertices();
        addEdges();
    }

    protected final Cached<Dao> dao = Cached.instance(() -> new ElephantPU());
}
