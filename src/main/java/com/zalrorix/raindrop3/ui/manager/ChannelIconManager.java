/*
 * Turns channel keys into drawable names held as strings. getIcon looks the key up in a table
 * covering "2" to "10" and falls back to "raindrop3_icon_2"; getDefineIcon maps 1 to 7 to the
 * matching define icon and any other number to define1.
 */
package com.zalrorix.raindrop3.ui.manager;

public class ChannelIconManager {

    public ChannelIconManager(){
        
    }
    
    public String getIcon(String key){
        String[][] data = data();
        // Fallback for a key that is not in the table; for example, getIcon("11") returns
        // "raindrop3_icon_2". A null key throws at key.equals.
        String icon = "raindrop3_icon_2";
        for (int i = 0; i < data.length; i++) {
            if(key.equals(data[i][0])){
                icon = data[i][1];
                break;
            }
        }
        return icon;
    }
    
    public String getDefineIcon(int key){
        // Any key outside 1 to 7, for example 0 or 8, keeps this default.
        String icon = "raindrop3_icon_define1";
        if(key == 1){
            icon = "raindrop3_icon_define1";
        }else if(key == 2){
            icon = "raindrop3_icon_define2";
        }else if(key == 3){
            icon = "raindrop3_icon_define3";
        }else if(key == 4){
            icon = "raindrop3_icon_define4";
        }else if(key == 5){
            icon = "raindrop3_icon_define5";
        }else if(key == 6){
            icon = "raindrop3_icon_define6";
        }else if(key == 7){
            icon = "raindrop3_icon_define7";
        }
        return icon;
    }
    
    /**
     * A new table is built on each call; each row holds a key and its icon name.
     */
    private String[][] data(){
        String[][] data = new String[][]{
            {"2","raindrop3_icon_2"},
            {"3","raindrop3_icon_3"},
            {"4","raindrop3_icon_4"},
            {"5","raindrop3_icon_5"},
            {"6","raindrop3_icon_6"},
            {"7","raindrop3_icon_7"},
            {"8","raindrop3_icon_8"},
            {"9","raindrop3_icon_9"},
            {"10","raindrop3_icon_10"},
        };
        return data;
    }
    
}
