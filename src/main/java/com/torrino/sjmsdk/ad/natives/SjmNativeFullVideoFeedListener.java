/*
 * A listener type for native full-video feeds that declares no callbacks of its own.
 */
package com.torrino.sjmsdk.ad.natives;

public interface SjmNativeFullVideoFeedListener {
}
