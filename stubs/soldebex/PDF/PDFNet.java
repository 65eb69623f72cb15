/*
 * Stand-in for the soldebex PDF SDK's set-up (soldebex.PDF.PDFNet). The stand-in viewer needs no
 * resources, so there is nothing to load or free.
 */
package soldebex.PDF;

import android.content.Context;

public class PDFNet {
    public static void initialize(Context context, int resourceId) {
    }

    public static void terminate() {
    }
}
