package com.zenromex.lawbookapp.Entity;

/**
 * One entry of tbl_content as the lists show it. Fav and Fav2 hold asset file names of the
 * favourite icon ("0.jpg"/"1.jpg" and "f00.jpg"/"f11.jpg"), not the raw flag.
 */
public class SubCat {
    private int Id, CatId;
    private String Title, ShortDesc, Image, Desc, Fav, Fav2;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCatId() {
        return CatId;
    }

    public void setCatId(int catId) {
        CatId = catId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getShortDesc() {
        return ShortDesc;
    }

    public void setShortDesc(String shortDesc) {
        ShortDesc = shortDesc;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getFav() {
        return Fav;
    }

    public void setFav(String fav) {
        Fav = fav;
    }

    public String getFav2() {
        return Fav2;
    }

    public void setFav2(String fav2) {
        Fav2 = fav2;
    }
}
