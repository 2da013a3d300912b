/*
 * Shows the texture backgrounds from AppConfig.backgrounds in a three-column grid and reports a
 * chosen one to the host activity. The first twelve positions are reported at once. Higher
 * positions open PremiumActivity for a result when the application reports no purchase.
 * onActivityResult then reports the remembered position, with true as the final argument after a
 * purchase or false after a reward. Tearing the view down clears Glide's memory and disk caches
 * and AppConfig's cache.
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

import app.log.AppConfig;
import app.log.BackgroundSelectListener;
import app.log.CrashLogger;
import app.ui.adapter.ImageCardAdapter;

import com.bumptech.glide.Glide;
import com.dorvinia.businesscardmaker.main.BusinessCardApplication;
import com.dorvinia.businesscardmaker.main.PremiumActivity;

import res.LayoutIds;
import res.ViewIds;

public class TextureFragment extends Fragment
{
	private RecyclerView recyclerView;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	BackgroundSelectListener callback;

	/**
	 * Request code that ties the PremiumActivity launch to the check in onActivityResult.
	 */
	private final int PREMIUM_REQUEST_CODE = 9761;
	private BusinessCardApplication application = null;
	/**
	 * Set on every grid click and read again in onActivityResult, so the result applies to the
	 * last clicked item.
	 */
	int selectedIndex;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both a success result and the matching request code are needed; a cancelled or unrelated
		// result reports nothing.
		if (resultCode == Activity.RESULT_OK && requestCode == PREMIUM_REQUEST_CODE) {
			if (application != null && application.hasPurchase())
			{
				// A purchase takes priority and is reported with true as the final argument. The
				// reward path below passes false.
				callback.onBackgroundSelected(AppConfig.backgrounds[selectedIndex],"Texture","",null,null,"",0,"",true);
			}
			else if (data != null && data.getBooleanExtra("isGetRewarded", false)) {
				// Without a purchase, the item is granted only if the result carries the
				// "isGetRewarded" extra set to true.
				callback.onBackgroundSelected(AppConfig.backgrounds[selectedIndex], "Texture", "", null, null, "", 0, "", false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(LayoutIds.TEXTURE_FRAGMENT, container, false);


		editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// application stays null when the host's application is not a BusinessCardApplication. In
		// that case every texture, premium ones included, is reported directly on click.
		if (getActivity() != null && getActivity().getApplication() instanceof BusinessCardApplication) {
			application = (BusinessCardApplication) getActivity().getApplication();
		}

		callback = (BackgroundSelectListener)getActivity();

		//all elements initialization and click functionality
		recyclerView = rootView.findViewById(ViewIds.recyclerView);
		// Three columns, so positions 0 to 11 fill the first four rows.
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);
		ImageCardAdapter adapter = new ImageCardAdapter(getActivity(), AppConfig.backgrounds);
		adapter.setListener(new ImageCardAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, String url) {
				selectedIndex = position;
				// Positions 0 to 11 are free. From 12 upward, a launch to PremiumActivity happens
				// only when the application is known and has no purchase.
				if (position > 11) {
					if (application != null &&
							!application.hasPurchase()) {
						Intent intent = new Intent(getActivity(), PremiumActivity.class);
						intent.putExtra("showRewardVideoDialog", true);
						intent.putExtra(
								"rewardVideoDialogType",
								PremiumActivity.RewardDialogType.TEXTURE);
						// Launched through the activity, so the activity receives this result.
						getActivity().startActivityForResult(intent, PREMIUM_REQUEST_CODE);
					} else {
						callback.onBackgroundSelected(AppConfig.backgrounds[position], "Texture", "", null, null, "", 0, "",false);
					}
				} else {
					callback.onBackgroundSelected(AppConfig.backgrounds[position], "Texture", "", null, null, "", 0, "",false);
				}
			}
		});
		recyclerView.setAdapter(adapter);

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		AppConfig.clearCache();
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();

		try
		{
			new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						// Glide's disk cache is cleared on a separate thread because clearing it
						// must not run on the main thread.
						Glide.get(getActivity()).clearDiskCache();
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
                        new CrashLogger().log(e,"Error");
                    }
				}
			}).start();

			// Memory clearing runs here on the calling thread while the disk clearing thread runs
			// alongside.
			Glide.get(getActivity()).clearMemory();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
            new CrashLogger().log(e,"Error");
        } catch (Exception e) {
			e.printStackTrace();
            new CrashLogger().log(e,"Error");

        }

        // The AppConfig cache is cleared whenever the view is torn down, whether or not the Glide
        // calls threw. onDestroy clears it again.
        AppConfig.clearCache();
    }
    	
	@Override
	public void onResume()
	{
		super.onResume();
		
	}
	
}
