/*
 * A JPA entity for one goal row, exposed only through getters; its id is the primary key.
 */
package org.pelbelio.elephant.entities.web;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

/**
 * A goal of a WebItem, named by its action.
 */
@Entity
public class WebGoal {

    @Id
    private Long id;
    private String goalAction;
    private String caption;
    /**
     * The key by which WebItem sorts its goals list.
     */
    private int ordering;

    public String getGoalAction() {
        return goalAction;
    }

    public String getCaption() {
        return caption;
    }

    public int getOrdering() {
        return ordering;
    }

}
