/*
 * A plain holder for one menu or slider item. The three constructors chain: first the four display
 * strings, then action, url, points and showad, then imageURL. Any field a shorter constructor
 * skips stays null, 0 or false. There are only getters, so an instance never changes after it is
 * built.
 */
package com.lanrilin.earn.getrich.models;

/** One row of a menu list: what it shows and, for the home screen, what a tap on it does. */
public class MovieModel {

    private String titleText;
    private String descriptionText;
    private String imageResource1;
    private String imageResource2;
    private String action;
    private String url;
    private int points;
    private boolean showad;
    private String imageURL;

    /**
     * Leaves action, url and imageURL null, points at 0 and showad false.
     */
    public MovieModel(String titleText, String descriptionText, String imageResource1, String imageResource2) {
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.imageResource1 = imageResource1;
        this.imageResource2 = imageResource2;
    }

    public MovieModel(String titleText, String descriptionText, String imageResource1, String imageResource2,
                      String action, String url, int points, boolean showad) {
        this(titleText, descriptionText, imageResource1, imageResource2);
        this.action = action;
        this.url = url;
        this.points = points;
        this.showad = showad;
    }

    /**
     * MainSliderAdapter binds imageURL for a slide, so only items built with this constructor have
     * an image to show there.
     */
    public MovieModel(String titleText, String descriptionText, String imageResource1, String imageResource2,
                      String action, String url, int points, boolean showad, String imageURL) {
        this(titleText, descriptionText, imageResource1, imageResource2, action, url, points, showad);
        this.imageURL = imageURL;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getImageResource1() {
        return imageResource1;
    }

    public String getImageResource2() {
        return imageResource2;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public int getPoints() {
        return points;
    }

    public boolean isShowad() {
        return showad;
    }

    public String getImageURL() {
        return imageURL;
    }
}
