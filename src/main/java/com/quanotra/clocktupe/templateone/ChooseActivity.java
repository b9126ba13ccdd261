/*
 * Shared by the four chooser screens: shows the screen's adapter in a grid and turns a tap on a row
 * into a choice. The choice is stored one-based under the preference file and key that the adapter
 * and ClockPosition read, and the adapter's Reset moves the selector to it. While the adapter shows
 * a native ad (its key in the "native" preferences is "1"), the ad's row selects nothing and each
 * row after it selects the index before it.
 */
package com.quanotra.clocktupe.templateone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ChooseActivity extends Activity {

    private final String prefName, prefKey, nativeKey;
    private final int nativePositionId;
    RecyclerView recyclerView;

    ChooseActivity(String prefName, String prefKey, String nativeKey, int nativePositionId) {
        this.prefName = prefName;
        this.prefKey = prefKey;
        this.nativeKey = nativeKey;
        this.nativePositionId = nativePositionId;
    }

    /** The screen's adapter, built once in onCreate. */
    abstract RecyclerView.Adapter<RecyclerView.ViewHolder> CreateAdapter();

    /** Moves the adapter's selector to the zero-based index. */
    abstract void Reset(int index);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        recyclerView = findViewById(R.id.recyclerChoose);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(CreateAdapter());
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnRowClick(recyclerView.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private void OnRowClick(int row) {
        if (row == RecyclerView.NO_POSITION)
            return;
        int index = row;
        if (getSharedPreferences("native", MODE_PRIVATE).getString(nativeKey, "0").equals("1")) {
            int nativePosition = Integer.parseInt(getString(nativePositionId));
            if (row == nativePosition)
                return;
            if (row > nativePosition)
                index = row - 1;
        }
        getSharedPreferences(prefName, MODE_PRIVATE).edit().putString(prefKey, String.valueOf(index + 1)).apply();
        Reset(index);
    }
}
