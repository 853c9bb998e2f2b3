/*
 * Feeds a list of goods rows that show a name, a price, an original price and an image, drawn in a
 * large-image or a small-image layout picked by the state field. getView chooses the layout from
 * the current state and rebuilds any recycled row whose holder was made under the other state.
 * Both layouts share initHolder to find and set up the views and updateHolder to fill them. Items
 * arrive through refush, addData or addGoodsModel, and images come through one UpdateImgUtil made
 * per adapter. gc frees the list and the bitmaps, so it must be the last call on the adapter.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrorix.raindrop3.service.model.GoodsListModel;
import com.zalrorix.raindrop3.service.model.GoodsModel;
import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 产品
 */
public class DefineGoodsListAdapter extends BaseAdapter {

    /**
     * Values for state; getView draws any value other than STATE_BIGIMG with the small-image
     * layout.
     */
    public static final int STATE_BIGIMG = 0;
    public static final int STATE_SMALLIMG = 1;

    private Context context = null;

    private List<GoodsModel> list = new ArrayList<GoodsModel>();

    /**
     * Layout mode that new rows are built with; the constructor sets it through setState.
     */
    private int state = -1;

    private UpdateImgUtil imgUtil = null;

    /**
     * keyTag and the context go to UpdateImgUtil; the field starts null, so the null check always
     * passes and a loader is always created here.
     */
    public DefineGoodsListAdapter(String keyTag, int state, Context context) {
        this.context = context;
        if (imgUtil == null) {
            imgUtil = new UpdateImgUtil(keyTag, context);
            imgUtil.enableAnimation();
        }
        setState(state);
    }

    /**
     * Reports one view type per item, and 1 when the list is empty, because an adapter must report
     * at least one view type.
     */
    public int getViewTypeCount() {
        return list.isEmpty() ? 1 : getCount();
    }

    /**
     * The items are copied out, the list is emptied and the view is notified, then the items are
     * put back and the view is notified again, so the attached view sees an empty data set before
     * the full one and rebuilds its rows under the new state. In the constructor the list is still
     * empty, so only the state changes.
     */
    public void setState(int state) {
        this.state = state;

        List<GoodsModel> tList = new ArrayList<GoodsModel>();
        tList.addAll(list);

        list.clear();
        notifyDataSetChanged();
        list.addAll(tList);
        notifyDataSetChanged();
    }

    /**
     * Appends without calling notifyDataSetChanged, so the new items show only after a later
     * notify, for example from addData or refush.
     */
    public void addGoodsModel(GoodsListModel model) {
        list.addAll(model.getGoodsList());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each recycled row stores the state it was inflated under; a row from the other state is
        // dropped so the matching layout is inflated instead.
        if (convertView != null && ((ViewHolder) convertView.getTag()).state != state) {
            convertView = null;
        }
        if (state == STATE_BIGIMG) {
            return getBigView(position, convertView, parent);
        } else {
            return getSmallView(position, convertView, parent);
        }

    }

    private View getBigView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.raindrop3_style_goodsinfolist_bigimg_item,
                    null);

            initHolder(convertView, holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        updateHolder(holder, list.get(position));

        return convertView;
    }

    private View getSmallView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.raindrop3_style_goodsinfolist_smallimg_item,
                    null);

            initHolder(convertView, holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        updateHolder(holder, list.get(position));

        return convertView;
    }

    public int getCount() {
        return list.size();
    }

    private void initHolder(View convertView, ViewHolder holder) {
        holder.state = state;
        holder.img = (ImageView) convertView.findViewById(R.id.image);
        // After the first layout pass, the image height is set to three quarters of its width, for
        // example 320 px wide gives 240 px high, and the listener then removes itself so this runs
        // only once. The cast needs the image's parent in both layouts to be a RelativeLayout.
        holder.img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
                layoutParams.width = holder.img.getWidth();
                layoutParams.height = (holder.img.getWidth() * 3 / 4);
                holder.img.setLayoutParams(layoutParams);
                holder.img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

        });
        holder.name = (TextView) convertView.findViewById(R.id.title);
        // Sets a bold typeface and also turns on fake bold on the paint.
        holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextPaint tp = holder.name.getPaint();
        tp.setFakeBoldText(true);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.original = (TextView) convertView.findViewById(R.id.original);
    }

    private void updateHolder(ViewHolder holder, GoodsModel model) {
        holder.name.setText(model.getName());
        holder.price.setText(context.getString(R.string.style_goodsinfolist_price) + model.getPrice());
        holder.original.setText(context.getString(R.string.style_goodsinfolist_original) + model.getOriginal());
        String imgUrl = model.getImage();
        // The URL is stored as the image's tag, and the placeholder is shown until updateImage
        // supplies the picture, so a reused row does not keep the previous item's image.
        holder.img.setTag(imgUrl);
        holder.img.setImageResource(R.drawable.default_160_120);
        imgUtil.updateImage(model.getImage(), holder.img);
    }

    public GoodsModel getItem(int position) {
        return list.get(position);
    }

    /**
     * Ids are positions, so they change whenever refush or addData changes the order.
     */
    public long getItemId(int position) {
        return position;
    }

    public void clearData() {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Both list and imgUtil are null afterwards, so any later call that reads list, such as
     * getCount or refush, throws NullPointerException.
     */
    public void gc() {
        if (list != null) {
            list.clear();
        }
        list = null;
        if (imgUtil != null) {
            imgUtil.recycleBitmaps();
        }
        imgUtil = null;
    }

    public void refush(List<GoodsModel> goodsList) {
        list.clear();
        list.addAll(goodsList);
        notifyDataSetChanged();
    }

    public void addData(List<GoodsModel> goodsList) {
        list.addAll(goodsList);
        notifyDataSetChanged();
    }

    /**
     * state records which layout this row's views were inflated from, and getView compares it with
     * the adapter's state.
     */
    public class ViewHolder {
        ImageView img;

        TextView name;
        TextView price;
        TextView original;
        int state;
    }
}
