/*
 * Lists SubCat rows with a title, an image and a favourite icon, all loaded from the app's assets.
 * The constructor reads the favourites through MyDBHandler to build a FavoriteAdapter. A tap on a
 * row bumps the SharedManager tap counter and passes the row's id to the OnContentClickListener. A
 * tap on the favourite area flips the row's fav value between "0.jpg" and "1.jpg", swaps the icon
 * and writes the change through MyDBHandler.fav. It then pushes the changed item to
 * Second_Activity and Favorites when their instance fields are set. updateContentRecycler applies
 * fav changes made on other screens.
 */
package com.zenromex.lawbookapp.Adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.lawbookapp.Activities.Favorites;
import com.zenromex.lawbookapp.Activities.Second_Activity;
import com.zenromex.lawbookapp.Activities.ThirdActivity;
import com.zenromex.lawbookapp.Entity.SubCat;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize5;
import com.zenromex.lawbookapp.MyDBHandler;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;

import java.io.InputStream;
import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with the caller's list, and toggles edit that list in place.
     */
    private ArrayList<SubCat> subCats = new ArrayList<>();
    /**
     * Holds the item bound last and is overwritten on every bind.
     */
    private SubCat subCat;
    Context context;
    Second_Activity second_activity = new Second_Activity();
    private int position1;
    MyDBHandler myDBHandler;
    ArrayList<SubCat> favs = new ArrayList<>();
    Favorites favorites = new Favorites();
    FavoriteAdapter favoriteAdapter;
    ThirdActivity thirdActivity;
    int count =0;
    SharedManager sharedManager;
    public ContentAdapter(ArrayList<SubCat> subCats, Context context) {
        this.subCats = subCats;
        this.context = context;
        // The database is opened just before getFav and closed right after it, and the result
        // feeds the FavoriteAdapter built below.
        myDBHandler =MyDBHandler.getInstance(context);
        myDBHandler.onOpen();
        favs = myDBHandler.getFav();
        myDBHandler.close();
        favoriteAdapter = new FavoriteAdapter(context,favs);
        sharedManager = new SharedManager(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.relative_recycler,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        subCat = subCats.get(i);
        myViewHolder.title.setText(subCat.getTitle());
        AssetManager assets = context.getAssets();
        // If the image asset cannot be opened or decoded, the exception is dropped and the view
        // keeps its previous drawable.
        try {
            InputStream in = assets.open(subCat.getImage());
            Drawable d = Drawable.createFromStream(in,null);
            in.close();
            myViewHolder.image.setImageDrawable(d);
        } catch (Exception e) {}
        try {
            Drawable d;
            InputStream in;
                // The stored value "0.jpg" (in any letter case) shows asset "f00.jpg". Any other
                // value, "1.jpg" included, shows "1.jpg". A null fav throws inside the try and
                // leaves the icon unchanged.
                if (subCat.getFav().equalsIgnoreCase("0.jpg")){
                    in = assets.open("f00.jpg");
                }else {
                    in = assets.open("1.jpg");
                }
                d = Drawable.createFromStream(in,null);
                in.close();
            myViewHolder.fav.setImageDrawable(d);
        } catch (Exception e) {}
    }

    @Override
    public int getItemCount() {
        return subCats.size();
    }

    /**
     * Removes the entries with this SubCat id without notifying the adapter.
     */
    public void removeItemWithId(int id) {
        for (int i = 0; i < subCats.size(); i++) {
            if (subCats.get(i).getId() == id){
                subCats.remove(i);
            }
        }
    }

    public void updateContentRecycler(SubCat subCat){
        // Only the first row whose id matches is touched, because of the break. If no id matches,
        // nothing changes.
        for (int i = 0; i < subCats.size(); i++) {
            if (subCats.get(i).getId() == subCat.getId()){
                if (!subCats.get(i).getFav().equalsIgnoreCase(subCat.getFav())){
                    subCats.get(i).setFav(subCat.getFav());
                }
                // Notified even when fav was already equal, so the matched row is always rebound
                // and its icon redrawn from the current value.
                notifyItemChanged(i);
                break;
            }
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title,desc;
        public ImageView image,fav;
        public int subCatId;

       public MyViewHolder(final View view) {
           super(view);
            title = view.findViewById(R.id.title_relative);
            image = view.findViewById(R.id.image_relative);
            fav = view.findViewById(R.id.fav_relative);
           setTextView(view);

           view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The position is read once and used to look up the id handed to the listener.
                   int position = getAdapterPosition();
                   count = sharedManager.getCountclick();
                   count++;
                   sharedManager.setCountclick(count);
                   // Without a listener the tap is still counted, but nothing else happens.
                   if (listener != null){
                       int id = subCats.get(position).getId();
                       listener.onContentClicked(id);
                   }
               }
           });

            // The favourite toggle listens on the fav2 container, not on the icon itself, so taps
            // anywhere in that area count.
            LinearLayout linearLayout = view.findViewById(R.id.fav2);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database is opened here and closed at the end of the handler, which
                    // wraps the single fav write in either branch.
                    myDBHandler = MyDBHandler.getInstance(context);
                    myDBHandler.onOpen();
                    // The stored value "0.jpg" becomes "1.jpg" and passes 0 to MyDBHandler.fav.
                    // Any other value becomes "0.jpg" and passes 1. Either way, the icon is
                    // changed directly on the holder without notifyItemChanged.
                    if (subCats.get(getAdapterPosition()).getFav().equalsIgnoreCase("0.jpg")){
                        subCats.get(getAdapterPosition()).setFav("1.jpg");
                        AssetManager assets = context.getAssets();
                        try {
                            InputStream in = assets.open("1.jpg");
                            Drawable d = Drawable.createFromStream(in,null);
                            in.close();
                            fav.setImageDrawable(d);
                        } catch (Exception e){ }
                        myDBHandler.fav(subCats.get(getAdapterPosition()).getId(),0);
                        // The already updated SubCat is forwarded, so Second_Activity and
                        // Favorites receive the new fav value. Each call is skipped when that
                        // instance field is null.
                        if (second_activity.secondInstance != null){
                            second_activity.secondInstance.update(subCats.get(getAdapterPosition()));
                        }
                        if (favorites.favoritesInstance != null){
                            favorites.favoritesInstance.changeFavRecycler(subCats.get(getAdapterPosition()));
                        }
                    }else {
                        subCats.get(getAdapterPosition()).setFav("0.jpg");
                        AssetManager assets = context.getAssets();
                        try {
                            InputStream in = assets.open("f00.jpg");
                            Drawable d = Drawable.createFromStream(in,null);
                            in.close();
                            fav.setImageDrawable(d);
                        } catch (Exception e){ }
                        myDBHandler.fav(subCats.get(getAdapterPosition()).getId(),1);
                        if (second_activity.secondInstance != null){
                            second_activity.secondInstance.update(subCats.get(getAdapterPosition()));
                        }
                        if (favorites.favoritesInstance != null) {
                            favorites.favoritesInstance.changeFavRecycler(subCats.get(getAdapterPosition()));
                        }
                    }
                    myDBHandler.close();

                }
            });

       }
   }

    /**
     * Lets the hosting screen handle a row tap with just the SubCat id.
     */
    public interface OnContentClickListener{
        void onContentClicked(int id);
    }
    /**
     * Stays null until setOnContentClickListener is called.
     */
    private OnContentClickListener listener;

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.listener = listener;
    }


    //change text font and Size
    public void setTextView(View v){
        // Called once from each holder's constructor, so the title font is applied per inflated
        // view and not per bind.
        BoldSize5 boldSize5 = new BoldSize5(context);
        TextView title = v.findViewById(R.id.title_relative);
        boldSize5.setText1(context,title);
    }
}
