/*
 * ListView adapter for writing reviews of order items. Each row shows the item's image, title and
 * context, an EditText for the review, a length counter, an add-image button and a horizontal
 * strip of the item's chosen images. Typing writes straight into the item's eContent. The plus
 * button passes the row position to CallBackImage, and the strip's delete callback removes a path
 * from the item's image list. The host adds paths through setEvalImg and reads everything back
 * with getEvalList. Image changes call notifyDataSetChanged, which rebuilds rows, so the index
 * field records which EditText was last tapped and refocuses it after the rebuild.
 */
package com.dranorex.jiangzao.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.order.entity.MyIndentItem;

import java.util.List;

public class MyEvaluateEditAdapter extends BaseAdapter {
    private Context context;
    private List<MyIndentItem> list;
    private CallBackImage callBackImage;
    private LayoutInflater inflater;
    /**
     * Position of the row whose EditText last got a touch-up, or -1 if none has; getView uses it
     * to restore focus.
     */
    private int index = -1;


    public MyEvaluateEditAdapter(Context context, List<MyIndentItem> list, CallBackImage callBackImage) {
        this.context = context;
        this.list = list;
        this.callBackImage = callBackImage;
        this.inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each rebuild
        // attaches its TextWatcher and listeners to new views instead of stacking them on a
        // recycled EditText.
        View itemView = inflater.inflate(R.layout.item_my_evaluate_edit, null);
        final Holder holder = new Holder();
        holder.iv_goods_img = (ImageView) itemView.findViewById(R.id.iv_goods_img);
        holder.tv_goods_title = (TextView) itemView.findViewById(R.id.tv_goods_title);
        holder.tv_goods_context = (TextView) itemView.findViewById(R.id.tv_goods_context);
        holder.et_evaluate = (EditText) itemView.findViewById(R.id.et_evaluate);
        holder.tv_evaluate_count = (TextView) itemView.findViewById(R.id.tv_evaluate_count);
        holder.iv_evaluate_plus = (ImageView) itemView.findViewById(R.id.iv_evaluate_plus);
        holder.rv_evaluate_images = (RecyclerView) itemView.findViewById(R.id.rv_evaluate_images);
        itemView.setTag(holder);
        final MyIndentItem my = list.get(position);
        ImageHelper.ImageLoader(context, my.getImage(), holder.iv_goods_img, R.drawable.seat_goods);
        holder.tv_goods_title.setText(my.getTitle());
        holder.tv_goods_context.setText(my.getContext());
        // The counter is set only when saved text exists; an empty review leaves the layout's
        // default counter text.
        if (!BMStrUtil.isEmpty(my.geteContent())) {
            holder.et_evaluate.setText(my.geteContent());
            // Shows the current length out of 200; for example, a 37-character review displays
            // "37/200".
            holder.tv_evaluate_count.setText(holder.et_evaluate.getText().toString().length() + "/200");
        }

        // childPosition is the index within this row's image list as reported by
        // EvaluateImageAdapter; position is the row captured by this getView call.
        DelImage delImage = new DelImage() {    //删除回调，直接移除集合里面的元素并刷新列表
            @Override
            public void onclick(int childPosition) {
                list.get(position).getImageList().remove(childPosition);
                notifyDataSetChanged();
            }
        };
        holder.rv_evaluate_images.setNestedScrollingEnabled(false);//禁用嵌套滚动
        EvaluateImageAdapter adapter = new EvaluateImageAdapter(context, my.getImageList(), delImage);//图片列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {//禁止纵向滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//列表横向
        holder.rv_evaluate_images.setLayoutManager(linearLayoutManager);
        holder.rv_evaluate_images.setAdapter(adapter);

        // The watcher is added after the setText above, so restoring saved text does not write
        // back into the item.
        holder.et_evaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                list.get(position).seteContent(holder.et_evaluate.getText().toString());//设置文本内容
                holder.tv_evaluate_count.setText(holder.et_evaluate.getText().toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        holder.iv_evaluate_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackImage.onclick(position);//回调添加图片
            }
        });

        holder.et_evaluate.setOnTouchListener(new View.OnTouchListener() {//抬起时记录当前位置
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                }
                // Returning false lets the EditText handle the touch as usual, so it still takes
                // focus and places the cursor.
                return false;
            }
        });
        holder.et_evaluate.clearFocus();//清除焦点
        // After notifyDataSetChanged every row is rebuilt and cleared of focus, and only the row
        // last tapped asks for it again, so editing continues in the same review.
        if (index != -1 && index == position) {
            holder.et_evaluate.requestFocus();//设置当前选中的EditText获取焦点
        }

        return itemView;
    }

    /**
     * Implemented by the host to start choosing an image for the row at position; setEvalImg takes
     * the same row position to append the chosen path.
     */
    public interface CallBackImage {
        void onclick(int position);
    }

    /**
     * Passed to EvaluateImageAdapter, which reports the index of the image to remove from the
     * current row.
     */
    public interface DelImage {
        void onclick(int position);
    }

    //返回评论信息
    public List<MyIndentItem> getEvalList() {
        return list;
    }

    //添加一张图片
    public void setEvalImg(int position, String path) {
        list.get(position).getImageList().add(path);//添加一个元素
        notifyDataSetChanged();
    }

    //清除图片数据
    public void clearEvalImg(int position) {
        list.get(position).getImageList().clear();//清除数据
    }


    class Holder {

        private ImageView iv_goods_img;
        private TextView tv_goods_title;
        private TextView tv_goods_context;
        private EditText et_evaluate;
        private TextView tv_evaluate_count;
        private ImageView iv_evaluate_plus;
        private RecyclerView rv_evaluate_images;

    }
}
