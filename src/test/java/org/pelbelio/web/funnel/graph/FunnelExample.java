package org.pelbelio.web.funnel.graph;

import java.io.OutputStreamWriter;
import java.io.Writer;

import org.pelbelio.elephant.context.IConstructor;
import org.pelbelio.elephant.web.ElContext;
import org.pelbelio.elephant.web.ElContextMap;

/**
 * Prints what the library answers about the funnel in the database, then the funnel as DOT.
 * Argument: the action of a goal to look up.
 */
public class FunnelExample {

    public static void main(String[] args) throws Exception {
        ElContextMap.register("home", new ElContext(new ElContext(null, "/shop"), "/home"));
        IConstructor constructor = () -> new ElContext(null, "/shop/offers");
        FunnelGraph graph = FunnelGraph.load();
        for (FunnelVertex v : graph.getItems(v -> true)) {
            System.out.println(v.getWebTag() + ": acts as " + v.getActingType()
                    + ", targets " + tags(v.getTargets()) + ", solutions " + tags(v.getSolutions())
                    + ", services " + tags(v.getServices()) + ", siblings " + tags(v.getSiblings())
                    + ", neighbours " + tags(v.getNeighborOf()) + ", goals " + v.getGoalActions()
                    + ", path " + v.getWebPath(constructor));
        }
        String action = args.length > 0 ? args[0] : "buy";
        System.out.println("goal " + action + ": " + (graph.getGoal(action) == null ? null : graph.getGoal(action).getCaption()));
        Writer out = new OutputStreamWriter(System.out);
        FunnelGraphDOT.DOT(out);
        out.flush();
        // Hibernate's connection pool keeps a thread running.
        System.exit(0);
    }

    private static String tags(java.util.Set<FunnelVertex> vertices) {
        return vertices.stream().map(FunnelVertex::getWebTag).toList().toString();
    }

}
