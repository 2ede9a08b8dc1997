// Stand-in for the Play Core ReviewInfo: the token that requestReviewFlow hands out and
// launchReviewFlow takes. It carries nothing.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
