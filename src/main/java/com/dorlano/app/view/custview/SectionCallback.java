package com.dorlano.app.view.custview;

import android.view.View;

/**
 * Supplies SectionDecoration with the section name of an adapter position (null: none) and the
 * header view drawn for it.
 */
public interface SectionCallback {
    String getGroupName(int position);

    View getGroupView(int position);
}
