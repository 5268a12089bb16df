/*
 * Builds a PhotosFrag whose options travel in its arguments Bundle, and later reads them back into
 * it. A caller chains create() with any of the eight option setters. get() writes each non-null
 * option under its own key, attaches the Bundle with setArguments and returns a new fragment. The
 * fragment then passes itself to inject, which copies each key found in getArguments() through the
 * matching setter. Options that were never set are absent from the Bundle, so they leave the
 * fragment's own defaults in place.
 */
package lxtx.im.design.ui.frag;

import android.os.Bundle;

public final class PhotosFragCreator {

    /**
     * Options are boxed so that null can mean "not chosen"; get() skips null fields instead of
     * writing false or zero.
     */
    private Integer max;
    private String affirmText;
    private Boolean findGIF;
    private Boolean findVideo;
    private Boolean singleSelectVideo;
    private Boolean showOriginChoice;
    private Integer showType;
    private Boolean easyPreview;


    private PhotosFragCreator() {
    }

    public static PhotosFragCreator create(){return new PhotosFragCreator();}

    /**
     * Returns without changes when the fragment has no arguments, for example one created with new
     * PhotosFrag() instead of get().
     */
    public static void inject(PhotosFrag frag){
        Bundle extras = frag.getArguments();
        if (extras == null)
            return;
        if (extras.containsKey("max"))
            frag.setMax((Integer) extras.get("max"));
        if (extras.containsKey("affirmText"))
            frag.setAffirmText((String) extras.get("affirmText"));
        if (extras.containsKey("findGIF"))
            frag.setFindGIF((Boolean) extras.get("findGIF"));
        if (extras.containsKey("findVideo"))
            frag.setFindVideo((Boolean) extras.get("findVideo"));
        if (extras.containsKey("singleSelectVideo"))
            frag.setSingleSelectVideo((Boolean) extras.get("singleSelectVideo"));
        if (extras.containsKey("showOriginChoice"))
            frag.setShowOriginChoice((Boolean) extras.get("showOriginChoice"));
        if (extras.containsKey("showType"))
            frag.setShowType((Integer) extras.get("showType"));
        if (extras.containsKey("easyPreview"))
            frag.setEasyPreview((Boolean) extras.get("easyPreview"));
    }

    /**
     * Each setter overwrites the earlier value and returns this; passing null clears the option,
     * so get() omits it.
     */
    public PhotosFragCreator max(Integer max){
        this.max = max;
        return this;
    }
    public PhotosFragCreator affirmText(String affirmText){
        this.affirmText = affirmText;
        return this;
    }
    public PhotosFragCreator findGIF(Boolean findGIF){
        this.findGIF = findGIF;
        return this;
    }
    public PhotosFragCreator findVideo(Boolean findVideo){
        this.findVideo = findVideo;
        return this;
    }
    public PhotosFragCreator singleSelectVideo(Boolean singleSelectVideo){
        this.singleSelectVideo = singleSelectVideo;
        return this;
    }
    public PhotosFragCreator showOriginChoice(Boolean showOriginChoice){
        this.showOriginChoice = showOriginChoice;
        return this;
    }
    public PhotosFragCreator showType(Integer showType){
        this.showType = showType;
        return this;
    }
    public PhotosFragCreator easyPreview(Boolean easyPreview){
        this.easyPreview = easyPreview;
        return this;
    }

    /**
     * Builds a fresh Bundle and fragment on every call. For example,
     * create().max(9).findGIF(true).get() gives arguments holding only "max"=9 and "findGIF"=true.
     */
    public PhotosFrag get(){
        Bundle extras = new Bundle();
        // The null check must come first: putInt takes a primitive int, and unboxing a null
        // Integer would throw NullPointerException.
        if (max != null)
            extras.putInt("max", max);
        if (affirmText != null)
            extras.putString("affirmText", affirmText);
        if (findGIF != null)
            extras.putBoolean("findGIF", findGIF);
        if (findVideo != null)
            extras.putBoolean("findVideo", findVideo);
        if (singleSelectVideo != null)
            extras.putBoolean("singleSelectVideo", singleSelectVideo);
        if (showOriginChoice != null)
            extras.putBoolean("showOriginChoice", showOriginChoice);
        if (showType != null)
            extras.putInt("showType", showType);
        if (easyPreview != null)
            extras.putBoolean("easyPreview", easyPreview);
        PhotosFrag result = new PhotosFrag();
        result.setArguments(extras);
        return result;
    }


}
