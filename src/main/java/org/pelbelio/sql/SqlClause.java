/*
 * Appends clauses to one JPQL string in call order, then runs it as a typed query on the
 * EntityManager of a Dao set beforehand. Nothing reorders clauses, so call select, from and
 * orderBy in that sequence.
 */
package org.pelbelio.sql;

import java.util.List;

import org.pelbelio.jpa.Dao;

/**
 * Builds a JPQL query, SELECT ... FROM ... ORDER BY ..., and runs it through a Dao.
 */
public class SqlClause {

    private final StringBuilder query = new StringBuilder();
    private Dao dao;

    public static SqlClause select(String select) {
        SqlClause clause = new SqlClause();
        clause.query.append("SELECT ").append(select);
        return clause;
    }

    public SqlClause from(String from) {
        query.append(" FROM ").append(from);
        return this;
    }

    public SqlClause orderBy(String orderBy) {
        query.append(" ORDER BY ").append(orderBy);
        return this;
    }

    public SqlClause dao(Dao dao) {
        this.dao = dao;
        return this;
    }

    public <T> List<T> resultList(Class<T> type) {
        // dao(...) must be called first; each call builds the query text afresh from the buffer.
        return dao.getEntityManager().createQuery(query.toString(), type).getResultList();
    }

}
