/*
 * Feeds a RecyclerView with the list of watch background images and splices one native ad row in
 * at a configured position once an ad is available. The constructor reads the item count, the ad
 * slot and the saved 1-based background choice from resources and the previewBG preferences, then
 * asks WAMS for a native ad. When onWAMSNativeReady runs it stores the ad, records under ADB in
 * the native preferences whether one arrived, and refreshes the whole list. getItemCount,
 * getItemViewType and onBindViewHolder all branch on whether nativeAd is set, and rows after the
 * ad slot are shifted by one. Reset moves the highlight by refreshing only the old and new rows.
 */
package com.quanotra.clocktupe.templateone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.quanotra.clocktupe.templateone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wamslib.WAMS;
import com.wamslib.interfaces.WAMSNativeListener;

import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WAMSNativeListener {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; the two values
     * only need to differ.
     */
    private static final int NATIV_AD = 4321;
    private static final int CLOCK = 1234;
    private Context mContext;
    private NativeAd nativeAd;
    private int numOfClocks = 0;
    /**
     * 0-based data index of the selected background, compared with the index BindItem receives;
     * the ad row is not counted in it.
     */
    private int position = 0;
    private ImageLoader imageLoader;
    /**
     * Adapter position the ad row takes while an ad is loaded, read from the native_bg_position
     * resource.
     */
    int nativePosition = 0;
    private DisplayImageOptions loaderDisplayOptions;

    public BackgroundAdapter(Context context) {
        mContext = context;
        numOfClocks = Integer.parseInt(context.getString(R.string.clock_num));
        nativePosition = Integer.parseInt(context.getString(R.string.native_bg_position));
        // The saved choice is a 1-based string with default "1", so the decrement below turns "1"
        // into index 0.
        position = Integer.parseInt(context.getSharedPreferences("previewBG", Context.MODE_PRIVATE).getString("BG", "1"));
        position--;
        // Runs while nativeAd is still null, because the ad is requested only at the end of the
        // constructor.
        Init();
        ImageLoaderConfiguration loaderConfiguration = new ImageLoaderConfiguration.Builder(context).build();
        // With memory and disk caching both off, every bind loads the drawable again.
        loaderDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().init(loaderConfiguration);
        imageLoader = ImageLoader.getInstance();
        // Registers this adapter as the listener, so onWAMSNativeReady is called back when the
        // request completes.
        WAMS.getInstance().loadNative(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        RecyclerView.ViewHolder holder;
        // The ad type gets the native_ad layout and every other type gets predefined_item with
        // MyViewHolder; the casts in onBindViewHolder and BindItem depend on this pairing.
        if (viewType == NATIV_AD) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, parent, false);
            holder = new ViewHolderAd(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.predefined_item, parent, false);
            holder = new MyViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (nativeAd != null) {
            Log.e("TAG", "NAT");
            // Positions after the ad slot are shifted down by one to get the data index: with
            // nativePosition 3, positions 0 to 2 show backgrounds 0 to 2, position 3 shows the ad,
            // and position 4 shows background 3.
            if (pos == nativePosition) {

                ViewHolderAd vh = (ViewHolderAd) holder;
                String txt = nativeAd.getAdTitle();
                // Titles longer than 20 characters are cut to their first 20 plus "...", so a
                // 25-character title shows as 23 characters.
                if (txt.length() > 20)
                    txt = txt.substring(0, 20) + "...";
                vh.adTitle.setText(txt);
                vh.mediaView.setNativeAd(nativeAd);
                vh.adButton.setText(nativeAd.getAdCallToAction());
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(vh.mediaView);
                clickableViews.add(vh.adButton);
                // Only the media view and the button are registered as clickable within the
                // adClick container.
                nativeAd.registerViewForInteraction(vh.adClick, clickableViews);
                View adChoiseView = new AdChoicesView(mContext, nativeAd, true);
                if (adChoiseView != null) {
                    // Removes any AdChoices view left from an earlier bind of this recycled holder
                    // before adding the new one.
                    vh.adChoise.removeAllViews();
                    vh.adChoise.addView(adChoiseView);
                }

            } else if (pos < nativePosition) {
                BindItem(pos, holder);
            } else
                BindItem(pos - 1, holder);

        } else {
            Log.e("TAG", "NO NAT");
            BindItem(pos, holder);
        }
    }

    /**
     * Binds a background row. It shows the selector only for the current selection and loads
     * drawable watch_bg_N, where N is pos + 1.
     */
    private void BindItem(final int pos, RecyclerView.ViewHolder holder) {

        MyViewHolder mHolder = (MyViewHolder) holder;

        if (pos == position)
            mHolder.mImageViewSel.setVisibility(View.VISIBLE);
        else
            mHolder.mImageViewSel.setVisibility(View.GONE);

        imageLoader.displayImage("drawable://" + mContext.getResources().getIdentifier("watch_bg_" + (pos + 1), "drawable", mContext.getPackageName()), mHolder.mImageView, loaderDisplayOptions);
    }

    @Override
    public int getItemCount() {
        // One extra row holds the ad while it is loaded: with clock_num 10 the list has 11 rows.
        return nativeAd != null ? numOfClocks + 1 : numOfClocks;
    }

    @Override
    public int getItemViewType(int position) {
        return nativeAd == null ? CLOCK : position == nativePosition ? NATIV_AD : CLOCK;
    }

    @Override
    public void onWAMSNativeReady(String s) {
        // The result can still be null; ADB records "1" or "0" for it, and notifyDataSetChanged is
        // needed because the row count and view types both depend on nativeAd.
        nativeAd = WAMS.getInstance().getNativeAd(mContext, mContext.getString(R.string.Native));
        if (nativeAd != null) {
            Log.e("NATIVE", "NOT NULL");
            mContext.getSharedPreferences("native", Context.MODE_PRIVATE).
                    edit().putString("ADB", "1").apply();
        } else {
            Log.e("NATIVE", "NULL");
            mContext.getSharedPreferences("native", Context.MODE_PRIVATE).
                    edit().putString("ADB", "0").apply();
        }
        notifyDataSetChanged();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView mImageViewSel;

        MyViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.imgListItemPredefined);
            mImageViewSel = view.findViewById(R.id.imgListItemPredefinedSelector);

        }
    }

    private class ViewHolderAd extends RecyclerView.ViewHolder {
        TextView adTitle;
        MediaView mediaView;
        Button adButton;
        LinearLayout adChoise;
        RelativeLayout adClick;

        ViewHolderAd(View v) {
            super(v);
            adClick = v.findViewById(R.id.nativeAdClick);
            adTitle = v.findViewById(R.id.txtNativTitle);
            mediaView = v.findViewById(R.id.nativeMediaView);
            adButton = v.findViewById(R.id.btnCTA);
            adChoise = v.findViewById(R.id.linearAdChoices);
        }

    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation so a recycled view does not carry it into its next bind.
        holder.itemView.clearAnimation();
    }


    /**
     * Builds selection flags sized to the current row count and marks the saved 1-based choice
     * from previewBG; a saved value of 0 or one above the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    private void Init() {
        boolean[] array;
        if (nativeAd != null)
            array = new boolean[numOfClocks + 1];
        else
            array = new boolean[numOfClocks];

        for (int i = 0; i < array.length; i++) {
            array[i] = false;
        }
        int pos = Integer.parseInt(mContext.getSharedPreferences("previewBG", Context.MODE_PRIVATE).getString("BG", "1"));
        pos--;
        array[pos] = true;
        notifyDataSetChanged();
    }

    /**
     * Moves the highlight to data index pos by refreshing only the previous and the new row. With
     * an ad loaded, each data index is mapped to its adapter position: below nativePosition it
     * stays the same, otherwise it is one higher. With nativePosition 3, an old index 5 refreshes
     * row 6 and a new index 1 refreshes row 1.
     */
    public void Reset(int pos) {
        if (nativeAd != null) {
            if (position<nativePosition)
                notifyItemChanged(position);
            else
                notifyItemChanged(position+1);
            // Assigned between the two refreshes so that the first call targets the old row and
            // the second the new one.
            position=pos;
            if (position<nativePosition)
                notifyItemChanged(position);
            else
                notifyItemChanged(position+1);
        }else {
            notifyItemChanged(position);
            position = pos;
            notifyItemChanged(position);
        }
    }
}
