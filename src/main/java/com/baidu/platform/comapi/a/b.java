/*
 * Forwards HTTP callback results to a stored listener: errors pass through unchanged, and success
 * text is first converted by a static method given the stored owner.
 */
package com.baidu.platform.comapi.a;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a b;
    final a.a_2 a_4;

    b(a owner, a.a_2 callback) {
        this.b = owner;
        this.a_4 = callback;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        a_4.a(error);
    }

    @Override
    public void onSuccess(String rsp) {
        a_4.a(a.access$3200(b, rsp));
    }
}
