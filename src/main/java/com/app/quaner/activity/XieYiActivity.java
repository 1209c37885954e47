/*
 * Ignores the title and address passed to show and passes fixed ones to the parent instead.
 */
package com.app.quaner.activity;

/** The service agreement page. */
public class XieYiActivity extends UrlWebClientActivity {

    @Override
    protected void show(String title, String url) {
        super.show("服务协议", "http://app.example/xieyi.php");
    }
}
