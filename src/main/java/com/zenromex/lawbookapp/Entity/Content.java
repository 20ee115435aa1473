/*
 * Plain data holder for one content entry: its category and subcategory ids, an int favourite
 * flag, a top image name, a title and a body text. Every field has a getter and setter that pass
 * the value through unchecked, and a fresh instance holds zeros and nulls until something fills
 * it.
 */
package com.zenromex.lawbookapp.Entity;

public class Content {
    private int CatId,fav,subCatId;
    private String topImage,titleOfContent,textOfContent;

    public int getCatId() {
        return CatId;
    }

    public void setCatId(int catId) {
        CatId = catId;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getTopImage() {
        return topImage;
    }

    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }

    public String getTitleOfContent() {
        return titleOfContent;
    }

    public void setTitleOfContent(String titleOfContent) {
        this.titleOfContent = titleOfContent;
    }

    public String getTextOfContent() {
        return textOfContent;
    }

    public void setTextOfContent(String textOfContent) {
        this.textOfContent = textOfContent;
    }
}
