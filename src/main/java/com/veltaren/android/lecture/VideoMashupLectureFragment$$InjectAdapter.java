/*
 * Dagger binding that builds a VideoMashupLectureFragment and fills its injected fields. The
 * linker first calls attach, which resolves the Picasso binding and the members-only binding of
 * VideoLectureFragment. getDependencies reports both as members-injection dependencies. get
 * constructs a fresh fragment and passes it to injectMembers, which sets picasso and then lets the
 * supertype binding fill the superclass's fields.
 */
package com.veltaren.android.lecture;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding<VideoMashupLectureFragment> implementation which injects the
 * VideoMashupLectureFragment class.
 */
public final class VideoMashupLectureFragment$$InjectAdapter extends Binding<VideoMashupLectureFragment> implements MembersInjector<VideoMashupLectureFragment>, Provider<VideoMashupLectureFragment> {
    private Binding<Picasso> picasso;
    private Binding<VideoLectureFragment> supertype;

    public VideoMashupLectureFragment$$InjectAdapter() {
        // The provide key is the bare class name, and the members key carries the members/ prefix;
        // false marks the binding as not a singleton, so each get returns a new fragment.
        super("com.veltaren.android.lecture.VideoMashupLectureFragment", "members/com.veltaren.android.lecture.VideoMashupLectureFragment", false, VideoMashupLectureFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        picasso = (Binding<Picasso>)linker.requestBinding("com.squareup.picasso.Picasso", VideoMashupLectureFragment.class, getClass().getClassLoader());
        supertype = (Binding<VideoLectureFragment>)linker.requestBinding("members/com.veltaren.android.lecture.VideoLectureFragment", VideoMashupLectureFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(picasso);
        injectMembersBindings.add(supertype);
    }

    @Override
    public VideoMashupLectureFragment get() {
        VideoMashupLectureFragment result = new VideoMashupLectureFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(VideoMashupLectureFragment object) {
        object.picasso = picasso.get();
        supertype.injectMembers(object);
    }

}
