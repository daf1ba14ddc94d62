// Stand-in for Anko's org.jetbrains.anko.AnkoLogger (library not served), written from the app's
// callers: OSSUtil and OSSVideoUtil only implement it and call none of its logging helpers.
package org.jetbrains.anko

/**
 * Marker for classes that log through Anko. Nothing is abstract, so implementing it costs nothing.
 */
interface AnkoLogger
