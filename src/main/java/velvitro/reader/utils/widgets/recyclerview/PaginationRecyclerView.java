/*
 * A RecyclerView subclass whose three constructors only pass their arguments on to RecyclerView.
 * The forms taking an AttributeSet are what layout inflation calls, so the class can be declared
 * in XML.
 */
package velvitro.reader.utils.widgets.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list view of the section screens, declared by their layouts.
 */
public class PaginationRecyclerView extends RecyclerView {

    public PaginationRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PaginationRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginationRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
