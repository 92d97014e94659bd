/*
 * Supplies the rows of a product's comment list. Each row shows a Comment's name, time, content
 * and type text, an image in a circular view and, when the comment has evaluation images, a
 * four-column grid of them. getView inflates item_shop_comment only when no recycled row is
 * offered and caches the child views in a Holder stored as the row's tag. It rewrites every field
 * on each call, so a reused row never keeps text or images from the position it showed before.
 * getCount and getItem read the list passed to the constructor directly.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.photo.CircleImageView;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.entity.Comment;

import java.util.ArrayList;
import java.util.List;

//商品详情中晒图晒单
public class ShopCommentAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> list;
    /**
     * Built once from the constructor's context and reused by every getView call that has to
     * inflate a row.
     */
    private LayoutInflater inflater;

    public ShopCommentAdapter(Context context, List<Comment> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it follows the row's place in the list, not any field
        // of the Comment.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means nothing can be recycled, so the row is inflated and its views
        // are looked up once; later calls fetch the same Holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop_comment, null);
            holder = new Holder();
            holder.iv = (CircleImageView) convertView.findViewById(R.id.iv_item_shop_comment);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_shop_comment_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_shop_comment_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_item_shop_comment_context);
            holder.ll_evalimages = (LinearLayout) convertView.findViewById(R.id.ll_evalimages);
            holder.rv_evalimages = (RecyclerView) convertView.findViewById(R.id.rv_evalimages);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_item_shop_comment_type);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Comment comment = list.get(position);
        String name = comment.getTitle();
        // An empty title shows the fixed text 匿名 (anonymous) instead of a blank name.
        if (BMStrUtil.isEmpty(name)) {
            holder.tv_name.setText("匿名");
        } else {
            holder.tv_name.setText(name);
        }
        holder.tv_time.setText(comment.getTime());
        holder.tv_content.setText(comment.getContent());
        // The type text is cleared explicitly when empty, because a recycled row would otherwise
        // still show the previous comment's type.
        if (!BMStrUtil.isEmpty(comment.getType())) {
            holder.tv_type.setText(comment.getType());
        } else {
            holder.tv_type.setText("");
        }
        // The comment's image goes into the circular view, with people_no passed as the fallback
        // drawable.
        ImageHelper.ImageLoaderDefault(context, comment.getImage(), holder.iv, R.drawable.people_no);
        holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // Each bind builds a new EvaluateItemAdapter and a four-column GridLayoutManager for this
        // comment's images; for example, six images fill one row of four and one row of two. A
        // comment with no images sets the container to GONE, so it takes no space.
        if (comment.getEvalImageList().size() > 0) {
            holder.ll_evalimages.setVisibility(View.VISIBLE);
            final ArrayList<String> images = comment.getEvalImageList();
            EvaluateItemAdapter adapter = new EvaluateItemAdapter(context, images);
            holder.rv_evalimages.setLayoutManager(new GridLayoutManager(context, 4));
            holder.rv_evalimages.setAdapter(adapter);
        } else {
            holder.ll_evalimages.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cache of one row's child views, filled once when the row is inflated and read on every later
     * bind of that row.
     */
    class Holder {
        private CircleImageView iv;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private LinearLayout ll_evalimages;
        private RecyclerView rv_evalimages;
        private TextView tv_type;

    }
}
