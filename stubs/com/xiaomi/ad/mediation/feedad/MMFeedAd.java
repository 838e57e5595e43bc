/*
 * Stand-in for the Mi ad SDK (an ad service, not rebuilt here): a feed ad with its own texts and
 * image links; it counts the shows and clicks reported on it.
 */
package com.xiaomi.ad.mediation.feedad;

import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    private final String title;
    private final String base;
    private final List<MMAdImage> images;
    public int shownReports;
    public int clickReports;
    public boolean destroyed;

    MMFeedAd(String tagId, int number, int imageWidth, int imageHeight) {
        title = "Feed ad " + number;
        base = "stub://feed/" + tagId + "/" + number;
        images = Collections.singletonList(new MMAdImage(base + "/image_" + imageWidth + "x" + imageHeight + ".png"));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return title + " of the ad SDK stand-in";
    }

    public List<MMAdImage> getImageList() {
        return images;
    }

    public MMAdImage getIcon() {
        return new MMAdImage(base + "/icon.png");
    }

    public String getBrand() {
        return "Stand-in";
    }

    public void notifyAdShown() {
        shownReports++;
    }

    public void notifyAdClicked() {
        clickReports++;
    }

    public void destroy() {
        destroyed = true;
    }
}
