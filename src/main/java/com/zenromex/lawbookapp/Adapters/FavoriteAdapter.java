/*
 * Lists favourite SubCat entries and removes a row as soon as its favourite icon is tapped.
 * Binding shows the title, description and image, and uses the fav value directly as the icon's
 * asset name. A tap on the icon writes the flip through MyDBHandler.fav and updates the SubCat. It
 * tells Second_Activity and ThirdActivity when their instance fields are set, then removes the
 * row. Once the list is empty, the Favorites screen's empty message replaces its list.
 * updateFavRecycler keeps the list in step with toggles made elsewhere: it removes an id that is
 * present and appends one that is not.
 */
package com.zenromex.lawbookapp.Adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.lawbookapp.Activities.Favorites;
import com.zenromex.lawbookapp.Activities.Second_Activity;
import com.zenromex.lawbookapp.Activities.ThirdActivity;
import com.zenromex.lawbookapp.Entity.SubCat;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize2;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize1;
import com.zenromex.lawbookapp.MyDBHandler;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;

import java.io.InputStream;
import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyViewHolder> {

    private final Context context;
    /**
     * The caller's list is held by reference, so removals and additions here also change that
     * list.
     */
    private final ArrayList<SubCat> favorites;
    private ArrayList<SubCat> subCats =  new ArrayList<>();
    /**
     * Holds the item bound last, overwritten on every bind.
     */
    private SubCat subCatFav = new SubCat();
    /**
     * Holds the item toggled last, so it can be passed to both ThirdActivity calls.
     */
    private SubCat subCatFavChanged;
    Second_Activity second_activity = new Second_Activity();
    MyDBHandler myDBHandler;
    Favorites favoritesInstance = new Favorites();
    ThirdActivity thirdInstance = new ThirdActivity();
    FavoriteAdapter favoriteAdapter;
    ThirdActivity thirdins2 = new ThirdActivity();
    SharedManager sharedManager;

    public FavoriteAdapter(Context context, ArrayList<SubCat> subCatArrayList) {
        this.context = context;
        this.favorites = subCatArrayList;
        sharedManager = new SharedManager(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.favorite_recycler,viewGroup,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // The margin is set in both branches because holders are recycled. Otherwise a view that
        // was once the last row would keep its 120-pixel gap elsewhere. With 3 favourites, only
        // position 2 gets it.
        if (i==(getItemCount() -1)){
            myViewHolder.params.setMargins(0,0,0,120);
            myViewHolder.relativeLayout.requestLayout();
        }else {
            myViewHolder.params.setMargins(0,0,0,0);
            myViewHolder.relativeLayout.requestLayout();
        }
        subCatFav = favorites.get(i);
        myViewHolder.title.setText(subCatFav.getTitle());
        myViewHolder.desc.setText(subCatFav.getDesc());
        AssetManager assets = context.getAssets();
        try {
            InputStream in = assets.open(subCatFav.getImage());
            Drawable d = Drawable.createFromStream(in, null);
            in.close();
            myViewHolder.image.setImageDrawable(d);
        } catch (Exception e){ }
        try {
            // Unlike ContentAdapter, the fav value itself is the asset name, so "0.jpg" loads
            // asset "0.jpg" here.
            InputStream in = assets.open(subCatFav.getFav());
            Drawable d = Drawable.createFromStream(in, null);
            in.close();
            myViewHolder.fav.setImageDrawable(d);
        } catch (Exception e){ }
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title,desc,null2;
        public ImageView image,fav;
         public ViewGroup.MarginLayoutParams params;
         public RelativeLayout relativeLayout;


        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageFavRow);
            title = view.findViewById(R.id.FavTitle);
            desc = view.findViewById(R.id.favDesc);
            fav = view.findViewById(R.id._fav);
            // params and relativeLayout refer to the same favRecy view, so a bind can set the
            // margin and then request a layout on it.
            params = (ViewGroup.MarginLayoutParams)view.findViewById(R.id.favRecy).getLayoutParams();
            relativeLayout = view.findViewById(R.id.favRecy);
            setTextView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // A row that is being removed has no position any more.
                    if (listener != null && position != RecyclerView.NO_POSITION){
                        int id = favorites.get(position).getId();
                        listener.onFavouriteItemClicked(id);
                    }
                }
            });

            fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every later step indexes favorites by the current adapter position, so a
                    // holder without a position does nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    myDBHandler = MyDBHandler.getInstance(context);
                    myDBHandler.onOpen();
                    // Both branches end by removing the row. A value of "0.jpg" becomes "1.jpg"
                    // with 0 passed to MyDBHandler.fav. Any other value becomes "0.jpg" with 1
                    // passed.
                    if (favorites.get(getAdapterPosition()).getFav().equalsIgnoreCase("0.jpg")){
                        myDBHandler.fav(favorites.get(getAdapterPosition()).getId(),0);
                        favorites.get(getAdapterPosition()).setFav("1.jpg");
                        if (second_activity.secondInstance != null){
                            second_activity.secondInstance.update(favorites.get(getAdapterPosition()));
                        }
                        subCatFavChanged = favorites.get(getAdapterPosition());
                        // ThirdActivity gets the same changed item twice: once for its own view
                        // and once for its list.
                        if (thirdInstance.thirdIns != null){
                            thirdInstance.thirdIns.changeThirdActivity(subCatFavChanged);
                            thirdInstance.thirdIns.changeRecycler(subCatFavChanged);
                        }
                        // The entry leaves the list before notifyItemRemoved, so the item count
                        // RecyclerView reads already reflects the removal.
                        favorites.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                    }else {
                        myDBHandler.fav(favorites.get(getAdapterPosition()).getId(),1);
                        favorites.get(getAdapterPosition()).setFav("0.jpg");
                        subCatFavChanged = favorites.get(getAdapterPosition());
                        if (second_activity.secondInstance != null){
                            second_activity.secondInstance.update(favorites.get(getAdapterPosition()));
                        }
                        if (thirdInstance.thirdIns != null){
                            thirdInstance.thirdIns.changeThirdActivity(subCatFavChanged);
                            thirdInstance.thirdIns.changeRecycler(subCatFavChanged);
                        }
                        favorites.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                    }
                    myDBHandler.close();
                    // This is checked after the removal. When the last favourite goes, the
                    // empty_favourite text is shown on Favorites' null2 view and its list is
                    // hidden.
                    if (favorites.size() == 0){
                        favoritesInstance.null2.setText(context.getString(R.string.empty_favourite));
                        favoritesInstance.recyclerView.setVisibility(View.GONE);
                        favoritesInstance.null2.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    public interface OnFavouriteItemClickListener {
        void onFavouriteItemClicked(int id);
    }
    /**
     * Stays null until setOnFavouriteItemClickListener is called, and row taps are ignored while
     * it is null.
     */
    private OnFavouriteItemClickListener listener;
    public void setOnFavouriteItemClickListener(OnFavouriteItemClickListener listener){
        this.listener = listener;
    }

    //change text font and Size
    public void setTextView(View v){
        // Called once from each holder's constructor, so the title and description fonts are set
        // per inflated view.
        BoldSize2 boldSize2 = new BoldSize2(context);
        RegularSize1 regularSize1 = new RegularSize1(context);
        TextView title = v.findViewById(R.id.FavTitle);
        TextView desc = v.findViewById(R.id.favDesc);
        boldSize2.setText1(context,title);
        regularSize1.setText1(context,desc);
    }

    public void updateFavRecycler(SubCat subcat) {

    // This toggles membership by id. With ids [3, 7], a SubCat with id 7 is removed at index 1 and
    // notified there. A SubCat with id 9 matches nothing and is appended at index 2 with
    // notifyItemInserted(2).
    if (favorites != null){
            boolean remove = false;
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i).getId() == subcat.getId()){
                    favorites.remove(i);
                    notifyItemRemoved(i);
                    remove =true;
                }
            }
            // The item is added only when no entry with its id was found, so a present id is never
            // added back in the same call.
            if (!remove){
                favorites.add(subcat);
                notifyItemInserted(favorites.size() - 1);
            }
        }
    }
}
