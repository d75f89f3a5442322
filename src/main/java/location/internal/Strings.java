/*
 * Formats a template by replacing each %s with the next argument. It tolerates null arguments,
 * arguments whose toString throws, and a mismatch between placeholders and arguments, instead of
 * failing.
 */
package location.internal;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Strings {

    /**
     * Arguments are converted to strings in place first, so an array passed directly as args is
     * modified. A null becomes "null". A throwing toString is logged and replaced by the class
     * name, the identity hash and the exception class, inside angle brackets.
     */
    public static String lenientFormat(String template, Object... args) {
        for(int i = 0; i < args.length; ++i) {
            Object arg = args[i];
            String str;
            if(arg == null) {
                str = "null";
            } else {
                try {
                    str = arg.toString();
                } catch (Exception e) {
                    String objectToString = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectToString), e);
                    String exceptionClassName = e.getClass().getName();
                    str = "<" + objectToString + " threw " + exceptionClassName + ">";
                }
            }

            args[i] = str;
        }

        // Presizes the builder for the template plus about 16 characters per argument; it grows if
        // that falls short.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int lastIndex = 0;

        int placeholderIndex;
        int argIndex;
        // Stops at whichever runs out first. lenientFormat("a %s b %s", 1) gives "a 1 b %s",
        // leaving the unused placeholder as literal text.
        for(argIndex = 0; argIndex < args.length && (placeholderIndex = template.indexOf("%s", lastIndex)) != -1; ++argIndex) {
            builder.append(template, lastIndex, placeholderIndex);
            builder.append(args[argIndex]);
            lastIndex = placeholderIndex + 2;
        }

        builder.append(template, lastIndex, template.length());
        // Leftover arguments are appended in square brackets, so lenientFormat("x %s", 1, 2, 3)
        // gives "x 1 [2, 3]".
        if(argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex++]);

            while(argIndex < args.length) {
                builder.append(", ");
                builder.append(args[argIndex++]);
            }

            builder.append(']');
        }

        return builder.toString();
    }
}
