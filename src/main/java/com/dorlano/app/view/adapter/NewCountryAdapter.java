/*
 * Feeds a country picker list, where each row shows a country name, its area code prefixed with
 * "+", and a letter header on only one row per initial. getView fills mArrayMap lazily, mapping
 * each initial to the first position it drew with it, and that same map answers getInitialPosit
 * for jump-to-letter lookups. Drawing the last row sets mIsComplete, which getAllinitialList
 * requires before it returns the initials. Initials are known only for rows that getView has
 * already drawn.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.bean.CountryListRespBean;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NewCountryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Maps each initial to the first position drawn with it. Entries are only added when absent
     * and never replaced, so an initial's header position stays fixed once recorded.
     */
    private ArrayMap<String, Integer> mArrayMap;
    private List<CountryListRespBean.DataBean.CountryListBean> mDatas;
    private boolean mIsComplete = false;

    public NewCountryAdapter(@NonNull Context context,
                             @NonNull List<CountryListRespBean.DataBean.CountryListBean> datas) {
        this.mDatas = datas;
        this.mContext = context;
        mArrayMap = new ArrayMap<>();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.item_for_country, null);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.countryText = (TextView) convertView.findViewById(R.id.countryText);
            holder.numberText = (TextView) convertView.findViewById(R.id.numberText);
            holder.select_iv = (ImageView) convertView.findViewById(R.id.select_iv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CountryListRespBean.DataBean.CountryListBean bean = this.mDatas.get(position);
        String initial = bean.getInitial();
        boolean needShow = false;
        // Example: initials A, A, B drawn at 0, 1, 2 store A→0 and B→2. Row 1 finds A mapped to 0,
        // not to itself, so its header is hidden, while rows 0 and 2 show theirs. The recorded
        // position is whichever row with that initial getView reaches first.
        if (mArrayMap.containsKey(initial)) {
            int index = mArrayMap.get(initial);
            if (index == position) {
                needShow = true;
            } else {
                needShow = false;
            }
        } else {
            mArrayMap.put(initial, position);
            needShow = true;
        }
        holder.catalog.setText(initial);
        holder.catalog.setVisibility(needShow ? View.VISIBLE : View.GONE);
        holder.numberText.setText("+"+bean.getAreaCode());
        holder.countryText.setText(bean.getDirectoryCountryName());
        holder.select_iv.setVisibility(View.GONE);
        // Reaching the last index marks the initials as ready for getAllinitialList.
        if(position == mDatas.size() - 1){
            mIsComplete =true;
        }
        return convertView;
    }

    /**
     * call this method to set new data
     */
    public void setData(List<CountryListRespBean.DataBean.CountryListBean> datas) {
        // Resets the ready flag, so getAllinitialList fails until the new list has been drawn to
        // its last row; the initial map is left as it is.
        mIsComplete = false;
        this.mDatas = datas;
    }

    /**
     * call this method to get data index by initial
     */
    public int getInitialPosit(String initial) throws Exception {
        // A null initial throws NullPointerException; an initial not yet recorded by getView
        // throws a plain Exception.
        Preconditions.checkNotNull(initial,"getInitialPosit():intial not null!");
        if(!mArrayMap.containsKey(initial)){
            throw  new Exception("not Have this inital! please check!");
        }
        return  mArrayMap.get(initial);
    }

    /**
     * call this method to get all data Initial list
     */
    public List<String> getAllinitialList() {
        // Throws IllegalArgumentException until the last row has been drawn. The returned list
        // copies the map's keys in the map's own iteration order.
        Preconditions.checkArgument(mIsComplete == true,"data not ready!");
        Set<String> initials = mArrayMap.keySet();
        List<String> arrayList = new ArrayList<>();
        if(initials.size()>0){
            arrayList.addAll(initials);
        }
        return arrayList;
    }

    class ViewHolder {
        TextView catalog, countryText, numberText;
        ImageView select_iv;
    }


}
