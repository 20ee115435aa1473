/*
 * Lists categories in a RecyclerView and opens Second_Activity for the tapped one.
 * onBindViewHolder fills a row from the CategoryItems at its position, loads the row image from
 * the app's assets, and gives only the last row a bottom margin. Each view holder sets its fonts
 * once through setTextView. Its click handler bumps the tap counter kept by SharedManager and then
 * starts the activity with the category id.
 */
package com.zenromex.lawbookapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.lawbookapp.Activities.Second_Activity;
import com.zenromex.lawbookapp.Entity.CategoryItems;
import com.zenromex.lawbookapp.FontsAndSizes.BoldSize3;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize2;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so the adapter reads that same list
     * object.
     */
    private List<CategoryItems> categoryList = new ArrayList<>();
    Context context;
    /**
     * Holds whichever item was bound last and is overwritten on every bind, so it is not tied to
     * any particular row.
     */
    CategoryItems categoryItems;
    Second_Activity second_activityIns = new Second_Activity();
    /**
     * An id is appended on every bind and every tap, so the same id can appear many times.
     */
    private ArrayList<Integer> catItemsCurrentId =new ArrayList<>();
    int count;
    SharedManager sharedManager;

    public CategoryAdapter(Context context , List<CategoryItems> list) {
        this.categoryList = list;
        this.context = context;
        sharedManager = new SharedManager(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_row, viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
         categoryItems =categoryList.get(i);
        // Both branches set the margin because holders are recycled. A view that was once the last
        // row would otherwise keep its 120-pixel gap at another position. With 5 items, only
        // position 4 gets the gap.
        if (i==(getItemCount() -1)){
            myViewHolder.layoutParams.setMargins(0,0,0,120);
            // The margin is changed on the params object directly, so a layout pass is requested
            // for it to take effect.
            myViewHolder.relativeLayout.requestLayout();
        }else {
            myViewHolder.layoutParams.setMargins(0,0,0,0);
            myViewHolder.relativeLayout.requestLayout();
        }
        catItemsCurrentId.add(categoryItems.getId());
                myViewHolder.title.setText(categoryItems.getTitle());
                myViewHolder.description.setText(categoryItems.getDescribtion());
                AssetManager assetManager=context.getAssets();
            // The asset path comes from getImageOfCategory. If opening or decoding fails, the
            // exception is dropped and the ImageView keeps its previous drawable.
            try {
                InputStream in = assetManager.open(categoryItems.getImageOfCategory());
                Drawable d= Drawable.createFromStream(in,null);
                in.close();
                myViewHolder.imageCatRow.setImageDrawable(d);
            }catch (Exception e){ }





    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Runs once from each holder's constructor, so fonts are applied per inflated view and not on
     * every bind.
     */
    private void setTextView(View view){
        BoldSize3 boldSize3 = new BoldSize3(context);
        RegularSize2 regularSize2 =new RegularSize2(context);
        TextView title = view.findViewById(R.id.topicOfCat);
        boldSize3.setText1(context,title);
        TextView description = view.findViewById(R.id.description);
        regularSize2.setText1(context,description);


    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView title, description;
        public LinearLayout linearLayout;
        public RelativeLayout.LayoutParams params;
        public ImageView imageCatRow;
        public ViewGroup.MarginLayoutParams layoutParams;
        public RelativeLayout relativeLayout;
        public int id;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageCatRow = itemView.findViewById(R.id.imageCatRow);
            title = itemView.findViewById(R.id.topicOfCat);
            description = itemView.findViewById(R.id.description);
            // layoutParams and relativeLayout point at the same row view, so a bind can change the
            // margin and then relayout that view. The cast needs that view's params to be margin
            // params.
            layoutParams =(ViewGroup.MarginLayoutParams)itemView.findViewById(R.id.recyclerview_row).getLayoutParams();
            relativeLayout = itemView.findViewById(R.id.recyclerview_row);
            setTextView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is read, incremented and written back on each tap. ContentAdapter
                // bumps the same counter.
                count=sharedManager.getCountclick();
                count++;
                sharedManager.setCountclick(count);
                catItemsCurrentId.add(categoryList.get(getAdapterPosition()).getId());
                Intent intent = new Intent(context,Second_Activity.class);
                // The category id travels as the int extra "id", taken from the row at the
                // holder's current adapter position.
                intent.putExtra("id",categoryList.get(getAdapterPosition()).getId());
                context.startActivity(intent);
            }
        });
        }
    }
}
