// Stand-in for the unserved Facebook Audience Network SDK: only the members this app calls. No ad, nothing sent.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
