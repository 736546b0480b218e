/*
 * A listener type for express full-video feeds that declares no callbacks.
 */
package com.torrino.sjmsdk.ad.express;

public interface SjmExpressFullVideoFeedListener {
}
