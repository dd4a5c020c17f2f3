package org.pelbelio.elephant.entities.web;

import java.util.List;
import java.util.Objects;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;

/**
 * An item of the sales funnel, leading to its nexts. Equality and hash depend only on the id, so
 * the same row read through another EntityManager is equal.
 */
@Entity
public class WebItem {

    @Id
    private Long id;
    private String webTag;
    private String caption;
    private int ordering;
    // Null for an item that has no kind yet.
    @Enumerated(EnumType.STRING)
    private WebItemType type;
    @ManyToMany
    @JoinTable(name = "WebItem_nexts")
    private List<WebItem> nexts;
    @OneToMany
    @JoinColumn(name = "item_id")
    @OrderBy("ordering")
    private List<WebGoal> goals;

    public String getWebTag() {
        return webTag;
    }

    public String getCaption() {
        return caption;
    }

    public int getOrdering() {
        return ordering;
    }

    public WebItemType getType() {
        return type;
    }

    public List<WebItem> getNexts() {
        return nexts;
    }

    public List<WebGoal> getGoals() {
        return goals;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + Objects.hashCode(this.id);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final WebItem other = (WebItem) obj;
        return Objects.equals(this.id, other.id);
    }

}
