package media

/**
 * The user cancelled loading the input file.
 */
class LoadCancelledException : Exception("Loading was cancelled")
