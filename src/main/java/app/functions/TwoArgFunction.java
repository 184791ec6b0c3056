package app.functions;

import base.FunctionalBase;

/**
 * Callback shape with two untyped arguments and an untyped result.
 */
public interface TwoArgFunction extends FunctionalBase {
    Object invoke(Object arg1, Object arg2);
}
