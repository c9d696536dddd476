/*
 * Stand-in for OkGo's transfer progress (see com.lzy.okgo.OkGo): bytes so far, total bytes
 * (-1 when the server does not say) and the fraction done, 0 to 1.
 */
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize = -1;
    public float fraction;
}
