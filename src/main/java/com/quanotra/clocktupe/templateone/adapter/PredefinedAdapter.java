/*
 * Feeds a RecyclerView with the predefined clock faces and places one native ad row at the
 * native_predefined_position slot once WAMS delivers an ad. Selection lives in array, a set of
 * per-row flags with one set to true, together with its index in pos. Init seeds both from the
 * 1-based pClock value in the predefinedClock preferences, and Reset changes them. BindItem reads
 * array[i] and decodes the clock_N_circle and select_small bitmaps with BitmapFactory on the
 * calling thread. onWAMSNativeReady records "1" or "0" under ADP in the native preferences and
 * rebuilds the list.
 */
package com.quanotra.clocktupe.templateone.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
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

public class PredefinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WAMSNativeListener {

    private static final int NATIV_AD = 4321;
    private static final int CLOCK = 1234;
    /**
     * One flag per clock, indexed by data index; Init sizes it while nativeAd is still null, so it
     * has clock_num entries.
     */
    private boolean[] array;
    private Context mContext;
    int numOfClocks = 0;
    /**
     * 0-based index of the flag currently set in array.
     */
    int pos = 0;
    int nativePosition = 0;
    public NativeAd nativeAd;
    ImageLoaderConfiguration loaderConfiguration;
    DisplayImageOptions loaderDisplayOptions;
    ImageLoader imageLoader;

    public PredefinedAdapter(Context context) {
        mContext = context;
        // Adapter position of the ad row while an ad is loaded.
        nativePosition = Integer.parseInt(context.getString(R.string.native_predefined_position));
        numOfClocks = Integer.parseInt(context.getString(R.string.clock_num));
        // Runs before the ad request below, so nativeAd is null here.
        Init();
        loaderConfiguration = new ImageLoaderConfiguration.Builder(context).build();
        loaderDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().init(loaderConfiguration);
        imageLoader = ImageLoader.getInstance();
        WAMS.getInstance().loadNative(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        RecyclerView.ViewHolder holder;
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
            // Rows after the ad slot map to data index position - 1, so with nativePosition 4, row
            // 4 is the ad and row 5 shows clock index 4.
            if (position == nativePosition) {

                ViewHolderAd vh = (ViewHolderAd) holder;
                String txt = nativeAd.getAdTitle();
                // A title longer than 20 characters is cut to 20 characters plus "...".
                if (txt.length() > 20)
                    txt = txt.substring(0, 20) + "...";
                vh.adTitle.setText(txt);
                vh.mediaView.setNativeAd(nativeAd);
                vh.adButton.setText(nativeAd.getAdCallToAction());
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(vh.mediaView);
                clickableViews.add(vh.adButton);
                nativeAd.registerViewForInteraction(vh.adClick, clickableViews);
                View adChoiseView = new AdChoicesView(mContext, nativeAd, true);
                if (adChoiseView != null) {
                    // Clears a leftover AdChoices view from a recycled holder so only one is
                    // shown.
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

    /**
     * Takes a 0-based data index; the face drawable is clock_N_circle with N = i + 1, so index 0
     * decodes clock_1_circle.
     */
    private void BindItem(final int i, RecyclerView.ViewHolder mHolder) {

        MyViewHolder holder = (MyViewHolder) mHolder;
        if (array[i]) {
            holder.mImageViewSel.setImageBitmap(BitmapFactory
                    .decodeResource(mContext.getResources(), R.drawable.select_small));
        } else {
            // A recycled holder may still show the marker from a selected row, so unselected rows
            // clear it explicitly.
            holder.mImageViewSel.setImageBitmap(null);
        }
        holder.mImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                mContext.getResources().getIdentifier("clock_" +
                        (i + 1) + "_circle", "drawable",
                        mContext.getPackageName())));
    }

    @Override
    public int getItemCount() {
        // One extra row for the ad while it is loaded.
        return nativeAd != null ? numOfClocks + 1 : numOfClocks;
    }

    @Override
    public int getItemViewType(int position) {
        return nativeAd == null ? CLOCK : position == nativePosition ? NATIV_AD : CLOCK;
    }

    @Override
    public void onWAMSNativeReady(String s) {
        // ADP stores the outcome as "1" or "0"; the full refresh is needed because the row count
        // and view types change with nativeAd.
        nativeAd = WAMS.getInstance().getNativeAd(mContext, mContext.getString(R.string.Native));
        if (nativeAd != null) {
            Log.e("NATIVE", "NOT NULL");
            mContext.getSharedPreferences("native", Context.MODE_PRIVATE).
                    edit().putString("ADP", "1").apply();
        } else {
            Log.e("NATIVE", "NULL");
            mContext.getSharedPreferences("native", Context.MODE_PRIVATE).
                    edit().putString("ADP", "0").apply();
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
     * pos indexes array directly, so it is a 0-based data index, not an adapter position.
     */
    public void Reset(int pos) {

        // Selecting the current index only ensures its flag is set and triggers no refresh.
        if (this.pos == pos) {
            if (!array[pos])
                array[pos] = true;
        } else {
            // Clears every flag so that exactly one is true, then stores the index and redraws all
            // rows.
            for (int i = 0; i < array.length; i++) {
                array[i] = false;
            }
            array[pos] = true;
            this.pos = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the flags from the saved choice; a stored "1" marks index 0, while 0 or a value
     * above the array length throws ArrayIndexOutOfBoundsException.
     */
    public void Init() {
        if (nativeAd != null)
            array = new boolean[numOfClocks + 1];
        else
            array = new boolean[numOfClocks];
        for (int i = 0; i < array.length; i++) {
            array[i] = false;
        }
        pos = Integer.parseInt(mContext.getSharedPreferences("predefinedClock",
                Context.MODE_PRIVATE).getString("pClock", "1"));
        pos--;
        array[pos] = true;
        notifyDataSetChanged();
    }
}
