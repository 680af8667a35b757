/*
 * Supplies a ListView with one row per treatment, each row showing the item's title on an
 * alternating background. The list arrives through setData and is kept by reference. Rows are
 * inflated once and then recycled through a ViewHolder stored in the view's tag.
 */
package com.melbeLio.e_coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbeLio.R;
import com.melbeLio.bean.SupremeListResponse;

import java.util.List;

class SupremeListAdapter extends BaseAdapter {

    private List<SupremeListResponse.SupremeTreatment> mSupremeTreatmentList;
    private Context mContext;


    public SupremeListAdapter(Context context) {
        mContext = context;
        if (context != null) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        // Reports zero until setData has supplied a list, so the ListView draws no rows before the
        // data arrives.
        return mSupremeTreatmentList == null ? 0 : mSupremeTreatmentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSupremeTreatmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A row is inflated only when there is no recycled view; the holder keeps the title view
        // so that reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_supreme_treatment_list, null);
            holder.title = (TextView) view.findViewById(R.id.tv_supreme_item_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.title.setText(mSupremeTreatmentList.get(position).getTitle());

        // alternate row backgrounds
        if (position % 2 == 0) {
            // Even positions (0, 2, 4…) take the white colour and odd ones the black. The colour
            // is set on every bind because a recycled view still carries the colour of its
            // previous position.
            view.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_bg_white));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_bg_black));
        }
        return view;
    }

    LayoutInflater mLayoutInflater;

    public void setData(List<SupremeListResponse.SupremeTreatment> supreme_treatment) {
        // A null list is ignored, so the rows already shown stay. Otherwise the caller's list
        // object itself is kept, and later changes to it show after the next notifyDataSetChanged.
        if (supreme_treatment != null) {
            mSupremeTreatmentList = supreme_treatment;
            notifyDataSetChanged();
        }
    }

    final static class ViewHolder {
        private TextView title;
    }
}
