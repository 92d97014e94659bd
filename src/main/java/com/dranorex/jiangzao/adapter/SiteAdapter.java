/*
 * Binds a list of Site entries to RecyclerView rows built from item_site. Each row shows the name,
 * the phone and one line made of the site and address joined together, plus a text-and-icon marker
 * when the entry's flag is the string "true". Holder looks up the views once per created row, and
 * onBindViewHolder only fills them. Tapping the row's iv_compile image opens SiteNewActivity with
 * extras that identify the tapped entry.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.entity.Site;
import com.dranorex.jiangzao.mine.activity.SiteNewActivity;

import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Site> list;
    private LayoutInflater inflater;

    public SiteAdapter(Context context, List<Site> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView while letting the RecyclerView add the view itself.
        return new Holder(inflater.inflate(R.layout.item_site, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder hold = (Holder) holder;
        final Site site = list.get(position);
        hold.tv_name.setText(site.getName());
        hold.tv_phone.setText(site.getPhone());
        // The two strings are joined with no separator between them.
        hold.tv_site.setText(site.getSite() + site.getAddress());
        // Only the exact string "true" shows the marker; any other value hides it. INVISIBLE keeps
        // the marker's space, so flagged and unflagged rows keep the same layout.
        if (site.getFlag().equals("true")) {
            hold.tv_flag.setVisibility(View.VISIBLE);
            hold.iv_yes.setVisibility(View.VISIBLE);
        } else {
            hold.tv_flag.setVisibility(View.INVISIBLE);
            hold.iv_yes.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on each bind and captures this position's Site, so a recycled row
        // always opens the entry it currently shows.
        hold.iv_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SiteNewActivity.class);
                // SiteNewActivity gets flag "3", if "1" and indent_id set to the site's id.
                intent.putExtra("flag", "3");
                intent.putExtra("if", "1");
                intent.putExtra("indent_id", site.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public LinearLayout ll;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_site;
        TextView tv_flag;
        ImageView iv_yes;
        ImageView iv_compile;

        public Holder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_site);
            tv_name = (TextView) itemView.findViewById(R.id.tv_item_site_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_item_site_phone);
            tv_site = (TextView) itemView.findViewById(R.id.tv_item_site_address);
            tv_flag = (TextView) itemView.findViewById(R.id.tv_item_site_yes);
            iv_yes = (ImageView) itemView.findViewById(R.id.iv_item_site_yes);
            iv_compile = (ImageView) itemView.findViewById(R.id.iv_item_site_address);
        }
    }

    /**
     * Callback contract for a row tap and a delete request, both reported by adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onDeleteClick(int position);
    }
}
