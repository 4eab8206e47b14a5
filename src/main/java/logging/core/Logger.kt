package logging.core

import timber.log.Timber

/**
 * Logging through Timber.
 */
object Logger {

    fun warn(message: String) = Timber.w(message)

    fun error(throwable: Throwable, message: String) = Timber.e(throwable, message)
}
