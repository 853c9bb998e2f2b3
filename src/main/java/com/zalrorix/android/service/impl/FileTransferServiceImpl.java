/*
 * Downloads a remote file by handing the URL, the target file and the Context given at
 * construction straight to HttpConnectionUtil, and keeps no other state.
 */
package com.zalrorix.android.service.impl;

import android.content.Context;

import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.service.FileTransferService;

import java.io.File;

public class FileTransferServiceImpl implements FileTransferService {

    private Context context;

    public FileTransferServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void downloadFile(String url, File file) {
        HttpConnectionUtil.downloadFile(url, file, context);
    }

}
