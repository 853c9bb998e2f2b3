/*
 * Shows a view laid out from resources by name and toggles its visibility with a button,
 * relabelling the button to match. The view's model is written into the saved-state bundle as a
 * Serializable under the key "model" and read back when the activity is recreated, so
 * onSaveInstanceState and onCreate must agree on that key.
 */
package dns.kexin.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import dns.kexin.sdk.KeXinView;
import dns.kexin.sdk.net.model.KeXinModel;
import dns.kexin.sdk.net.util.KeXinResourceUtil;

public class TestActivity_View extends Activity{
    
    private KeXinView keXinView;
    private KeXinModel model;
    private Button btn;
    private KeXinResourceUtil resourceUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceUtil = KeXinResourceUtil.getInstance(getApplicationContext());
        setContentView(resourceUtil.getLayoutId("test_activity"));
        keXinView = (KeXinView) findViewById(resourceUtil.getViewId("keXinView"));
        // Only a recreated activity has a bundle; the model that onSaveInstanceState stored is
        // pushed back into the view before the button is wired.
        if(savedInstanceState != null){
            model = (KeXinModel) savedInstanceState.get("model");
            keXinView.setKeXinModel(model);
            Log.i("Info", model.getAppName());
        }
        btn = (Button) findViewById(resourceUtil.getViewId("btn"));
        btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The label names the action of the next click: showing the view sets the hide
                // label, and hiding it sets the show label.
                if(keXinView.getVisibility() == View.GONE){
                    btn.setText("隐藏认证");
                    keXinView.setVisibility(View.VISIBLE);
                }else {
                    btn.setText("显示认证");
                    keXinView.setVisibility(View.GONE);
                }
                
            }
        });
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // putSerializable needs a Serializable model, and getAppCode is called on whatever model
        // the view holds at this point.
        KeXinModel keXinModel = keXinView.getKeXinModel();
        String appCode = keXinModel.getAppCode();
        Log.i("Info",appCode);
       outState.putSerializable("model", keXinModel);
        super.onSaveInstanceState(outState);
    }

}
