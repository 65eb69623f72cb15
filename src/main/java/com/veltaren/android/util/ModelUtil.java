package com.veltaren.android.util;

import com.veltaren.android.dao.model.PostProcessed;
import com.veltaren.android.helper.L;

import java.util.List;

/**
 * Runs postProcess on parsed model objects.
 */
public class ModelUtil {

    public static void postProcess(List<? extends PostProcessed> objects) {
        for (PostProcessed object : objects) {
            object.postProcess();
        }
    }

    /**
     * Post-processes a PostProcessed object, or each element of a collection; errors are logged.
     */
    public static void safePostProcess(Object object) {
        try {
            if (object instanceof PostProcessed) {
                ((PostProcessed) object).postProcess();
            } else if (object instanceof Iterable) {
                for (Object element : (Iterable<?>) object) {
                    safePostProcess(element);
                }
            }
        } catch (Throwable t) {
            L.e(t);
        }
    }
}
