/*
 * Kotlin function type whose invoke maps one Object to an Object.
 */
package app.functions;

import kotlin.Function;

public interface OneArgFunction extends Function {
    Object invoke(Object arg1);
}
