/*
 * Describes one request: the URL comes from a string resource, the form map from update, and the
 * JSON body from KeXinReqJsonUtil, while reqType 1 makes KeXinDataJsonAsyncTask post the JSON
 * body. parseJson turns a reply whose result is "0" into a KeXinModel and anything else, including
 * unparsable text, into a KeXinErrorModel.
 */
package dns.kexin.sdk.net;

import android.content.Context;

import dns.kexin.sdk.net.model.KeXinErrorModel;
import dns.kexin.sdk.net.model.KeXinModel;
import dns.kexin.sdk.net.util.KeXinReqJsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KeXinJsonHelper extends KeXinBaseJsonHelper{
    
    private HashMap<String, String> map;
    
    @Override
    public String createReqJsonStr() {

        return KeXinReqJsonUtil.getJson(context);
    }
    /**
     * A null map is ignored and the previous one kept; a non-null map is stored as the same
     * instance.
     */
    public void update(HashMap<String, String> map){
        if(map != null)
        this.map = map ;
    }
    public KeXinJsonHelper(Context context) {
        super(context);
         map = new HashMap<String,String>();
    }

 
    @Override
    public String createReqUrl() {
       
        return dns.kexin.sdk.net.util.KeXinResourceUtil.getInstance(context).getString("kexin_url");
    }

    @Override
    public HashMap<String, String> createReqParams() {
        return map;
    }

   

    @Override
    public Object parseJson(String jsonStr) {

        Object model = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing result field becomes "" and therefore takes the error branch.
            String result = jsonObject.optString("result", "");
            if (result.equals("0")) {
                KeXinModel keXinModel = new KeXinModel();
                keXinModel.setResult(result);
                keXinModel.setAppCode(jsonObject.optString("appCode", ""));
                keXinModel.setAppName(jsonObject.optString("appName", ""));
                keXinModel.setAppOwner(jsonObject.optString("appOwner", ""));
                keXinModel.setAppTime(jsonObject.optString("appTime", ""));
                keXinModel.setAppValid(jsonObject.optString("appValid", ""));
                model = keXinModel;
            }else{
                KeXinErrorModel keXinErrorModel = new KeXinErrorModel();
                keXinErrorModel.setResult(result);
                keXinErrorModel.setMessage(jsonObject.optString("message", ""));
                model = keXinErrorModel;
            }
                      
        } catch (JSONException e) {
            // This error model has its message set but no result.
            KeXinErrorModel keXinErrorModel = new KeXinErrorModel();
            keXinErrorModel.setMessage("解析失败");
            model = keXinErrorModel;
        }
        // Never null, so getData treats even an error reply as parsed data.
        return model;
    }

    @Override
    public int reqType() {
        
        // Returning 1 makes getData post createReqJsonStr's body, so the map from update is not
        // sent.
        return 1;
    }

}
