package org.pelbelio.elephant.entities.web;

/**
 * The kind of a WebItem in the funnel.
 */
public enum WebItemType {
    TARGET, SOLUTION, SERVICE, CHAIN
}
