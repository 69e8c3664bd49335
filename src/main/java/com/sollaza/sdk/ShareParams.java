package com.sollaza.sdk;

/**
 * Parameters of IShare.share.
 */
public class ShareParams {
}
