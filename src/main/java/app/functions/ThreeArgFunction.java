/*
 * Kotlin function type whose apply maps three Objects to an Object.
 */
package app.functions;

import kotlin.Function;

public interface ThreeArgFunction extends Function {
    Object apply(Object arg1, Object arg2, Object arg3);
}
