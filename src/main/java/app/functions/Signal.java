package app.functions;

import base.FunctionalBase;

/**
 * Marker interface that declares no methods beyond those of FunctionalBase.
 */
public interface Signal extends FunctionalBase {
}
