package com.renvozo.ad.web;

/**
 * Parsed share request; parseShareUri only guarantees type is non-null.
 */
class ShareParams extends AdModel {
    ShareParams(final ShareManager shareManager) {
        owner = shareManager;
    }

    String type;
    String content;
    String imageUrl;
    String link;
    final ShareManager owner;
{
    type = null;
    content = null;
    imageUrl = null;
    link = null;
}
}
