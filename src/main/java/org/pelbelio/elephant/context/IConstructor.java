package org.pelbelio.elephant.context;

import org.pelbelio.elephant.web.ElContext;

/**
 * What builds the page being served; the library's caller hands it in.
 */
public interface IConstructor {

    ElContext getCurrentContext();

}
