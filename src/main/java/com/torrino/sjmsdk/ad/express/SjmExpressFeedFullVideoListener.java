/*
 * Reports an error to the app as the SDK's own SjmAdError type.
 */
package com.torrino.sjmsdk.ad.express;

import com.torrino.sjmsdk.ad.SjmAdError;

public interface SjmExpressFeedFullVideoListener {
    void onSjmAdError(SjmAdError error);
}
