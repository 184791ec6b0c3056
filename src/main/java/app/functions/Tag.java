package app.functions;

import base.FunctionalBase;

/**
 * Method-less marker, distinct from Signal only by its type.
 */
public interface Tag extends FunctionalBase {
}
