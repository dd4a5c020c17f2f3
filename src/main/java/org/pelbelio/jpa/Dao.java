package org.pelbelio.jpa;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.Persistence;

/**
 * Data access on one persistence unit. The unit's EntityManagerFactory is made once for the whole
 * process, with system properties overriding its settings; each Dao keeps an EntityManager of its
 * own open, so that lazy collections of what it read can still be loaded.
 */
public abstract class Dao {

    private static final Map<String, EntityManagerFactory> FACTORIES = new ConcurrentHashMap<>();

    private final EntityManager entityManager;

    protected Dao(String persistenceUnit) {
        entityManager = FACTORIES
                .computeIfAbsent(persistenceUnit, unit -> Persistence.createEntityManagerFactory(unit, System.getProperties()))
                .createEntityManager();
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

}
