/*
 * Shows AppConfig.backgrounds in a three-column grid and reports a tapped background to the host
 * activity, which must implement BackgroundSelectListener. Positions 0 to 11 are reported at once,
 * while later ones are gated behind a purchase. For users without one, PremiumActivity is opened
 * with request code 9761, and selectedIndex remembers the tap so onActivityResult can finish the
 * selection. Leaving the view clears Glide's caches, and both view and fragment teardown call
 * AppConfig.releaseMemory.
 */
package app.eldavio.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvinia.businesscardmaker.main.BusinessCardApplication;
import com.dorvinia.businesscardmaker.main.PremiumActivity;

import app.log.AppConfig;
import app.log.BackgroundSelectListener;
import app.log.CrashLogger;
import app.ui.adapter.ImageCardAdapter;

import res.LayoutIds;
import res.ViewIds;

/**
 * Fragment that shows the background images in a grid layout
 */
public class BackgroundFragment extends Fragment {

    private RecyclerView recyclerView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    BackgroundSelectListener listener;
    /**
     * Index into AppConfig.backgrounds of the last tapped cell, kept between the tap and
     * onActivityResult.
     */
    int selectedIndex;
    /**
     * Stays null when the host application is not a BusinessCardApplication; gated items are then
     * reported without any purchase check.
     */
    private BusinessCardApplication app = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result for the premium request code is handled; a canceled or unrelated result
        // leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 9761) {
            // An owner of the purchase gets isPremium true; a reward result is reported with
            // false, and a missing intent or a false isGetRewarded extra selects nothing.
            if (app != null && app.hasPurchase()) {
                //is Purchased Item
                listener.onBackgroundSelected(AppConfig.backgrounds[selectedIndex], "Background", "", null, null, "", 0, "", true);
            } else if (null != data) {
                //is Reward Item
                if (data.getBooleanExtra("isGetRewarded", false)) {
                    listener.onBackgroundSelected(AppConfig.backgrounds[selectedIndex], "Background", "", null, null, "", 0, "", false);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_background, container, false);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if(getActivity()!= null && getActivity().getApplication() instanceof  BusinessCardApplication){
            app = (BusinessCardApplication) getActivity().getApplication();
        }

        // Throws ClassCastException if the host activity does not implement
        // BackgroundSelectListener.
        listener = (BackgroundSelectListener) getActivity();
        // Grid Layout
        recyclerView = view.findViewById(ViewIds.list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        ImageCardAdapter adapter = new ImageCardAdapter(getActivity(), AppConfig.backgrounds);
        adapter.setListener(new ImageCardAdapter.OnItemClickListener() {
            // react on item clicks
            @Override
            public void onItemClick(int position, String name) {

                selectedIndex = position;
                // For example, position 12, the thirteenth cell, is the first gated item, while
                // position 11 is still free.
                if(position > 11){
                    //is Purchased or Reward Item
                    if(app != null && !app.hasPurchase()){
                        Intent intent = new Intent(getActivity(), PremiumActivity.class);
                        intent.putExtra("showRewardVideoDialog",true);
                        intent.putExtra("rewardVideoDialogType", PremiumActivity.RewardDialogType.BACKGROUND);
                        // Started from the activity with the same 9761 code that onActivityResult
                        // checks.
                        getActivity().startActivityForResult(intent, 9761);
                    } else {
                        listener.onBackgroundSelected(AppConfig.backgrounds[position], "Background", "", null, null, "", 0, "", false);
                    }
                } else {
                    //is Free Item
                    listener.onBackgroundSelected(AppConfig.backgrounds[position], "Background", "", null, null, "", 0, "", false);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.releaseMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Glide's disk cache must be cleared off the main thread, so it runs on a new thread
            // while clearMemory stays on the calling thread.
            Thread thread= new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(getActivity()).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        new CrashLogger().log(e,"Error");
                    }
                }
            });
            thread.start();
            Glide.get(getActivity()).clearMemory();


        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            new CrashLogger().log(outOfMemoryError,"Error");
        } catch (Exception ex) {
            ex.printStackTrace();
            new CrashLogger().log(ex,"Error");
        }
        // Runs even when cache clearing failed, since both catches fall through to here.
        AppConfig.releaseMemory();
    }
}
