/*
 * Binds a list of goods comments into item_shop_comment rows for a RecyclerView. Each bind sets
 * the reviewer name, falling back to an anonymous label, along with the time, content, type and an
 * avatar with a default drawable. When a comment has evaluation images, the bind also fills a
 * nested four-column grid from EvaluateItemAdapter. The list is stored as passed, so the item
 * count follows that same list object.
 */
package com.dranorex.jiangzao.goods.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.adapter.EvaluateItemAdapter;
import com.dranorex.jiangzao.common.photo.CircleImageView;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.goods.entity.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter uses the raw RecyclerView.Adapter type, so onBindViewHolder casts to Holder; this
 * works because onCreateViewHolder only ever returns a Holder.
 */
public class GoodsCommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Comment> list;

    public GoodsCommentAdapter(Context context, List<Comment> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_shop_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder hold = (Holder) holder;
        Comment co = list.get(position);
        String name = co.getTitle();
        // An empty or missing title is shown as the anonymous label rather than as blank text.
        if (BMStrUtil.isEmpty(name)) {
            hold.tv_name.setText("匿名");
        } else
            hold.tv_name.setText(name);

        hold.tv_time.setText(co.getTime());
        hold.tv_content.setText(co.getContent());
        // A comment without a type clears the text, so a recycled row keeps none from an earlier
        // comment.
        if (!BMStrUtil.isEmpty(co.getType()))
            hold.tv_type.setText(co.getType());
        else
            hold.tv_type.setText("");

        // The avatar loads from the comment's image path, with people_no as the default drawable.
        ImageHelper.ImageLoaderDefault(context, co.getImage(), hold.iv_photo, R.drawable.people_no);
        hold.iv_photo.setScaleType(ImageView.ScaleType.FIT_XY);
        // getEvalImageList must not return null here; an empty list hides the image section with
        // GONE, so a recycled row never shows images from an earlier comment.
        if (co.getEvalImageList().size() > 0
                ) {
            hold.ll_evalimages.setVisibility(View.VISIBLE);
            ArrayList<String> photos = co.getEvalImageList();
            // A new nested adapter and GridLayoutManager are created on every bind, so the grid
            // always matches the current comment's photos.
            EvaluateItemAdapter evaluateItemAdapter = new EvaluateItemAdapter(context, photos);
            hold.rv_evalimages.setLayoutManager(new GridLayoutManager(context, 4));
            hold.rv_evalimages.setAdapter(evaluateItemAdapter);
        } else {
            hold.ll_evalimages.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds only set their content.
     */
    class Holder extends RecyclerView.ViewHolder {
        private CircleImageView iv_photo;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_type;
        private LinearLayout ll_evalimages;
        private RecyclerView rv_evalimages;

        public Holder(View itemView) {
            super(itemView);
            iv_photo = (CircleImageView) itemView.findViewById(R.id.iv_item_shop_comment);
            tv_name = (TextView) itemView.findViewById(R.id.tv_item_shop_comment_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_item_shop_comment_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_item_shop_comment_context);
            ll_evalimages = (LinearLayout) itemView.findViewById(R.id.ll_evalimages);
            rv_evalimages = (RecyclerView) itemView.findViewById(R.id.rv_evalimages);
            tv_type = (TextView) itemView.findViewById(R.id.tv_item_shop_comment_type);
        }
    }
}
