/*
 * Shows a three-column grid of images for one category and hands the tapped image to the host
 * activity through PickListener. onCreateView reads the category and mode from the fragment
 * arguments. It maps each known category to a fixed path array and a color scheme; for any other
 * name it starts LoadImagesTask, whose result fills imageUris and rebuilds the grid on the main
 * thread. Taps go through setAdapterClickListener, which can send users without a purchase to
 * PremiumActivity; onActivityResult then finishes that pick from the index kept in selectedIndex.
 * Both teardown callbacks clear Glide's caches and release AppConfig resources.
 */
package app.eldavio.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppConfig;
import app.log.CrashLogger;
import app.ui.adapter.ImageGridAdapter;
import util.DensityUtil;
import util.MediaFinder;
import com.dorvinia.businesscardmaker.main.BusinessCardApplication;
import com.dorvinia.businesscardmaker.main.PremiumActivity;

import java.util.List;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class CategoryFragment extends Fragment {

     /**
      * Set only when wayType is "StickerImage"; with any other wayType a pick goes nowhere.
      */
     private  PickListener stickerCallback;

    /**
     * Fixed asset paths for the chosen category, or null for any name not matched in onCreateView.
     * A grid position indexes straight into this array when a pick is delivered, so position n
     * must mean imagePaths[n].
     */
    String[] imagePaths = null;

    LinearLayout logoMakerPromo;
    RecyclerView recyclerView;
    TextView titleText, subtitleText, hintText, footerText;
    ImageGridAdapter adapter;

    /**
     * categoryName comes from the "cataName" argument and decides both the data source and whether
     * the lock applies. colorScheme is passed unchanged with every pick.
     */
    String categoryName = "", colorScheme;
    /**
     * Holds the most recently started loader; each start replaces the reference.
     */
    LoadImagesTask loadTask = null;

    private BusinessCardApplication app = null;
    /**
     * Raw list of Uri values from LoadImagesTask. It is assigned only when the loader returns a
     * non-empty list, and logomaker picks read it by position.
     */
    private List imageUris = null;

    /**
     * Pixel sizes taken from the default display in onCreateView.
     */
    float screenWidth, availableHeight;

    String wayType;

    /**
     * Kept so onActivityResult can deliver the same item after the premium screen returns.
     */
    int selectedIndex;

    /**
     * Launches the installed app for packageName when the package manager gives a launch intent
     * for it. Otherwise it opens that package's store page with an ACTION_VIEW intent.
     */
    private void openAppOrStore(String packageName) {
        Intent mIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            startActivity(mIntent);
        } else {

            mIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(mIntent);
        }
    }

    /**
     * Called after each adapter this class creates and set on the grid. Does nothing while adapter
     * is null.
     */
    private void setAdapterClickListener() {
        if (adapter != null)
            adapter.setItemClickListener(new ImageGridAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    // Saved before any branch, so even a tap that opens the premium screen leaves
                    // the index for onActivityResult.
                    selectedIndex = position;

                    if (!categoryName.equals("logomaker")) {
                        // Items past the first twelve are locked for users without premium
                        if (position > 11) {
                            // Example: tapping the 13th item (position 12) without a purchase
                            // opens PremiumActivity with the reward-video dialog flags and
                            // delivers nothing yet. With a purchase, or when app is null, the pick
                            // is delivered at once.
                            if (app != null && app.hasPurchase() == false) {
                                Intent intent = new Intent(getActivity(), PremiumActivity.class);
                                intent.putExtra("showRewardVideoDialog", true);
                                intent.putExtra("rewardVideoDialogType", PremiumActivity.RewardDialogType.STICKER);
                                // 9761 is the request code onActivityResult checks. The request is
                                // started on the activity rather than on this fragment.
                                getActivity().startActivityForResult(intent, 9761);
                            } else if (stickerCallback != null)
                                stickerCallback.onSelected(imagePaths[position], colorScheme, null);
                        } else if (stickerCallback != null) {
                            stickerCallback.onSelected(imagePaths[position], colorScheme, null);

                        }
                    } else {

                        // Logomaker items are picked by Uri, not path. The path argument is empty,
                        // the Uri is taken from imageUris at the same position, and no premium
                        // check applies.
                        if (wayType.equals("StickerImage")) {
                            stickerCallback.onSelected("", colorScheme, (Uri) imageUris.get(position));
                        }
                    }
                }
            });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 9761 is handled, and only with a callback to tell.
        // Any other result drops the pending pick.
        if (resultCode == Activity.RESULT_OK && requestCode == 9761 && stickerCallback != null) {
            // With a purchase, the grid is rebuilt and its listener reattached before the item at
            // selectedIndex is delivered as if it had just been tapped.
            if (app != null && app.hasPurchase() == true) {
                adapter = new ImageGridAdapter(getActivity(), imagePaths, imageUris, wayType);
                recyclerView.setAdapter(adapter);
                setAdapterClickListener();
                stickerCallback.onSelected(imagePaths[selectedIndex], colorScheme, null);
            } else if (data != null && data.getBooleanExtra("isGetRewarded", false)) {
                getActivity().onBackPressed();
                stickerCallback.onSelected(imagePaths[selectedIndex], colorScheme, null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_category, container, false);


        if (getActivity() != null && getActivity().getApplication() instanceof BusinessCardApplication) {
            app = (BusinessCardApplication) getActivity().getApplication();
        }

        // Arguments must be present and carry "cataName" and "wayType"; a null value for either
        // makes the equals calls below throw.
        Bundle args = getArguments();
        categoryName = args.getString("cataName");
        wayType = args.getString("wayType");

        // In "StickerImage" mode the host activity must implement PickListener, or this cast
        // throws ClassCastException.
        if (wayType.equals("StickerImage")) {
            stickerCallback = (PickListener) getActivity();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;

        // Screen height minus 105 dp converted to pixels by DensityUtil. For example, if that
        // conversion gives 315 px, a 1920 px screen leaves 1605.
        availableHeight = metrics.heightPixels - DensityUtil.dpToPx(getActivity(), 105.0F);


        recyclerView = view.findViewById(ViewIds.recycler_view);
        // With three columns, positions 0 to 11, the ones that stay free in locked categories,
        // fill the first four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);

        logoMakerPromo = view.findViewById(ViewIds.logo_maker_promo);
        // Hidden by default; only LoadImagesTask's result makes it visible.
        logoMakerPromo.setVisibility(View.GONE);


        titleText = view.findViewById(ViewIds.title_text);
        subtitleText = view.findViewById(ViewIds.subtitle_text);
        hintText = view.findViewById(ViewIds.hint_text);
        footerText = view.findViewById(ViewIds.footer_text);

        titleText.setTypeface(AppConfig.getTypeface(getActivity()), Typeface.BOLD);
        footerText.setTypeface(AppConfig.getTypeface(getActivity()), Typeface.BOLD);
        subtitleText.setTypeface(AppConfig.getTypeface(getActivity()));
        hintText.setTypeface(AppConfig.getTypeface(getActivity()));


        // Each known name picks a fixed path array and a color scheme. sport, shape,
        // alphabets_white, email, location, phone and website use "white"; the other listed names
        // use "colored". Names must match exactly.
        if (categoryName.equals("cam")) {
            imagePaths = AppConfig.camPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("vid")) {
            imagePaths = AppConfig.vidPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("social")) {
            imagePaths = AppConfig.socialPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("lef")) {
            imagePaths = AppConfig.lefPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("corp")) {
            imagePaths = AppConfig.corpPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("pro")) {
            imagePaths = AppConfig.proPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("sport")) {
            imagePaths = AppConfig.sportPaths;
            colorScheme = "white";
        } else if (categoryName.equals("rest")) {
            imagePaths = AppConfig.restPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("cir")) {
            imagePaths = AppConfig.cirPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("squre")) {
            imagePaths = AppConfig.squrePaths;
            colorScheme = "colored";
        } else if (categoryName.equals("butter")) {
            imagePaths = AppConfig.butterPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("cars")) {
            imagePaths = AppConfig.carsPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("music")) {
            imagePaths = AppConfig.musicPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("party")) {
            imagePaths = AppConfig.partyPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("ngo")) {
            imagePaths = AppConfig.ngoPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("festi")) {
            imagePaths = AppConfig.festiPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("tattoo")) {
            imagePaths = AppConfig.tattooPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("flower")) {
            imagePaths = AppConfig.flowerPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("star")) {
            imagePaths = AppConfig.starPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("heart")) {
            imagePaths = AppConfig.heartPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("hallow")) {
            imagePaths = AppConfig.hallowPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("holi")) {
            imagePaths = AppConfig.holiPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("toys")) {
            imagePaths = AppConfig.toysPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("animals")) {
            imagePaths = AppConfig.animalsPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("text")) {
            imagePaths = AppConfig.textPaths;
            colorScheme = "colored";
        } else if (categoryName.equals("shape")) {
            imagePaths = AppConfig.shapePaths;
            colorScheme = "white";
        } else if (categoryName.equals("alphabets_white")) {
            imagePaths = AppConfig.alphabetsWhitePaths;
            colorScheme = "white";
        } else if (categoryName.equals("email")) {
            imagePaths = AppConfig.emailPaths;
            colorScheme = "white";
        } else if (categoryName.equals("location")) {
            imagePaths = AppConfig.locationPaths;
            colorScheme = "white";
        } else if (categoryName.equals("phone")) {
            imagePaths = AppConfig.phonePaths;
            colorScheme = "white";
        } else if (categoryName.equals("website")) {
            imagePaths = AppConfig.websitePaths;
            colorScheme = "white";
        } else if (categoryName.equals("alphabets_colored")) {
            imagePaths = AppConfig.alphabetsColoredPaths;
            colorScheme = "colored";
        } else {

            // Any other name, "logomaker" included, leaves imagePaths null and loads images
            // through LoadImagesTask instead.
            colorScheme = "colored";

            loadTask = new LoadImagesTask();
            loadTask.execute("");
        }

        // Logomaker waits for the loader to build its adapter. Every other name gets an adapter
        // now; for unmatched names both imagePaths and imageUris are still null at this point.
        if (!categoryName.equals("logomaker")) {
            adapter = new ImageGridAdapter(
                    getActivity(),
                    imagePaths,
                    imageUris,
                    wayType);

            recyclerView.setAdapter(adapter);
            setAdapterClickListener();
        }


        // Tapping the promo opens the related app if installed, or its store page.
        logoMakerPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppOrStore("com.dorvinia.logomaker");
            }
        });

        return view;
    }

    /**
     * An inner, non-static task, so it reads the fragment's fields and getActivity() at the moment
     * it runs. doInBackground runs on a worker thread and onPostExecute on the main thread, as
     * AsyncTask defines.
     */
    public class LoadImagesTask extends AsyncTask<String, Integer, List<Uri>> {
        @Override
        protected void onPreExecute() {

        }

        /**
         * Calls MediaFinder with a folder name, six extensions in lower and upper case, and
         * DATE_DESC order. It returns whatever list comes back, which onPostExecute treats as
         * possibly null or empty.
         */
        @Override
        protected List<Uri> doInBackground(String... params) {
            // The field imageUris is assigned only in onPostExecute, on the main thread.
            return MediaFinder.findImages(
                    getActivity(),
                    "Logo Maker",
                    new String[]{"jpg", "jpeg", "png", "JPG", "JPEG", "PNG"},
                    MediaFinder.SortOrder.DATE_DESC,
                    new CrashLogger());
        }


        @Override
        protected void onPostExecute(List<Uri> imgUris) {
            // The headings are set in every case. Any exception, such as getActivity() returning
            // null after the fragment detaches, is logged instead of thrown.
            try {
                Resources resources = getActivity().getResources();
                titleText.setText(resources.getString(StringIds.promo_title));
                subtitleText.setText(resources.getString(StringIds.promo_message) + " '" + resources.getString(StringIds.promo_quoted) + "'");
                // A null or empty result shows only the promo and hides the grid. A non-empty list
                // shows both.
                if (imgUris != null) {
                    if (imgUris.size() == 0) {
                        logoMakerPromo.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    } else {
                        // imageUris is replaced only here, so a null or empty result leaves the
                        // list from an earlier load in place.
                        imageUris = imgUris;
                        logoMakerPromo.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // A new adapter is built from the new list, and the tap listener is
                        // attached to it again.
                        adapter = new ImageGridAdapter(
                                getActivity(),
                                imagePaths,
                                imageUris,
                                wayType);

                        recyclerView.setAdapter(adapter);
                        setAdapterClickListener();


                        // Pin the promo layout to the bottom of its parent
                        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) logoMakerPromo.getLayoutParams();
                        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        logoMakerPromo.setLayoutParams(layout);

                        // requestLayout applies the new alignment rule; postInvalidate asks for a
                        // redraw.
                        logoMakerPromo.requestLayout();
                        logoMakerPromo.postInvalidate();
                    }
                } else {
                    logoMakerPromo.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }

            } catch (Exception e) {
                e.printStackTrace();
                new CrashLogger().log(e, "Error");
            }

        }
    }


    /**
     * Glide's disk cache is cleared on a new thread, because Glide requires that call off the main
     * thread. Its memory cache is cleared here, since that call must run on the main thread. Any
     * exception or OutOfMemoryError from these steps is logged, and AppConfig.releaseResources
     * runs either way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        com.bumptech.glide.Glide.get(getActivity()).clearDiskCache();

                        Thread.sleep(100);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                        new CrashLogger().log(interruptedException, "Error");
                    }

                }
            }).start();

            com.bumptech.glide.Glide.get(getActivity()).clearMemory();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            new CrashLogger().log(outOfMemoryError, "Error");
        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Error");
        }

        AppConfig.releaseResources();
    }

    /**
     * Runs the same cleanup as onDestroy when the view is torn down. When both callbacks run, the
     * caches are cleared twice and releaseResources is called twice, so it must accept repeated
     * calls.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();


        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        com.bumptech.glide.Glide.get(getActivity()).clearDiskCache();

                        Thread.sleep(100);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                        new CrashLogger().log(interruptedException, "Error");
                    }

                }
            }).start();

            com.bumptech.glide.Glide.get(getActivity()).clearMemory();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            new CrashLogger().log(outOfMemoryError, "Error");
        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Error");
        }

        AppConfig.releaseResources();
    }

    /**
     * In logomaker mode every resume starts a fresh loader, so the grid shows what storage holds
     * at each return.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {

                    // A null categoryName would throw here, and the catch below logs it.
                    if (categoryName.equals("logomaker")) {
                        loadTask = new LoadImagesTask();
                        loadTask.execute("");
                    }


        } catch (Exception e) {
            e.printStackTrace();
            new CrashLogger().log(e, "Error");
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
    }
}
