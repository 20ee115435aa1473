/*
 * Binds a list of SubCat items to rows inflated from fragment_subcats, showing each item's title,
 * short description, an image loaded from assets and a favourite icon whose asset file name is the
 * item's fav string. Each view holder gets its fonts when it is created and registers two click
 * handlers. A row tap bumps a click counter kept in SharedManager, then hands the item id to the
 * registered OnSubCatClickListener. A tap on the favourite area flips the fav string between
 * "0.jpg" and "1.jpg" on the in-memory item, reloads the icon from that asset and writes the
 * change through MyDBHandler.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.lawbookapp.Entity.SubCat;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize2;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize1;
import com.zenromex.lawbookapp.MyDBHandler;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The adapter keeps the caller's list by reference, so the holders' click handlers and
 * onBindViewHolder all read and change the same SubCat objects.
 */
public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.MyViewHolder> {
    private int numOfCats;
    private Context context;
    /**
     * This empty list is replaced by the constructor's argument.
     */
    private ArrayList<SubCat> subCats=new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds only the most recently bound item.
     */
    private SubCat subCat;
    MyDBHandler myDBHandler;
    /**
     * Non-static inner class so the click handlers can reach the adapter's list, context, listener
     * and sharedManager.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,desc;
        public ImageView image,fav;
        public Toolbar toolbar;
        public ViewGroup.MarginLayoutParams params;
        public RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.SubCatTitle);
            desc=itemView.findViewById(R.id.SubCatDesc);
            image=itemView.findViewById(R.id.imageSubCatRow);
            fav=itemView.findViewById(R.id.subCat_fav);
            RelativeLayout r=itemView.findViewById(R.id.fragments);
            // The cast needs the parent of R.id.fragments to supply margin layout params, or it
            // throws ClassCastException; onBindViewHolder later edits these margins in place.
            params=(ViewGroup.MarginLayoutParams)r.getLayoutParams();
            relativeLayout=itemView.findViewById(R.id.fragments);
            // Fonts and sizes are applied once per holder, so a changed preference only shows on
            // holders created afterwards.
            setTextView(itemView);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so it follows the row
                    // if items have moved.
                    int position = getAdapterPosition();
                    // The counter is bumped and saved before the listener check, so taps are
                    // counted even with no listener set; a stored 4 becomes 5.
                    count=sharedManager.getCountclick();
                    count++;
                    sharedManager.setCountclick(count);
                    if (listener != null){
                        listener.onSubCatClicked(subCats.get(position).getId());
                    }
                }
            });
            LinearLayout favLayout = itemView.findViewById(R.id.fav);
            // This looks up the same view id as the fav field, so both refer to the favourite
            // icon.
            ImageView favIcon = itemView.findViewById(R.id.subCat_fav);

            // Toggles the favourite image and stores the new state in the database
            favLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler is opened on each tap and closed after whichever branch runs.
                    myDBHandler = MyDBHandler.getInstance(context);
                    myDBHandler.onOpen();
                    // The comparison ignores case, and any fav value other than "0.jpg" goes to
                    // the else branch and becomes "0.jpg".
                    if(subCats.get(getAdapterPosition()).getFav().equalsIgnoreCase("0.jpg")){
                        // The item is changed first, so the next getFav returns the new file name
                        // used to load the icon.
                        subCats.get(getAdapterPosition()).setFav("1.jpg");
                        AssetManager am = context.getAssets();
                        InputStream open = null;
                        try {
                            open = am.open(subCats.get(getAdapterPosition()).getFav());
                            Drawable d = Drawable.createFromStream(open, null);
                            open.close();
                            favIcon.setImageDrawable(d);
                        } catch (Exception e) {

                        }
                        // Runs even when the icon failed to load, because the catch block above
                        // swallows the error; this branch passes 0 and the other passes 1.
                        myDBHandler.fav(subCats.get(getAdapterPosition()).getId(), 0);

                    }else {
                        subCats.get(getAdapterPosition()).setFav("0.jpg");
                        AssetManager am = context.getAssets();
                        InputStream open = null;
                        try {
                            open = am.open(subCats.get(getAdapterPosition()).getFav());
                            Drawable d = Drawable.createFromStream(open, null);
                            open.close();
                            favIcon.setImageDrawable(d);
                        } catch (Exception e) {

                        }
                        myDBHandler.fav(subCats.get(getAdapterPosition()).getId(), 1);
                    }
                    myDBHandler.close();
                }
            });



        }
    }
    /**
     * Callback that receives the id of the tapped SubCat.
     */
    public interface OnSubCatClickListener{
        void onSubCatClicked(int id);
    }
    private OnSubCatClickListener listener;
    SharedManager sharedManager;
    public SubCatAdapter(Context context, ArrayList<SubCat> subCats){
        this.context=context;
        this.subCats=subCats;
        // One SharedManager is shared by all holders for the click counter.
        sharedManager= new SharedManager(context);
    }

    @Override
    public SubCatAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view=inflater.inflate(R.layout.fragment_subcats,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCatAdapter.MyViewHolder holder, int position) {
        // Extra bottom margin for the last row only
        if (position == getItemCount() -1) {
            holder.params.setMargins(0, 0, 0, 60);
            holder.relativeLayout.requestLayout();
        }
        else
        {
            holder.params.setMargins(0, 0, 0, 0);
            holder.relativeLayout.requestLayout();
        }
        this.holder= holder;
        subCat=subCats.get(position);
        holder.title.setText(subCat.getTitle());
        holder.desc.setText(subCat.getShortDesc());
        AssetManager am=context.getAssets();
        InputStream open=null;
        try {
            // getImage is taken as an asset path; if it cannot be opened, the ImageView keeps
            // whatever the recycled holder last showed.
            open=am.open(subCat.getImage());
            Drawable d=Drawable.createFromStream(open,null);
            open.close();
            holder.image.setImageDrawable(d);
        }catch (Exception e){

        }
        // A separate try block means a missing main image does not stop the favourite icon from
        // loading.
        InputStream open1=null;
        try {
            open1=am.open(subCat.getFav());
            Drawable d=Drawable.createFromStream(open1,null);
            open1.close();
            holder.fav.setImageDrawable(d);
        }catch (Exception e){

        }
    }
    MyViewHolder holder;

    @Override
    public int getItemCount() {
        return subCats.size();
    }
    /**
     * Looks up the title and description views again and styles them through throwaway BoldSize2
     * and RegularSize1 instances, which act on the passed view rather than on themselves.
     */
    public void setTextView(View view){
        BoldSize2 boldSize2 = new BoldSize2(context);
        RegularSize1 regularSize1 = new RegularSize1(context);
        TextView boldsubcat = view.findViewById(R.id.SubCatTitle);
        TextView regularsubcat = view.findViewById(R.id.SubCatDesc);
        boldSize2.setText1(context,boldsubcat);
        regularSize1.setText1(context,regularsubcat);
    }
    /**
     * Scratch value for the click handler; the count itself lives in SharedManager.
     */
    int count;

    /**
     * Replaces any earlier listener; passing null stops the callback, but clicks are still
     * counted.
     */
    public void setOnSubCatClickListener(OnSubCatClickListener listener){
        this.listener=listener;
    }
}
