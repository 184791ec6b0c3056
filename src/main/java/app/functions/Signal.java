/*
 * Marker Kotlin function type that declares no method of its own.
 */
package app.functions;

import kotlin.Function;

public interface Signal extends Function {
}
