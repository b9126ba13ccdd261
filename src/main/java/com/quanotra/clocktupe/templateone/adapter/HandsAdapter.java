/*
 * Feeds a RecyclerView with the clock hand images and inserts one native ad row at the
 * native_hands_position slot once an ad arrives. The constructor reads the row count and the saved
 * 1-based hands choice from the previewHands preferences, sets up the shared image loader and
 * requests an ad from WAMS. onWAMSNativeReady stores the ad, writes "1" or "0" under ADH in the
 * native preferences and rebuilds the list. While nativeAd is set, the row count, view types and
 * bound indices all account for the ad slot. Reset moves the highlight by refreshing just two
 * rows.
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

public class HandsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WAMSNativeListener {

    private static final int NATIV_AD = 4321;
    private static final int CLOCK = 1234;
    /**
     * Selection flags filled by Init; BindItem highlights rows from position, not from these
     * flags.
     */
    private boolean[] array;
    private Context mContext;
    int numOfClocks = 0;
    /**
     * 0-based saved selection as read by Init.
     */
    int pos = 0;
    int nativePosition = 0;
    /**
     * 0-based data index that BindItem highlights and Reset moves; the ad row is not counted in
     * it.
     */
    int position = 0;
    /**
     * Null until onWAMSNativeReady sets it; whether it is null decides the row count and whether a
     * row is an ad.
     */
    public NativeAd nativeAd;
    ImageLoaderConfiguration loaderConfiguration;
    DisplayImageOptions loaderDisplayOptions;
    ImageLoader imageLoader;

    public HandsAdapter(Context context) {
        mContext = context;
        numOfClocks = Integer.parseInt(context.getString(R.string.clock_num));
        nativePosition = Integer.parseInt(context.getString(R.string.native_hands_position));
        // A 1-based string with default "1"; the decrement gives index 0 for that default.
        position = Integer.parseInt(context.getSharedPreferences("previewHands", Context.MODE_PRIVATE).getString("hands", "1"));
        position--;
        Init();
        loaderConfiguration = new ImageLoaderConfiguration.Builder(context).build();
        loaderDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
        // Initialises the shared ImageLoader singleton, which displayImage in BindItem then uses.
        ImageLoader.getInstance().init(loaderConfiguration);
        imageLoader = ImageLoader.getInstance();
        WAMS.getInstance().loadNative(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        RecyclerView.ViewHolder holder;
        // The ad type gets the native_ad layout and every other type gets predefined_item; the
        // casts in onBindViewHolder and BindItem rely on this pairing.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (nativeAd != null) {
            Log.e("TAG", "NAT");
            // Rows after the ad slot map to data index position - 1: with nativePosition 2, row 2
            // is the ad and row 5 shows hands index 4.
            if (position == nativePosition) {

                ViewHolderAd vh = (ViewHolderAd) holder;
                String txt = nativeAd.getAdTitle();
                // A title longer than 20 characters keeps only its first 20 plus "...".
                if (txt.length() > 20)
                    txt = txt.substring(0, 20) + "...";
                vh.adTitle.setText(txt);
                vh.mediaView.setNativeAd(nativeAd);
                vh.adButton.setText(nativeAd.getAdCallToAction());
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(vh.mediaView);
                clickableViews.add(vh.adButton);
                // Taps on the media view or the button are handled by the ad inside the adClick
                // container.
                nativeAd.registerViewForInteraction(vh.adClick, clickableViews);
                View adChoiseView = new AdChoicesView(mContext, nativeAd, true);
                if (adChoiseView != null) {
                    // Clears an AdChoices view left from a previous bind of this recycled holder
                    // before adding a fresh one.
                    vh.adChoise.removeAllViews();
                    vh.adChoise.addView(adChoiseView);
                }

            } else if (position < nativePosition) {
                BindItem(position, holder);
            } else
                BindItem(position - 1, holder);

        } else {
            Log.e("TAG", "NO NAT");
            BindItem(position, holder);
        }
    }

    private void BindItem(final int i, RecyclerView.ViewHolder mHolder) {


        MyViewHolder holder = (MyViewHolder) mHolder;
        if (i == position) {
            holder.mImageViewSel.setVisibility(View.VISIBLE);
        }else
            holder.mImageViewSel.setVisibility(View.GONE);
        imageLoader.displayImage("drawable://" + mContext.getResources().getIdentifier("hands_" +
                (i + 1) + "_custom", "drawable", mContext.getPackageName()), holder.mImageView, loaderDisplayOptions);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the ad while it is loaded, so clock_num 8 gives 9 rows.
        return nativeAd != null ? numOfClocks + 1 : numOfClocks;
    }

    @Override
    public int getItemViewType(int position) {
        return nativeAd == null ? CLOCK : position == nativePosition ? NATIV_AD : CLOCK;
    }

    @Override
    public void onWAMSNativeReady(String s) {
        // ADH records whether an ad arrived; the full refresh is needed because the row count and
        // view types change with nativeAd.
        nativeAd = WAMS.getInstance().getNativeAd(mContext, mContext.getString(R.string.Native));
        if (nativeAd != null) {
            Log.e("NATIVE", "NOT NULL");
            mContext.getSharedPreferences("native", Context.MODE_PRIVATE).
                    edit().putString("ADH", "1").apply();
        } else {
            Log.e("NATIVE", "NULL");
            mContext.getSharedPreferences("native", Context.MODE_PRIVATE).
                    edit().putString("ADH", "0").apply();
        }
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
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

    /**
     * Sizes the flags to the current row count and marks the saved 1-based choice from
     * previewHands; a saved value of 0 or one above the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    public void Init() {
        if (nativeAd != null)
            array = new boolean[numOfClocks + 1];
        else
            array = new boolean[numOfClocks];
        for (int i = 0; i < array.length; i++) {
            array[i] = false;
        }
        pos = Integer.parseInt(mContext.getSharedPreferences("previewHands",
                Context.MODE_PRIVATE).getString("hands", "1"));
        pos--;
        array[pos] = true;
        notifyDataSetChanged();
    }

    /**
     * Moves the highlight to data index pos by refreshing the old and new rows. While an ad is
     * loaded, indices at or after nativePosition map to the row one higher: with nativePosition 2,
     * old index 2 refreshes row 3 and new index 0 refreshes row 0.
     */
    public void Reset(int pos) {
        if (nativeAd != null) {
            if (position < nativePosition)
                notifyItemChanged(position);
            else
                notifyItemChanged(position + 1);
            // Updated between the two refreshes so the first repaints the old row and the second
            // the new one.
            position = pos;
            if (position < nativePosition)
                notifyItemChanged(position);
            else
                notifyItemChanged(position + 1);
        } else {
            notifyItemChanged(position);
            position = pos;
            notifyItemChanged(position);
        }
    }
}
