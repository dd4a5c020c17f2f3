package org.pelbelio.graph;

import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jgrapht.Graph;
import org.jgrapht.Graphs;
import org.jgrapht.nio.Attribute;
import org.jgrapht.nio.DefaultAttribute;
import org.jgrapht.nio.dot.DOTExporter;

/**
 * Walks and exports of JGraphT graphs.
 */
public class GraphUtil {

    /**
     * Every vertex from which v can be reached, v aside, that passes filter.
     */
    public static <V, E> Set<V> deepPredecessorListOf(Graph<V, E> graph, V v, Predicate<V> filter) {
        return deepPredecessorListOf(graph, v, filter, (V w) -> false);
    }

    /**
     * As above, but the walk goes back no further than a vertex that passes stop.
     */
    public static <V, E> Set<V> deepPredecessorListOf(Graph<V, E> graph, V v, Predicate<V> filter, Predicate<V> stop) {
        return walk(v, filter, stop, (V w) -> Graphs.predecessorListOf(graph, w));
    }

    /**
     * Every vertex that can be reached from v, v aside, that passes filter.
     */
    public static <V, E> Set<V> deepSuccessorListOf(Graph<V, E> graph, V v, Predicate<V> filter) {
        return walk(v, filter, (V w) -> false, (V w) -> Graphs.successorListOf(graph, w));
    }

    private static <V> Set<V> walk(V v, Predicate<V> filter, Predicate<V> stop, Function<V, List<V>> step) {
        Set<V> seen = new LinkedHashSet<>(List.of(v));
        Set<V> found = new LinkedHashSet<>();
        Deque<V> queue = new ArrayDeque<>(List.of(v));
        while (!queue.isEmpty()) {
            for (V w : step.apply(queue.poll())) {
                if (seen.add(w)) {
                    if (filter.test(w)) {
                        found.add(w);
                    }
                    if (!stop.test(w)) {
                        queue.add(w);
                    }
                }
            }
        }
        return found;
    }

    /**
     * Writes the graph in Graphviz DOT, nodes drawn filled in their colour.
     */
    public static <V, E> void toDOT(Writer writer, Graph<V, E> graph, Function<V, String> ids, Function<V, Map<String, Attribute>> attributes) {
        DOTExporter<V, E> exporter = new DOTExporter<>(ids);
        exporter.setVertexAttributeProvider(v -> {
            Map<String, Attribute> attrs = new LinkedHashMap<>(attributes.apply(v));
            attrs.put("style", DefaultAttribute.createAttribute("filled"));
            return attrs;
        });
        exporter.exportGraph(graph, writer);
    }

}
