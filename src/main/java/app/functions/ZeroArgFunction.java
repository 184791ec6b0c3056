package app.functions;

import base.FunctionalBase;

/**
 * Callback shape that takes no arguments and returns an untyped result.
 */
public interface ZeroArgFunction extends FunctionalBase {
    Object invoke();
}
