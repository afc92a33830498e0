package com.garbeto.virtualpersonalassistant;

import java.util.List;

/**
 * Holds a to-do list's name and a selection flag; details are null until setDetails is called.
 */
public class MyTodoList {
    int Id;
    String Name;
    boolean selected=false;
    private List<MyTodoDetails> details;

    public MyTodoList(){}
    public MyTodoList(int id, String name){
        this.Id = id;
        this.Name = name;
    }

    /**
     * Id stays 0 until setId is called.
     */
    public MyTodoList(String name){
        this.Name = name;
    }

    public int getId(){
        return this.Id;
    }

    public void setId(int id){
        this.Id = id;
    }

    public String getName(){
        return this.Name;
    }

    public void setName(String name){
        this.Name = name;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public void setDetails(List<MyTodoDetails> details) {
        this.details = details;
    }
}
