/*
 * Seeds the test database once through native SQL, loads a FunnelGraph from those rows, and checks
 * the graph's answers against them. All tests share the one static graph, so putFunnel must run
 * before any of them, which @BeforeAll ensures. One test also registers a context in the
 * process-wide ElContextMap.
 */
package org.pelbelio.web.funnel.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.persistence.EntityManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.pelbelio.elephant.db.ElephantPU;
import org.pelbelio.elephant.entities.web.WebItem;
import org.pelbelio.elephant.entities.web.WebItemType;
import org.pelbelio.elephant.web.ElContext;
import org.pelbelio.elephant.web.ElContextMap;

/**
 * Each job on a small funnel in the test database: targets t1, t2; solution s1; chains c1, which
 * forms a cycle with s1, and m1, after t2 and s1; services v1 and v2, of the same ordering; and
 * the untyped "9 w". v1 has goals ask and buy; s1 has a goal named t2.
 */
class FunnelGraphTest {

    /**
     * Loaded only after the commit, so it is built from the seeded rows.
     */
    private static FunnelGraph graph;

    @BeforeAll
    static void putFunnel() {
        // A new ElephantPU gives its own EntityManager on the per-process factory of ElephantPU.
        EntityManager em = new ElephantPU().getEntityManager();
        em.getTransaction().begin();
        // Goals and nexts rows point at items by id, so they are cleared before the items.
        em.createNativeQuery("DELETE FROM webgoal").executeUpdate();
        em.createNativeQuery("DELETE FROM webitem_nexts").executeUpdate();
        em.createNativeQuery("DELETE FROM webitem").executeUpdate();
        // Each row is id, web tag, ordering and type. v2 and v1 share ordering 5 and v2 has the
        // lower id, so only sorting by web tag puts v1 first. "9 w" has a null type and a tag that
        // starts with a digit.
        Object[][] items = {{1, "t1", 1, "TARGET"}, {2, "t2", 2, "TARGET"}, {3, "s1", 3, "SOLUTION"}, {4, "c1", 4, "CHAIN"},
            {5, "v2", 5, "SERVICE"}, {6, "v1", 5, "SERVICE"}, {7, "m1", 6, "CHAIN"}, {8, "9 w", 7, null}};
        for (Object[] item : items) {
            // The caption is "Item " plus the tag, which the DOT test expects as the node label.
            run(em, "INSERT INTO webitem (id, webtag, caption, ordering, type) VALUES (?1, ?2, ?3, ?4, ?5)",
                    item[0], item[1], "Item " + item[1], item[2], item[3]);
        }
        // Edges as item ids, from then to: t1>s1, s1>c1, c1>s1 (the cycle), c1>v1, s1>v2, t2>m1,
        // s1>m1.
        for (int[] next : new int[][] {{1, 3}, {3, 4}, {4, 3}, {4, 6}, {3, 5}, {2, 7}, {3, 7}}) {
            run(em, "INSERT INTO webitem_nexts (webitem_id, nexts_id) VALUES (?1, ?2)", next[0], next[1]);
        }
        // Each goal is id, action, ordering and item id: buy (2) and ask (1) both belong to v1,
        // and t2 belongs to s1 while sharing the item t2's tag.
        Object[][] goals = {{1, "buy", 2, 6}, {2, "ask", 1, 6}, {3, "t2", 3, 3}};
        for (Object[] goal : goals) {
            run(em, "INSERT INTO webgoal (id, goalaction, caption, ordering, item_id) VALUES (?1, ?2, ?3, ?4, ?5)",
                    goal[0], goal[1], "Goal " + goal[1], goal[2], goal[3]);
        }
        em.getTransaction().commit();
        graph = FunnelGraph.load();
    }

    private static void run(EntityManager em, String sql, Object... values) {
        var query = em.createNativeQuery(sql);
        // Native query parameters are 1-based, so values[i] binds to ?(i+1).
        for (int i = 0; i < values.length; i++) {
            query.setParameter(i + 1, values[i]);
        }
        query.executeUpdate();
    }

    private static List<String> tags(Collection<FunnelVertex> vertices) {
        return vertices.stream().map(FunnelVertex::getWebTag).toList();
    }

    private static FunnelVertex v(String webTag) {
        return graph.getVertex(webTag);
    }

    /**
     * A fresh EntityManager returns an instance distinct from the graph's, so lookups with it
     * depend on WebItem's equality by id.
     */
    private static WebItem readElsewhere(long id) {
        return new ElephantPU().getEntityManager().find(WebItem.class, id);
    }

    @Test
    void loadsEveryItemWithEdgesToItsNexts() {
        // Eight items including the untyped one, and one edge per nexts row, seven in all.
        assertEquals(8, graph.vertexSet().size());
        Set<String> edges = graph.edgeSet().stream()
                .map(e -> e.getSource().getWebTag() + ">" + e.getTarget().getWebTag())
                .collect(Collectors.toSet());
        assertEquals(Set.of("t1>s1", "s1>c1", "c1>s1", "c1>v1", "s1>v2", "t2>m1", "s1>m1"), edges);
    }

