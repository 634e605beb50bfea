/*
 * Four connection kinds: NOT_REACHABLE, WWAN, WIFI and ETHERNET.
 */
package com.quadarex.wedgit;

enum NetworkType {
    NOT_REACHABLE,
    WWAN,
    WIFI,
    ETHERNET
}
