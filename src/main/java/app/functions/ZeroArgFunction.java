/*
 * Kotlin function type whose invoke takes nothing and returns an Object.
 */
package app.functions;

import kotlin.Function;

public interface ZeroArgFunction extends Function {
    Object invoke();
}
