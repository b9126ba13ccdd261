/*
 * Presents the custom widget preview images as a RecyclerView list sized by the clock_num string
 * resource. It highlights the row whose index equals the saved selection from the previewWidgets
 * preferences. Once WAMS delivers a native ad, it inserts one ad row at native_widgets_position.
 * Construction reads the selection and ad position, initialises the shared ImageLoader and
 * requests the ad; onWAMSNativeReady stores the ad, records the ADW flag and rebuilds the list.
 * While an ad is present, every widget row at or after the ad position is one past its zero-based
 * widget index, a shift that onBindViewHolder and Reset both apply.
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

public class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WAMSNativeListener {

    /**
     * Type codes for getItemViewType; onCreateViewHolder inflates native_ad for NATIV_AD and
     * predefined_item for any other value.
     */
    private static final int CLOCK = 1234;
    private static final int NATIV_AD = 4321;

    private Context mContext;
    public NativeAd nativeAd;
    private boolean[] array;
    /**
     * Number of widget previews, parsed from a string resource, so a non-numeric value throws
     * NumberFormatException in the constructor.
     */
    int numOfClocks = 0;
    int pos = 0;
    /**
     * Selected widget index, zero-based; Reset updates it and BindItem compares each bound index
     * against it.
     */
    int position = 0;
    int nativePosition = 0;

    ImageLoaderConfiguration loaderConfiguration;
    DisplayImageOptions loaderDisplayOptions;
    ImageLoader imageLoader;

    public WidgetAdapter(Context context) {
        mContext = context;
        numOfClocks = Integer.parseInt(mContext.getString(R.string.clock_num));
        // Stored 1-based as a string with default "1"; the next line turns it into a zero-based
        // index.
        position = Integer.parseInt(mContext.getSharedPreferences("previewWidgets", Context.MODE_PRIVATE).getString("widgets", "1"));
        position--;
        nativePosition = Integer.parseInt(mContext.getString(R.string.native_widgets_position));
        Init();
        loaderConfiguration = new ImageLoaderConfiguration.Builder(mContext)
                .build();

        // Memory and disk caching are both disabled, so each bind decodes the widget drawable
        // anew.
        loaderDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();

        ImageLoader.getInstance().init(loaderConfiguration);
        imageLoader = ImageLoader.getInstance();
        // Requested last, so any bind triggered by the callback's notifyDataSetChanged already
        // finds imageLoader and the other fields set.
        WAMS.getInstance().loadNative(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == NATIV_AD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, parent, false);
            holder =  new ViewHolderAd(view);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.predefined_item, parent, false);
            holder =  new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(nativeAd != null) {
            Log.e("TAG", "NAT");
            // This branch matches getItemViewType, which reports NATIV_AD only when nativeAd is
            // non-null and the row is nativePosition, so the cast to ViewHolderAd holds.
            if(position == nativePosition){
                ViewHolderAd viewHolderAd = (ViewHolderAd) holder;
                String txt = nativeAd.getAdTitle();
                // A 30-character title becomes its first 20 characters plus "...", 23 in all;
                // titles of 20 or fewer characters are left whole.
                if(txt.length() > 20){txt = txt.substring(0,20)+"...";}
                viewHolderAd.adTitle.setText(txt);
                viewHolderAd.mediaView.setNativeAd(nativeAd);
                viewHolderAd.adButton.setText(nativeAd.getAdCallToAction());
                // Register the media view and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(viewHolderAd.mediaView);
                clickableViews.add(viewHolderAd.adButton);
                nativeAd.registerViewForInteraction(viewHolderAd.adClick, clickableViews);
                View adChoicesView = new AdChoicesView(mContext, nativeAd, true);
                if (adChoicesView != null) {
                    // Old AdChoices content is removed so a recycled ad row holds only one such
                    // view.
                    viewHolderAd.adChoise.removeAllViews();
                    viewHolderAd.adChoise.addView(adChoicesView);
                }
            }else{
                // With nativePosition 2, row 1 binds index 1 and loads widgets_2_custom, while row
                // 4 binds index 3 and loads widgets_4_custom.
                if (position < nativePosition){
                    BindItem(position, holder);
                }else{
                    BindItem(position - 1, holder);
                }
            }
        }
        else
        {
            Log.e("TAG", "NO NAT");
            BindItem(position, holder);
        }
    }

    private void BindItem(final int position, final RecyclerView.ViewHolder mHolder){
        final MyViewHolder holder = (MyViewHolder)mHolder;
        if(position == this.position)
            holder.mImageViewSel.setVisibility(View.VISIBLE);
        else
            holder.mImageViewSel.setVisibility(View.GONE);
        // The drawable name is widgets_ plus index plus one plus _custom, so index 0 loads
        // widgets_1_custom; getIdentifier yields 0 if no drawable has that name.
        imageLoader.displayImage("drawable://"
                + mContext.getResources()
                .getIdentifier("widgets_" + (position+1) + "_custom", "drawable", mContext.getPackageName())
                , holder.mImageView, loaderDisplayOptions);
    }

    @Override
    public int getItemCount() {
        // The ad adds one row, only after onWAMSNativeReady has stored a non-null ad.
        if(nativeAd != null)
            return numOfClocks + 1;
        else
            return numOfClocks;
    }

    @Override
    public int getItemViewType(int position) {
        return nativeAd != null && position == nativePosition ? NATIV_AD : CLOCK;
    }

    @Override
    public void onWAMSNativeReady(String provider) {
        // The ADW flag in the native preferences is "1" when an ad arrived and "0" otherwise; with
        // no ad the row count stays numOfClocks, yet the list is still rebuilt.
        nativeAd = WAMS.getInstance().getNativeAd(mContext, mContext.getString(R.string.Native));
        if (nativeAd != null) {
            Log.e("NATIVE","NOT NULL");
            mContext.getSharedPreferences("native", Context.MODE_PRIVATE).edit().putString("ADW", "1").apply();
        }else{
            Log.e("NATIVE","NULL");
            mContext.getSharedPreferences("native", Context.MODE_PRIVATE).edit().putString("ADW", "0").apply();
        }
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView mImageViewSel;
        MyViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imgListItemPredefined);
            mImageViewSel = itemView.findViewById(R.id.imgListItemPredefinedSelector);
        }
    }

    private class ViewHolderAd extends RecyclerView.ViewHolder {
        RelativeLayout adClick;
        TextView adTitle;
        MediaView mediaView;
        Button adButton;
        LinearLayout adChoise;

        ViewHolderAd(View itemView) {
            super(itemView);
            adClick = itemView.findViewById(R.id.nativeAdClick);
            adTitle = itemView.findViewById(R.id.txtNativTitle);
            mediaView = itemView.findViewById(R.id.nativeMediaView);
            adButton = itemView.findViewById(R.id.btnCTA);
            adChoise = itemView.findViewById(R.id.linearAdChoices);
        }
    }

    /**
     * Moves the selection to zero-based widget index pos, refreshing the old row and then the new
     * row.
     */
    public void Reset(int pos) {
        if(nativeAd != null) {
            // Maps the old index to its row: with nativePosition 2, index 2 is row 3, while index
            // 1 stays row 1.
            if (position < nativePosition) {
                notifyItemChanged(position);
            } else {
                notifyItemChanged(position + 1);
            }
            position = pos;
            if (position < nativePosition) {
                notifyItemChanged(position);
            } else {
                notifyItemChanged(position + 1);
            }
        }else{
            // With no ad row, indices and rows are the same, so no shift is applied.
            notifyItemChanged(position);
            position = pos;
            notifyItemChanged(position);
        }
    }

    /**
     * Fills array with false, one slot per row, then sets the saved 1-based selection from
     * previewWidgets, minus one; a stored value below 1 or beyond the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    public void Init() {
        if(nativeAd != null) {
            array = new boolean[numOfClocks +1];
        }else{
            array = new boolean[numOfClocks];
        }
        for(int i = 0; i < array.length; i++) {
            array[i] = false;
        }
        pos = Integer.parseInt(mContext.getSharedPreferences("previewWidgets", Context.MODE_PRIVATE).getString("widgets", "1"));
        pos --;
        array[pos] = true;
        notifyDataSetChanged();
    }

}
