/*
 * Lists the sub-categories of one category, chosen by the "id" argument, and opens ThirdActivity
 * for whichever entry is tapped. onCreateView reads the list from MyDBHandler right away, but it
 * builds the adapter only after 1500 ms and shows the list 500 ms after that, with a progress bar
 * on screen in the meantime. A tap reaches onSubCatClicked through the adapter's listener, then
 * goes through an interstitial ad step picked by the Constants flags before navigating. change
 * lets other code push an updated favourite value for one shown item into the list.
 */
package com.zenromex.lawbookapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.lawbookapp.Activities.BaseActivity;
import com.zenromex.lawbookapp.Activities.ThirdActivity;
import com.zenromex.lawbookapp.Adapters.SubCatAdapter;
import com.zenromex.lawbookapp.Entity.CategoryItems;
import com.zenromex.lawbookapp.Entity.SubCat;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FragmentSubCats extends Fragment implements SubCatAdapter.OnSubCatClickListener {
    private int id;//id of this category
    MyDBHandler myDBHandler;
    RecyclerView recyclerView;//this recycler views for further sub categories
    ArrayList<CategoryItems> categoryItems = new ArrayList<>();
    SubCatAdapter subCatAdapter;
    private ArrayList<SubCat> subCats = new ArrayList<>();//get from DB based on the id
    private ArrayList<SubCat> subCats2 = new ArrayList<>();
    View view;
    boolean first = true;
    private ProgressDialog progressDialog;
    int id2 = -1;

    public FragmentSubCats() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle. getInt returns 0 when that Bundle
        // has no "id" key.
        id = getArguments().getInt("id");//id of this category
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_layout, container, false);
        myDBHandler = MyDBHandler.getInstance(getContext());
        // The database is opened, queried and closed synchronously on the main thread, so subCats
        // is already filled before either delayed step runs.
        myDBHandler.onOpen();
        subCats = myDBHandler.getArrayOfSubCat(id);
        myDBHandler.close();
        progressDialog = new ProgressDialog(getContext());
        TextView text_prog;
        ProgressBar progressBar;
        progressBar = view.findViewById(R.id.pBar);
        text_prog = view.findViewById(R.id.text_prog);
        progressBar.setVisibility(View.VISIBLE);
        text_prog.setVisibility(View.VISIBLE);
        // The first stage builds and attaches the adapter while the list stays GONE. The second
        // stage shows the list and hides the progress views, so the list appears about 2000 ms
        // after the view is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                subCatAdapter = new SubCatAdapter(getContext(), subCats);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView = view.findViewById(R.id.recyclerSubCat);
                recyclerView.setVisibility(View.GONE);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setAdapter(subCatAdapter);
                subCatAdapter.setOnSubCatClickListener(FragmentSubCats.this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        text_prog.setVisibility(View.GONE);
                    }
                }, 500);

            }
        }, 1500);


        return view;
    }


    private void showProgressDialogWithTitle(String msg) {
        //It is a method to show the progress dialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    private void hideProgressDialogWithTitle() {
        //It is a method to hide the progress dialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.dismiss();
    }

     /**
      * Call this only after the 1500 ms stage has created subCatAdapter. It stops at the first
      * item whose id matches and copies the favourite value only when that value differs ignoring
      * case. It still refreshes that row even when nothing changed. For example, when the stored
      * value is "Yes" and the incoming one is "yes", the value is not copied but the row is
      * redrawn.
      */
     public void change(SubCat subCat) {
        for (int i = 0; i < subCats.size(); i++) {
            if (subCats.get(i).getId() == subCat.getId()) {
                if (!subCats.get(i).getFav().equalsIgnoreCase(subCat.getFav())) {
                    subCats.get(i).setFav(subCat.getFav());
                }
                subCatAdapter.notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * Nulls the framework Fragment's private mChildFragmentManager field by reflection. If the
     * field is missing or inaccessible, the RuntimeException thrown here crashes the detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSubCatClicked(int id) {
        showInterstitialAdBeforeThirdAct(id);
    }

    private void goToThirdActivity(int id) {
        // ThirdActivity receives the tapped sub-category's id under the "id" extra.
        Intent intentThirdAct = new Intent(getActivity(), ThirdActivity.class);
        intentThirdAct.putExtra("id", id);
        startActivity(intentThirdAct);
    }

    /**
     * AdMob runs first when enabled. If its ad is not loaded, AppBrain is tried when that flag is
     * set, and otherwise navigation goes straight ahead. With IS_GOOGLE_ADMOB false and
     * IS_GOOGLE_APPBRAIN true, only the AppBrain ad is shown. Every path ends in
     * goToThirdActivity, whether the ad closes or fails to load.
     */
    private void showInterstitialAdBeforeThirdAct(final int id) {
        if (Constants.IS_GOOGLE_ADMOB) {
            BaseActivity.adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    if (Constants.IS_GOOGLE_APPBRAIN) {
                        BaseActivity.appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                            @Override
                            public void onAdClosed() {
                                goToThirdActivity(id);
                            }

                            @Override
                            public void onAdNotLoaded() {
                                goToThirdActivity(id);
                            }
                        }, getActivity());
                    } else {
                        goToThirdActivity(id);
                    }
                }
            });
        } else if (Constants.IS_GOOGLE_APPBRAIN) {
            BaseActivity.appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                @Override
                public void onAdClosed() {
                    goToThirdActivity(id);
                }

                @Override
                public void onAdNotLoaded() {
                    goToThirdActivity(id);
                }
            }, getActivity());
        } else {
            goToThirdActivity(id);
        }
    }
}
