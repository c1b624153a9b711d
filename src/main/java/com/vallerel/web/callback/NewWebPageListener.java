/*
 * Requests a new page for a WebConfig; the dialog opens another dialog.
 */
package com.vallerel.web.callback;

import com.vallerel.web.WebConfig;

public interface NewWebPageListener {

    void onNewWebPage(WebConfig webConfig);

}
