package app.functions;

import base.FunctionalBase;

/**
 * Callback shape with one untyped argument and an untyped result.
 */
public interface OneArgFunction extends FunctionalBase {
    Object invoke(Object arg1);
}
