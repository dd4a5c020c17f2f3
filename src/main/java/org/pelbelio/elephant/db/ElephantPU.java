package org.pelbelio.elephant.db;

import org.pelbelio.jpa.Dao;

/**
 * Dao on the application's database, persistence unit ElephantPU.
 */
public class ElephantPU extends Dao {

    public ElephantPU() {
        super("ElephantPU");
    }

}
