/*
 * Maps asset type names to BaseLectureFragment subclasses and builds a fragment for a lecture by
 * reflection. The static block loads each viewer class by name, so its own static block calls
 * registerAssetView. createLectureFragment looks up the lecture's asset type, creates the matching
 * class through a public no-argument constructor, and falls back to
 * AssetNotSupportedLectureFragment for unregistered types.
 */
package com.veltaren.android.lecture;

import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.helper.L;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class LectureFragmentFactory {
    /**
     * Keys are exact, case-sensitive type strings; for example "EBook", "E-Book" and
     * "Presentation" all map to PDFLectureFragment.
     */
    public static HashMap<String, Class<? extends BaseLectureFragment>> viewers = new HashMap<String, Class<? extends BaseLectureFragment>>();

    static {
        try {
            // Class.forName initializes each class and runs its registration. All the loads share
            // one try, so a missing class skips every name after it.
            Class.forName("com.veltaren.android.lecture.VideoLectureFragment");
            Class.forName("com.veltaren.android.lecture.AudioLectureFragment");
            Class.forName("com.veltaren.android.lecture.PDFLectureFragment");
            Class.forName("com.veltaren.android.lecture.ArticleLectureFragment");
            Class.forName("com.veltaren.android.lecture.FileLectureFragment");
            Class.forName("com.veltaren.android.lecture.VideoMashupLectureFragment");
            Class.forName("com.veltaren.android.lecture.ImportContentLectureFragment");
        } catch (ClassNotFoundException e) {
            L.e(e);
        }
    }

    /**
     * Registers the fragment class for Udemy's asset type name
     *
     * @param assetName
     * @param mClass
     */
    public static void registerAssetView(final String assetName, final Class<? extends BaseLectureFragment> mClass) {
        // A second registration under the same name replaces the earlier class.
        viewers.put(assetName, mClass);
    }

    public static BaseLectureFragment createLectureFragment(final Lecture l, final IAssetCallback assetCallback) {
        BaseLectureFragment lectureFragment = null;

        final String type = l.getAssetType();
        // A null or unknown type finds no entry and falls through to
        // AssetNotSupportedLectureFragment.
        Class<? extends BaseLectureFragment> lectureFragmentClass = viewers.get(type);
        if (lectureFragmentClass != null) {
            Constructor<?>[] ctors = lectureFragmentClass.getConstructors();
            Constructor ctor = null;
            // getConstructors returns only public constructors; the loop stops at the first one
            // that takes no parameters.
            for (int i = 0; i < ctors.length; i++) {
                ctor = ctors[i];
                if (ctor.getGenericParameterTypes().length == 0) {
                    break;
                }
            }
            try {
                ctor.setAccessible(true);
                // A reflective failure is logged and the method returns null, so callers can
                // receive null for a registered type.
                lectureFragment = (BaseLectureFragment) ctor.newInstance();
            } catch (InstantiationException x) {
                L.e(x);
            } catch (InvocationTargetException x) {
                L.e(x);
            } catch (IllegalAccessException x) {
                L.e(x);
            }
        } else {
            lectureFragment = new AssetNotSupportedLectureFragment();
        }

        return lectureFragment;
    }
}
