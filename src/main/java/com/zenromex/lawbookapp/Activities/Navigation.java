/*
 * Screen that styles its title and nav text views and, on its first creation, forwards to
 * Favorites when the intent's "item" is 0, 1 or 2, passing the value on. onResume recreates the
 * screen when the stored font or size no longer matches the manager's fields.
 */
package com.zenromex.lawbookapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenromex.lawbookapp.FontsAndSizes.BoldSize5;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize2;
import com.zenromex.lawbookapp.FontsAndSizes.RegularSize3;
import com.zenromex.lawbookapp.R;
import com.zenromex.lawbookapp.SharedManager;

public class Navigation extends BaseActivity {
    SharedManager sharedManager;
    String font;
    int size;
    Context context;
    private int item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        context = this;
        sharedManager = new SharedManager(this);
        System.out.println("nav");
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing, which navigate ignores.
        item = intent.getIntExtra("item", -1);
        setTextView();
        // A recreated screen has already sent the user on; doing it again would trap them here.
        if (savedInstanceState == null)
            navigate(item);
    }

    /**
     * All three accepted values open Favorites, passing the same item; any other value leaves the
     * user on this screen.
     */
    private void navigate(int i) {
        if (i == 0 || i == 1 || i == 2) {
            Intent intent = new Intent(Navigation.this, Favorites.class);
            intent.putExtra("item", i);
            context.startActivity(intent);
        }
    }

    public void setTextView() {
        RegularSize2 regular2 = new RegularSize2(this);
        RegularSize3 regular3 = new RegularSize3(this);
        BoldSize5 bold5 = new BoldSize5(this);

        TextView title_navigation = findViewById(R.id.title_navigation);
        bold5.setText1(this, title_navigation);

        TextView title_navigation_2 = findViewById(R.id.title_navigation_2);
        TextView nav1 = findViewById(R.id.nav1);
        TextView nav2 = findViewById(R.id.nav2);
        TextView nav3 = findViewById(R.id.nav3);
        TextView nav4 = findViewById(R.id.nav4);
        TextView nav5 = findViewById(R.id.nav5);

        regular2.setText1(this, title_navigation_2);
        regular3.setText1(this, nav1);
        regular3.setText1(this, nav2);
        regular3.setText1(this, nav3);
        regular3.setText1(this, nav4);
        regular3.setText1(this, nav5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        font = sharedManager.font;
        size = sharedManager.size;
        System.out.println(font + "  " + sharedManager.getFontB().substring(0, 8));
        // Same check as in Favorites: the font field against the first 8 characters of getFontB(),
        // and the size against getSize().
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || size != sharedManager.getSize()) {
            recreate();
        }
    }
}
