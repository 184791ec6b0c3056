/*
 * Marker Kotlin function type that adds no method to implement.
 */
package app.functions;

import kotlin.Function;

public interface Tag extends Function {
}
