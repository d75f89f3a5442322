package errors

/**
 * A file whose name the converter cannot take (a '|' in it); the message is the file name.
 */
class InvalidFileNameException(fileName: String) : Exception(fileName)