    @Test
    void itemsByKindSortByOrderingThenWebTag() {
        // Within a kind, ordering decides first, then web tag: v1 and v2 both have ordering 5, so
        // v1 comes before v2.
        assertEquals(List.of("t1", "t2"), tags(graph.getTargets()));
        assertEquals(List.of("s1"), tags(graph.getSolutions()));
        assertEquals(List.of("v1", "v2"), tags(graph.getServices()));
        assertEquals(List.of("c1", "m1"), tags(graph.getChains()));
        // The null-type item is the only one isWrong accepts.
        assertEquals(List.of("9 w"), tags(graph.getItems(FunnelVertex::isWrong)));
    }

    @Test
    void looksUpByTagItemAndGoalAction() {
        assertEquals("s1", v("s1").getItem().getWebTag());
        assertNull(v("none"));
        // c1 read through another EntityManager still finds c1's vertex, since items compare by
        // id.
        assertEquals(v("c1"), graph.getVertex(readElsewhere(4)));
        assertEquals("Goal ask", graph.getGoal("ask").getCaption());
        assertNull(graph.getGoal("none"));
    }

    @Test
    void actsAsTheOneTypeOfTheNearestActors() {
        assertEquals(WebItemType.TARGET, graph.getBehaviour(v("t1").getItem()));
        // c1 stops at s1, so t1 behind it does not count, and the cycle s1, c1 ends.
        assertEquals(WebItemType.SOLUTION, FunnelGraph.behaveAs(readElsewhere(4)));
        // m1 follows t2, a target, and s1, a solution, so its nearest actors disagree and the
        // answer is null.
        assertNull(v("m1").getActingType(), "a target and a solution before it");
        assertNull(v("9 w").getActingType(), "no actor before it");
    }

    @Test
    void relationsOfAVertex() {
        assertEquals(List.of("c1", "v2", "m1"), tags(v("s1").getNexts()));
        // Walking back from v1 gives c1, then s1, then t1; the c1, s1 cycle is crossed once and t1
        // is the only target.
        assertEquals(List.of("t1"), tags(v("v1").getTargets()));
        assertEquals(List.of("t1"), tags(v("c1").getTargets()));
        assertEquals(List.of("s1"), tags(v("v1").getSolutions()));
        assertEquals(Set.of("v1", "v2"), Set.copyOf(tags(v("t1").getServices())));
        // Siblings share a kind: v1's other service is v2, and t1's other target is t2.
        assertEquals(List.of("v2"), tags(v("v1").getSiblings()));
        assertEquals(List.of("t2"), tags(v("t1").getSiblings()));
        // c1 is preceded and followed by s1 and followed by v1; compared as a set.
        assertEquals(Set.of("s1", "v1"), Set.copyOf(tags(v("c1").getNeighborOf())));
        assertTrue(v("m1").getTargets().isEmpty());
        assertTrue(v("t1").isActor() && v("t1").isTarget() && v("s1").isSolution() && v("v1").isService());
        assertTrue(v("c1").isChain() && !v("c1").isActor());
        assertTrue(v("9 w").isWrong() && !v("9 w").isActor());
    }

    @Test
    void goalActionsInTheirOrdering() {
        // ask has ordering 1 and buy ordering 2, so ask comes first even though buy has the lower
        // id.
        assertEquals(List.of("ask", "buy"), v("v1").getGoalActions());
    }

    @Test
    void webPathOfARegisteredContextElseNavigatedFromTheCurrentOne() {
        // The map is static, so this registration stays for any test that runs later in the same
        // JVM.
        ElContextMap.register("t1", new ElContext(new ElContext(null, "/shop"), "/home"));
        // With a registered context, the path is the full path: "/shop" then "/home".
        assertEquals("/shop/home", v("t1").getWebPath(() -> new ElContext(null, "/shop/offers")));
        // s1 has no registered context; "/shop/s1" is "/shop/offers" with its last segment
        // replaced by the tag, as navigateAndSet computes.
        assertEquals("/shop/s1", v("s1").getWebPath(() -> new ElContext(null, "/shop/offers")));
    }

    @Test
    void dotHasItemsAndGoalsColouredWithEdgesToNextsAndGoals() {
        StringWriter out = new StringWriter();
        FunnelGraphDOT.DOT(out);
        String dot = out.toString();
        assertTrue(dot.contains("t1 [ color=\"#1EBC30\" fontcolor=\"#FFFFFF\" label=\"Item t1\" style=\"filled\" ];"), dot);
        assertTrue(dot.contains("buy [ color=\"#F2711C\" fontcolor=\"#FFFFFF\" label=\"Goal buy\""), dot);
        // The tag "9 w" appears as the id _9_w, as Strings.identifier gives: the space becomes '_'
        // and the leading digit gets '_' before it. Its colour is a bare "#".
        assertTrue(dot.contains("_9_w [ color=\"#\" fontcolor=\"#FFFFFF\" label=\"Item 9 w\""), dot);
        // The goal t2 is the item t2's node.
        assertFalse(dot.contains("Goal t2"), dot);
        // The edge s1 -> t2 goes from s1 to its goal t2, which is drawn on the item t2's node.
        for (String edge : List.of("t1 -> s1;", "c1 -> v1;", "v1 -> buy;", "v1 -> ask;", "s1 -> t2;")) {
            assertTrue(dot.contains(edge), edge);
        }
    }

}
