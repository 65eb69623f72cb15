/*
 * Stand-in for the soldebex PDF SDK's error (soldebex.Common.PDFNetException).
 */
package soldebex.Common;

public class PDFNetException extends Exception {
    public PDFNetException(String message, Throwable cause) {
        super(message, cause);
    }
}
