/*
 * Shows two fixed sections on the search screen: hot words at position 0 and history at position
 * 1. Each section is a title above a wrap-around flexbox of word chips. Binding clears the flexbox
 * and builds one TextView per string from the matching list. Tapping a chip posts a
 * JUMP_SEARCH_KEY BusEvent carrying that word on the default EventBus.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.utils.UIUtils;
import com.google.android.flexbox.FlexboxLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 搜索界面的热词和历史纪录
 */
public class SearchRVAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Both lists are iterated at bind time, so they must be non-null, and changes show only after
     * the adapter rebinds.
     */
    private List<String> historyList,hotList;

    public SearchRVAdapter(Context context, List<String> historyList,List<String> hotList) {
        this.context = context;
        this.historyList = historyList;
        this.hotList = hotList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchHolder(View.inflate(context, R.layout.search_rcv_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchHolder searchHolder = (SearchHolder) holder;
        // a rebound holder still holds the words it showed before
        searchHolder.flexbox_layout.removeAllViews();
        // Only the history section turns on the clear button; the hot section does not touch the
        // button's visibility.
        if(position==0){
            searchHolder.tv_title.setText("热门搜索");
            for (String s : hotList) {
                TextView tvItem = createNewFlexItemTextView(s);
                searchHolder.flexbox_layout.addView(tvItem);
            }
        }else {
            searchHolder.tv_title.setText("历史搜索");
            searchHolder.tv_clear.setVisibility(View.VISIBLE);
            for (String s : historyList) {
                TextView tvItem = createNewFlexItemTextView(s);
                searchHolder.flexbox_layout.addView(tvItem);
            }
        }

    }

    //创建FlexItem
    private TextView createNewFlexItemTextView(String s) {
        TextView textView = new TextView(context);

        textView.setGravity(Gravity.CENTER);
        textView.setText(s);
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.gray_666));
        textView.setBackgroundResource(R.drawable.shape_for_serach_oval_key);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // s is captured per chip, so each listener posts its own word.
                EventBus.getDefault().post(new BusEvent(BusEvent.JUMP_SEARCH_KEY, s));
            }
        });
        int padding = UIUtils.dip2px(4);
        int paddingx = UIUtils.dip2px(10);
        // Relative padding places the start and end values on the leading and trailing sides for
        // the layout direction. Horizontal padding uses dip2px(10) and vertical padding uses
        // dip2px(4).
        ViewCompat.setPaddingRelative(textView,
                paddingx,
                padding,
                paddingx, padding);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = UIUtils.dip2px(9);
        // Margins use dip2px(9) on each side, dip2px(16) above and none below, which spaces chips
        // within and between flex lines.
        layoutParams.setMargins(margin, UIUtils.dip2px(16), margin, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    public int getItemCount() {
        // There are always two sections regardless of list sizes, so an empty list still gets its
        // title.
        return 2;
    }

    public static class SearchHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_clear;
        FlexboxLayout flexbox_layout;

        public SearchHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_clear = itemView.findViewById(R.id.tv_clear);
            flexbox_layout = itemView.findViewById(R.id.flexbox_layout);
        }
    }
}
