/*
 * Sorts a channel's module id into one of three fixed groups (category, list or detail), which are
 * filled by the static initializer when the class loads. getLoadId then returns the template id
 * that the Channel stores for that group, or -1.
 */
package com.zalrorix.raindrop3.ui.manager;

import com.zalrorix.raindrop3.service.model.Channel;

import java.util.ArrayList;

public class LoadModuleManager {

    /**
     * Static and shared by every instance; the static block fills the three lists once, with no id
     * in more than one list.
     */
    private static ArrayList<Integer> categoryTemplateArray = new ArrayList<Integer>();
    private static ArrayList<Integer> listTemplateArray = new ArrayList<Integer>();
    private static ArrayList<Integer> detailTemplateArray = new ArrayList<Integer>();
    
    static{
        addToCategoryTemplate();
        addToListTemplate();
        addToDetailTemplate();
    }
    
    private static void addToCategoryTemplate(){
        categoryTemplateArray.add(3);
        categoryTemplateArray.add(5);
    }
    
    private static void addToListTemplate(){
        listTemplateArray.add(2);
        listTemplateArray.add(4);
        listTemplateArray.add(10);
    }
    
    private static void addToDetailTemplate(){
        detailTemplateArray.add(1);
        detailTemplateArray.add(6);
        detailTemplateArray.add(7);
        detailTemplateArray.add(8);
        detailTemplateArray.add(9);
    }
    
    /**
     * Checks the category group, then list, then detail. For example, module 4 returns
     * getListTemplateId(), and module 11 returns -1. contains works on autoboxed Integers, so the
     * match is by value.
     */
    public int getLoadId(Channel channel){
        
        int currentId = channel.getModuleId();
        
        if(categoryTemplateArray.contains(currentId)){
            return channel.getCategoryTemplateId();
        }
        
        if(listTemplateArray.contains(currentId)){
            return channel.getListTemplateId();
        }
        
        if(detailTemplateArray.contains(currentId)){
            return channel.getDetailTemplateId();
        }
        
        return -1;
    }
    
    
}
