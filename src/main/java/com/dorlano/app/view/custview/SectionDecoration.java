/*
 * Adds pinned section headers to a RecyclerView, using names and views from a SectionCallback.
 * getItemOffsets reserves header room above the first item of each section. onDrawOver renders the
 * callback's header view as a bitmap over the list, pinned at the top and pushed up as the next
 * section arrives. A position whose name is null gets no header. Create it with Builder.of, set
 * the header height if needed, then call build.
 */
package com.dorlano.app.view.custview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class SectionDecoration extends RecyclerView.ItemDecoration {

    private int headerHeight;
    private boolean alignLeft;
    private SectionCallback callback;

    private SectionDecoration(SectionCallback callback){
        // The header height in pixels sizes both the reserved gap and the header bitmap; alignLeft
        // has no setter, so headers always start at paddingLeft.
        headerHeight = 80;
        alignLeft = true;
        this.callback = callback;
    }

    public static class Builder{
        SectionDecoration decoration;
        private Builder(SectionCallback callback){
            decoration = new SectionDecoration(callback);
        }

        public static Builder of(SectionCallback callback){
            return new Builder(callback);
        }

        public Builder setHeaderHeight(int headerHeight){
            // Changes the same instance that build returns, so calling this after build still
            // alters the decoration.
            decoration.headerHeight = headerHeight;
            return this;
        }

        public SectionDecoration build(){
            return decoration;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        String section = getSectionName(position);
        if( null == section ){
            return;
        }

        // isSectionStart already treats position 0 as a start, so the first check only saves a
        // callback call.
        if(position == 0 || isSectionStart(position)){
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();//可见item数
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getPaddingRight();
        int right = parent.getWidth() - paddingRight;
        String preSection = null;
        for(int i = 0; i < childCount; i++){
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String section = getSectionName(position);

            // At most one header is drawn per run of equal names among the visible children; the
            // first visible child with a name always qualifies, which keeps the current section's
            // header pinned.
            if( null == section ||  TextUtils.equals(section, preSection)){
                preSection = section;
                continue;
            }
            preSection = section;
            // The header's bottom sits at the child's top but never above headerHeight, so the
            // header is drawn at y 0 or lower.
            int sampleHeader = Math.max(headerHeight, child.getTop());
            int sectionYPos = sampleHeader;
            if(position + 1 < itemCount){
                String name = getSectionName(position + 1);
                // Push-up example: with a headerHeight of 80 and the last child of a section
                // having its bottom at 40, the header is drawn at 40 - 80 = -40, half scrolled
                // out.
                if(!section.equals(name) && child.getBottom() < sampleHeader) sectionYPos = child.getBottom();
            }

            View head = getSectionView(position);
            // A null header view stops drawing for every remaining visible child, not just this
            // one.
            if(null == head)return;
            head.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    headerHeight));
            head.setDrawingCacheEnabled(true);
            //属性不设置 导入不出去
            head.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Lays the header out at full list width and header height, so the bitmap spans from 0
            // to right whatever width was measured.
            head.layout(0, 0, right, headerHeight);
            head.buildDrawingCache();
            c.drawBitmap(head.getDrawingCache(),  (alignLeft ? paddingLeft : paddingLeft + (right - head.getMeasuredWidth())),
                    sectionYPos - headerHeight, null);
        }
    }

    /** 当前位置是否section起始位置*/
    private boolean isSectionStart(int position){
        if(position == 0)return true;
        String previousName = getSectionName(position - 1);
        String name = getSectionName(position);
        // TextUtils.equals treats two nulls as equal, so a null name that follows another null
        // name is not a start.
        return !TextUtils.equals(previousName, name);
    }

    private String getSectionName(int position){
        if(null != callback){
            return callback.getGroupName(position);
        }
        return null;
    }

    private View getSectionView(int position){
        if(null != callback){
            return callback.getGroupView(position);
        }
        return null;
    }

}
