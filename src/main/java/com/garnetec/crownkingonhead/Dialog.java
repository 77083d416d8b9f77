package com.garnetec.crownkingonhead;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The unlock dialog of a locked headwear: its view is the layout given to initDialog, and its
 * button plays a rewarded video through MainActivity.showUnityAd.
 */
public class Dialog extends DialogFragment implements View.OnClickListener {
    MainActivity activity;
    int layout;
    /**
     * True from show until the dialog is dismissed in any way, so a second tap adds no second one.
     */
    boolean isShowing;

    /**
     * Call this before show: onCreateView inflates layout and onClick calls activity, so a dialog
     * shown without it has neither.
     */
    public void initDialog(MainActivity _main, int _layout) {
        activity = _main;
        layout = _layout;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set before super.show, which commits its transaction later, so a tap in that gap already
        // sees the dialog as showing.
        isShowing = true;
        super.show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        view.findViewById(R.id.btn_watch).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The ad is asked for before dismiss, and dismiss leads to onDismiss, which clears
        // isShowing.
        activity.showUnityAd();
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        isShowing = false;
        super.onDismiss(dialogInterface);
    }
}
