/*
 * A plain mutable holder for one category, filled only through its setters. No value is checked,
 * so an unset title, image name or description stays null and Id stays 0.
 */
package com.zenromex.lawbookapp.Entity;

/**
 * One row of tbl_categorie: its id, title, asset image name and description.
 */
public class CategoryItems {
    private int Id;
    private String Title, ImageOfCategory, Describtion;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageOfCategory() {
        return ImageOfCategory;
    }

    public void setImageOfCategory(String imageOfCategory) {
        ImageOfCategory = imageOfCategory;
    }

    public String getDescribtion() {
        return Describtion;
    }

    public void setDescribtion(String describtion) {
        Describtion = describtion;
    }
}
