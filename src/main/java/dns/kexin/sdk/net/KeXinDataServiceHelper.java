/*
 * Declares hooks for the stages of background data work: setup, background call, tagged result
 * delivery.
 */
package dns.kexin.sdk.net;

public interface KeXinDataServiceHelper {
    public void preExecute();    
    public Object doInBackground(Object... params);    
    public void postExecute(String TAG,Object data,Object ...params);

}
