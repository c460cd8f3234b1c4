/*
 * Implements the download listener with empty callbacks, so a subclass overrides only the events
 * it needs and ignores the rest.
 */
package com.cytavel.userbundle.business.versionupdate.util;

import com.cytavel.userbundle.business.versionupdate.command.DownloadFileCommandImpl;

import java.io.File;

public class OnGrayApkDownloadListener implements DownloadFileCommandImpl.OnDownloadUpdateListener{

        public void onDownloadStart() {

        }

        @Override
        public void onDownloadFailed() {

        }

        @Override
        public void onDownloadProgress(int current, int total, int percent) {

        }

        @Override
        public void onDownloadSuccess(File file) {

        }
    }
