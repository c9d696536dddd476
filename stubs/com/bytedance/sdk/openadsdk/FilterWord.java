/*
 * Stand-in for the ad SDK's dislike reason (see TTAdSdk): an id and the text shown to the user.
 */
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
