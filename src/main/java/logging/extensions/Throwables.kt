package logging.extensions

import timber.log.Timber

/** Logs this throwable as an error with the message. */
fun Throwable.e(message: String) = Timber.e(this, message)
