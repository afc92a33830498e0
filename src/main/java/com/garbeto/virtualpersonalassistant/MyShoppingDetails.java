/*
 * Holds one shopping item: its quantity, price and status, plus a selected flag used only for the
 * list screen. Three constructors exist. The empty one leaves the numbers at 0 and the strings
 * null. The five-argument one sets everything except ID. The six-argument one also sets ID.
 */
package com.garbeto.virtualpersonalassistant;

/**
 * One item of a shopping list, tied to its list by ShoppingListID.
 */
public class MyShoppingDetails {
    /**
     * Stays 0 unless the six-argument constructor or setID supplies it.
     */
    int ID;
    int ShoppingListID;
    String ItemName;
    /**
     * Accepts any int, including zero or negative values, since neither the constructors nor
     * setQuantity check it.
     */
    int Quantity;
    float Price;
    /**
     * The =0 default only matters for the empty constructor, because both other constructors
     * overwrite it with their status argument.
     */
    int Status=0;
    /**
     * Neither constructor touches selected, so every new item starts unselected.
     */
    boolean selected=false;

    public MyShoppingDetails(){
    }

    /**
     * ID stays 0 with this constructor until setID is called.
     */
    public MyShoppingDetails(int shoppingListID, String itemName, int quantity, float price, int status){
        this.ShoppingListID = shoppingListID;
        this.ItemName = itemName;
        this.Quantity = quantity;
        this.Price = price;
        this.Status = status;
    }

    /**
     * Takes the shopping list id first and the item id second, as getShoppingListDetail reads
     * them.
     */
    public MyShoppingDetails(int shoppingListID, int id, String itemName, int quantity, float price, int status){
        this.ShoppingListID = shoppingListID;
        this.ID = id;
        this.ItemName = itemName;
        this.Quantity = quantity;
        this.Price = price;
        this.Status = status;
    }

    public int getID(){
        return this.ID;
    }

    public void setID(int id){
        this.ID = id;
    }

    public int getShoppingListID(){
        return this.ShoppingListID;
    }

    public void setShoppingListID(int shoppingListID){
        this.ShoppingListID = shoppingListID;
    }

    public String getItemName(){
        return this.ItemName;
    }

    public void setItemName(String itemName){
        this.ItemName = itemName;
    }

    public int getQuantity(){
        return this.Quantity;
    }

    public void setQuantity(int quantity){
        this.Quantity = quantity;
    }

    public float getPrice(){
        return this.Price;
    }

    public void setPrice(float price){
        this.Price = price;
    }

    public int getStatus(){
        return this.Status;
    }

    public void setStatus(int status){
        this.Status = status;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

}
