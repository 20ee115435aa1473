/*
 * Serves a prebuilt SQLite file from the app assets, choosing a Persian or English copy by the
 * stored language, and reads categories, content items and favourite flags from it. getInstance
 * fixes the file name, then the private constructor copies the asset into the databases folder
 * when the file is missing or the recorded DB version is older. Reads go through the static
 * sqLiteDatabase handle, which exists only after onOpen() has run, so onOpen must come before any
 * query; fav() writes through the helper's own getWritableDatabase() instead. onCreate and
 * onUpgrade are empty, so the tables come only from the copied file.
 */
package com.zenromex.lawbookapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenromex.lawbookapp.Entity.CategoryItems;
import com.zenromex.lawbookapp.Entity.Content;
import com.zenromex.lawbookapp.Entity.SubCat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MyDBHandler extends SQLiteOpenHelper {
    /**
     * Static and set by setDatabaseName before the first construction; it keeps that value until
     * setInstance() clears the singleton and getInstance runs again.
     */
    private static String dbName;
    private static final int dbVersion = 1;
    /**
     * Folder of the database file with a trailing slash, filled in by the constructor; file paths
     * here are built as dbLocation + dbName.
     */
    private static String dbLocation = "";

    private static final String categoryTable = "tbl_categorie";
    private static final String contentTable = "tbl_content";

    /**
     * Shared by every instance and opened only by onOpen(); it is not reset by setInstance(), so a
     * new instance reuses it while it is still open.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private static MyDBHandler instance;
    private MyDBHandler myDBHandler;
    private final String id = "Id";
    private final String name = "Name";
    private Context context;
    private SharedManager sharedManager;



    /**
     * Reached only from getInstance, after dbName is set. The copy runs when the stored DB version
     * is below dbVersion or the file is absent: on a fresh install getDBVersion() returns 0, and 0
     * < 1, so the asset is copied. The version is recorded before checkDB, so after a failed copy
     * the retry happens only because the file is then missing.
     */
    private MyDBHandler(Context context) {
        super(context, dbName, null, dbVersion);
        this.context = context ;
        dbLocation = context.getDatabasePath(dbName).getParent() + "/";
        sharedManager = new SharedManager(context);
        if (sharedManager.getDBVersion() < dbVersion || !isExists()){
            sharedManager.setDBVersion(dbVersion);
            checkDB();
        }
    }


    /**
     * Lazily builds one helper on the application context. The language is read only here, on
     * first creation; setInstance() must be called first for a later language change to select the
     * other file.
     */
    public static MyDBHandler getInstance(Context context) {
        if (instance == null) {
            setDatabaseName(context);
            instance = new MyDBHandler(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Drops the singleton so the next getInstance reads the language and constructs again; the
     * static sqLiteDatabase handle is left as it is.
     */
    public static void setInstance() { instance = null;}

    /**
     * Any language other than Constants.PERSIAN, including the empty default from
     * PreferenceManager, selects the English database name.
     */
    private static void setDatabaseName(Context context){
        if(PreferenceManager.getInstance(context).getCurrentLanguage().equals(Constants.PERSIAN)){
            dbName = context.getString(R.string.db_name);
        } else
            dbName = context.getString(R.string.db_name_en);

    }

    public boolean isExists(){
        File file = new File(dbLocation + dbName);
        return file.exists();
    }

    // Copies the bundled database from the assets into the databases folder.
    private void checkDB(){
        try {
            File folder = new File(dbLocation);
            // mkdir creates only the last folder level and its result is not checked; a missing
            // folder then shows up as a FileNotFoundException from FileOutputStream, handled by
            // the catch below.
            if (!folder.exists()){
                folder.mkdir();
            }
            File db = new File(dbLocation + dbName);
            // An old copy is removed so the asset replaces it in full, as happens after dbVersion
            // is raised.
            if (db.exists()){
                db.delete();
            }
            copyDB(context.getAssets().open(dbName),new FileOutputStream(db));
        } catch (Exception e){
            // A failed copy leaves no partial file, so the next construction copies again.
            new File(dbLocation + dbName).delete();
        }
    }

    /**
     * Copies in 1 KB chunks until read() returns -1 at end of stream. Both streams are closed
     * either way, and a failed read or write is thrown to the caller.
     */
    public void copyDB(InputStream myInputs,OutputStream myOutputStream) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInputs.read(buffer)) > 0){
                myOutputStream.write(buffer, 0, length);
            }
            myOutputStream.flush();
        } finally {
            myOutputStream.close();
            myInputs.close();
        }
    }

    /**
     * Empty: no tables are created here; they arrive with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase){}

    /**
     * Empty, so raising dbVersion replaces the file through the constructor's copy rather than
     * migrating it here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,int i,int i1){}




    /**
     * Reads every row of the category table into CategoryItems in cursor order, using the shared
     * handle, so onOpen() must have run. An empty table gives an empty list.
     */
    public ArrayList<CategoryItems> getArrayOfCat(final MyDBHandler myDB) {
         ArrayList<CategoryItems> arrayOfCat = new ArrayList<>();

        String query = "SELECT * FROM " + categoryTable;


        Cursor cursor = sqLiteDatabase.rawQuery(query, null);


        // moveToFirst() is false on an empty result, so the do-while body never runs when no row
        // matches.
        if (cursor.moveToFirst()){
            do {
                // Instance from my entity.
                CategoryItems categoryItems = new CategoryItems();

                int id = cursor.getInt(cursor.getColumnIndex("id"));
                categoryItems.setId(id);

                String title = cursor.getString(cursor.getColumnIndex("title"));
                categoryItems.setTitle(title);

                String img = cursor.getString(cursor.getColumnIndex("img"));
                categoryItems.setImageOfCategory(img);

                String describtion = cursor.getString(cursor.getColumnIndex("describtion"));
                categoryItems.setDescribtion(describtion);

                arrayOfCat.add(categoryItems);

            }
            while (cursor.moveToNext());
        }
        cursor.close();

        return arrayOfCat;


    }

    /**
     * Lists the items of one category with shortDesc, not the full desc text. catId is an int, so
     * concatenating it into the SQL always yields a plain number.
     */
    public ArrayList<SubCat> getArrayOfSubCat(int catId) {
        ArrayList<SubCat> arrayOfSubCat = new ArrayList<>();
        final String query = "SELECT id,title,shortDesc,image,catid,fav FROM " + contentTable + " WHERE catid=" + catId;

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()){
            do {
                SubCat subCat = new SubCat();

                int idContent = cursor.getInt(cursor.getColumnIndex("id"));
                subCat.setId(idContent);

                String titleContent = cursor.getString(cursor.getColumnIndex("title"));
                subCat.setTitle(titleContent);

                String shortDescContent = cursor.getString(cursor.getColumnIndex("shortDesc"));
                subCat.setShortDesc(shortDescContent);

                String topImage = cursor.getString(cursor.getColumnIndex("image"));
                subCat.setImage(topImage);


                int categoryId = cursor.getInt(cursor.getColumnIndex("catid"));
                subCat.setCatId(categoryId);

                int fav_is = cursor.getInt(cursor.getColumnIndex("fav"));
                // The flag becomes an image name: 0 gives "0.jpg", any other value gives "1.jpg".
                if(fav_is == 0) {
                    subCat.setFav("0.jpg");
                }else
                subCat.setFav("1.jpg");


                arrayOfSubCat.add(subCat);

            }
            while (cursor.moveToNext());
        }
        cursor.close();

        return arrayOfSubCat;
    }
    /**
     * Same query and the same fav mapping as getArrayOfSubCat; rows come back in the order SQLite
     * returns them.
     */
    public ArrayList<SubCat>getRandomArrayOfSubCat(int catId){
        ArrayList<SubCat> arrayList = new ArrayList<>();
        String query = "SELECT id,title,shortDesc,image,catid,fav FROM " + contentTable + " WHERE catid=" + catId;

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()){
            do {
                SubCat subCat = new SubCat();

                int idContent = cursor.getInt(cursor.getColumnIndex("id"));
                subCat.setId(idContent);

                String titleContent = cursor.getString(cursor.getColumnIndex("title"));
                subCat.setTitle(titleContent);

                String shortDescContent = cursor.getString(cursor.getColumnIndex("shortDesc"));
                subCat.setShortDesc(shortDescContent);

                String topImage = cursor.getString(cursor.getColumnIndex("image"));
                subCat.setImage(topImage);


                int categoryId = cursor.getInt(cursor.getColumnIndex("catid"));
                subCat.setCatId(categoryId);

                int fav_is = cursor.getInt(cursor.getColumnIndex("fav"));
                if(fav_is == 0){
                    subCat.setFav("0.jpg");
                }else {
                    subCat.setFav("1.jpg");
                }

                arrayList.add(subCat);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Returns a Content filled from the row with this id, or an empty Content when there is none.
     * Unlike the list methods it keeps the raw fav integer and reads the full desc column. If
     * several rows shared the id, the last row's values would remain.
     */
    public Content getContents(int id) {
        Content content = new Content();
        String query = "SELECT * FROM " + contentTable + " WHERE id=" + id;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst() && cursor.getColumnCount() != 0){

            do {

                String titleContent = cursor.getString(cursor.getColumnIndex("title"));
                content.setTitleOfContent(titleContent);

                String textContent = cursor.getString(cursor.getColumnIndex("desc"));
                content.setTextOfContent(textContent);

                String topImage = cursor.getString(cursor.getColumnIndex("image"));
                content.setTopImage(topImage);


                int categoryId = cursor.getInt(cursor.getColumnIndex("catid"));
                content.setCatId(categoryId);

                int fav_is = cursor.getInt(cursor.getColumnIndex("fav"));

                    content.setFav(fav_is);

            }

            while (cursor.moveToNext());
        }
        cursor.close();

        return content;
    }

    // Toggles the fav flag of the given row; notFav is used when the row is not found.
    public void fav(int id,int notFav) {
        // Reads the current flag through the shared handle, so onOpen() must have run before this
        // call.
        String query = "SELECT * FROM " + contentTable + " WHERE id=" + id;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst() && cursor.getColumnCount() != 0){

            do {
                notFav = cursor.getInt(cursor.getColumnIndex("fav"));
            }while (cursor.moveToNext());
        }
        cursor.close();

        // Example: a row with fav 1 sets notFav to 1 and the else branch writes 0. A missing row
        // leaves the argument unchanged, and the UPDATE then matches no row.
        if (notFav == 0){
            String updateQuery = "UPDATE " + contentTable + " SET fav = 1 " + "WHERE id = " + id ;
            // The write goes through the helper's getWritableDatabase(), a separate connection to
            // the same file, not through the static handle.
            getWritableDatabase().execSQL(updateQuery);

        } else {
            String updateQuery = "UPDATE " + contentTable + " SET fav = 0 " + "WHERE id = " + id ;
            getWritableDatabase().execSQL(updateQuery);
        }
    }

    /**
     * Collects rows whose fav is 1, with the full desc text and two image names per row: "1.jpg"
     * and "f11.jpg" when the flag is set, "0.jpg" and "f00.jpg" otherwise.
     */
    public ArrayList<SubCat> getFav(){
        ArrayList<SubCat>favPageFav = new ArrayList<>();
        String query = "SELECT * FROM " + contentTable + " WHERE fav" + " = 1";
        Cursor cursor = sqLiteDatabase.rawQuery(query,null);

        if (cursor.moveToFirst()){
            do {
                SubCat subCat = new SubCat();

                int idFav = cursor.getInt(cursor.getColumnIndex("id"));
                subCat.setId(idFav);

                String titleFav = cursor.getString(cursor.getColumnIndex("title"));
                subCat.setTitle(titleFav);

                String imageFav = cursor.getString(cursor.getColumnIndex("image"));
                subCat.setImage(imageFav);

                String descFav = cursor.getString(cursor.getColumnIndex("desc"));
                subCat.setDesc(descFav);

                int fav_is = cursor.getInt(cursor.getColumnIndex("fav"));
                if (fav_is == 0){
                    subCat.setFav("0.jpg");
                    subCat.setFav2("f00.jpg");
                } else {
                    subCat.setFav("1.jpg");
                    subCat.setFav2("f11.jpg");
                }
                favPageFav.add(subCat);

            }while (cursor.moveToNext());
        }
        cursor.close();

        return favPageFav;
    }


    /**
     * Closes only the static handle from onOpen, without calling super.close(). Afterwards
     * isOpen() is false, so the next onOpen() opens a fresh handle.
     */
    @Override
    public void close() {
        if (sqLiteDatabase != null){
            sqLiteDatabase.close();
        }
    }

    /**
     * Opens the file directly by path in read-write mode, outside the helper. It does nothing
     * while the handle is already open, so repeated calls are cheap.
     */
    public void onOpen(){
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            sqLiteDatabase = SQLiteDatabase.openDatabase(dbLocation + dbName, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

}
