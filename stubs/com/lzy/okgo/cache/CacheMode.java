/*
 * Stand-in for OkGo's cache modes (see com.lzy.okgo.OkGo). The stand-in keeps no cache: every
 * request goes to the network, which is what NO_CACHE asks for.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
