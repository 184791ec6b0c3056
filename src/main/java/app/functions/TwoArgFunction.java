/*
 * Kotlin function type whose invoke maps two Objects to an Object.
 */
package app.functions;

import kotlin.Function;

public interface TwoArgFunction extends Function {
    Object invoke(Object arg1, Object arg2);
}
