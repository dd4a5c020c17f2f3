/*
 * Exposes each funnel edge's endpoints publicly as FunnelVertex by casting the source and target
 * that DefaultEdge holds.
 */
package org.pelbelio.web.funnel.graph;

import org.jgrapht.graph.DefaultEdge;

public class FunnelEdge extends DefaultEdge {

    @Override
    public FunnelVertex getTarget() {
        return (FunnelVertex) super.getTarget();
    }

    @Override
    public FunnelVertex getSource() {
        return (FunnelVertex) super.getSource();
    }

}
