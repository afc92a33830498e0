/*
 * Holds one shopping list's ID and name, a selected flag that starts false, and its detail items.
 * The details list stays null until setDetails is called, because no constructor sets it.
 */
package com.garbeto.virtualpersonalassistant;

import java.util.List;

public class MyShoppingList {
    int ID;
    String ListName;
    boolean selected=false;
    private List<MyShoppingDetails> details;

    public MyShoppingList(){}
    public MyShoppingList(int id, String listname){
        this.ID = id;
        this.ListName = listname;
    }

    /**
     * The ID stays 0 until setID is called.
     */
    public MyShoppingList(String listname){
        this.ListName = listname;
    }

    public int getID(){
        return this.ID;
    }

    public void setID(int id){
        this.ID = id;
    }

    public String getListName(){
        return this.ListName;
    }

    public void setListName(String listname){
        this.ListName = listname;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public void setDetails(List<MyShoppingDetails> details) {
        this.details = details;
    }

    public List<MyShoppingDetails> getDetails() {
        return details;
    }
}
