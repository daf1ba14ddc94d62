// Stand-in for Anko's org.jetbrains.anko.doAsync (library not served), written from the app's
// callers: OSSUtil and OSSVideoUtil start their upload loop with `doAsync { ... }`.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Daemon threads, so a task that blocks for ever (a queue's take()) never keeps the process alive.
 */
private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool { r ->
    Thread(r, "anko-async").apply { isDaemon = true }
}

/**
 * Runs [task] on a background thread and returns at once. An exception thrown by the task ends up
 * in the returned Future.
 */
fun <T> T.doAsync(task: () -> Unit): Future<Unit> = asyncExecutor.submit<Unit> { task() }
