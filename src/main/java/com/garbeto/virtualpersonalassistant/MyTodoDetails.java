/*
 * Holds one task line of a to-do: its own ID, the ID of the to-do it belongs to, its text, an
 * integer status that starts at 0, and a selected flag that starts false.
 */
package com.garbeto.virtualpersonalassistant;

public class MyTodoDetails {
    int Id;
    int TodoId;
    String TaskDetails;
    int Status=0;
    boolean selected=false;

    public MyTodoDetails(){
    }

    /**
     * The ID stays 0 here; the four-argument constructor below or setId sets it.
     */
    public MyTodoDetails(int todoId ,String taskdetails,int status){
        this.TodoId = todoId;
        this.TaskDetails = taskdetails;
        this.Status = status;
    }

    /**
     * Sets every stored field except selected, which keeps its default of false.
     */
    public MyTodoDetails(int id ,int todoId ,String taskdetails,int status){
        this.Id = id;
        this.TodoId = todoId;
        this.TaskDetails = taskdetails;
        this.Status = status;
    }

    public int getTodoId(){
        return this.TodoId;
    }

    public void setTodoId(int id){
        this.TodoId = id;
    }

    public int getId(){
        return this.Id;
    }

    public void setId(int id){
        this.Id = id;
    }

    public String getTaskDetails(){
        return this.TaskDetails;
    }

    public void setTaskDetails(String taskdetails){
        this.TaskDetails = taskdetails;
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
