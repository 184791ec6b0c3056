package app.functions;

import base.FunctionalBase;

/**
 * Three-argument callback whose method is named apply, not invoke like its siblings.
 */
public interface ThreeArgFunction extends FunctionalBase {
    Object apply(Object arg1, Object arg2, Object arg3);
}
