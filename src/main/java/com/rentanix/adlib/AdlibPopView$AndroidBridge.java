/*
 * Bridges calls into the AdlibPopView ad view: most methods only post a numbered runnable,
 * carrying their arguments, to a Handler so the work runs on the thread that built the bridge. go3
 * and goVideo instead act at once on the calling thread, opening a URL in an outside app or
 * starting AdlibVideoPlayer, and only while the view's clickEnabled flag is set.
 */
package com.rentanix.adlib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public class AdlibPopView$AndroidBridge {

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the bridge must be
     * built on a thread that has one, normally the UI thread.
     */
    private final Handler handler;
    final AdlibPopView popView;

    public AdlibPopView$AndroidBridge(AdlibPopView view) {
        this.popView = view;
        this.handler = new Handler();
    }

    public void onReady() {
        this.handler.post(new AdlibPopView$AndroidBridge$1(this));
    }

    public void loadingEnd() {
        this.handler.post(new AdlibPopView$AndroidBridge$2(this));
    }

    public void close() {
        this.handler.post(new AdlibPopView$AndroidBridge$3(this));
    }

    public void www(String url) {
        this.handler.post(new AdlibPopView$AndroidBridge$4(this, url));
    }

    public void banner(String data) {
        this.handler.post(new AdlibPopView$AndroidBridge$5(this, data));
    }

    public void go(String url) {
        this.handler.post(new AdlibPopView$AndroidBridge$6(this, url));
    }

    public void go2(String url, String title, String message) {
        // The runnable receives message before title, the reverse of this method's parameter
        // order.
        this.handler.post(new AdlibPopView$AndroidBridge$7(this, url, message, title));
    }

    public void go3(String url) {
        if (this.popView.clickEnabled) {
            Intent intent = null;

            Intent browserIntent = new Intent();
            browserIntent.setAction("android.intent.action.VIEW");
            browserIntent.addCategory("android.intent.category.BROWSABLE");
            browserIntent.setData(Uri.parse(url));

            PackageManager pacMgr = this.popView.getContext().getPackageManager();
            // An empty result skips the search below and leaves the generic intent to be built.
            List< ResolveInfo > lst = pacMgr.queryIntentActivities(browserIntent, 0);

            // Prefer launching the first handling app that is not a "miniapp"
            if(lst.size() > 0) {
                for(ResolveInfo info : lst) {
                    try {
                        String packageName = info.activityInfo.applicationInfo.packageName;
                        // The first handler whose package name lacks "miniapp" wins; if every
                        // handler has it, intent stays null.
                        if(packageName.indexOf("miniapp") < 0) {
                            // getLaunchIntentForPackage returns null for packages without a
                            // launcher activity; the resulting NullPointerException lands in the
                            // catch below.
                            Intent aintent = this.popView.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                            aintent.setAction("android.intent.action.VIEW");
                            aintent.addCategory("android.intent.category.BROWSABLE");
                            aintent.setData(Uri.parse(url));
                            intent = aintent;
                            break;
                        }
                    } catch(Exception e) {
                        // Any failure ends the search rather than trying the next handler.
                        intent = null;
                        break;
                    }
                }
            }

            // The generic VIEW intent lets the system pick the handler or show a chooser.
            if(intent == null) {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(url));
            }

            try {
                // A failed start is swallowed, so the click just does nothing.
                this.popView.getContext().startActivity(intent);
            } catch(Exception e) {}
        }
    }

    public void goVideo(String url, String block) {
        if (this.popView.clickEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            // A null block is stored as an empty string, so the RETURN extra is always present.
            if (block == null) {
                bundle.putString("RETURN", "");
            } else {
                bundle.putString("RETURN", block);
            }
            try {
                Intent intent = new Intent(this.popView.getContext(), AdlibVideoPlayer.class);
                intent.putExtras(bundle);
                this.popView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
