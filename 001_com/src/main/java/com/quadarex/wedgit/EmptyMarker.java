/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.quadarex.wedgit;

public interface EmptyMarker {
}
