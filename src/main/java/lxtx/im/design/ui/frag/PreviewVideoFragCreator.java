/*
 * Passes one VideoMessage into a PreviewVideoFrag. create stores it, get() puts it into the
 * arguments under "videoMsg", and inject reads it back through setVideoMsg.
 */
package lxtx.im.design.ui.frag;

import android.os.Bundle;

import androidx.annotation.Nullable;

import lxtx.im.model.message.VideoMessage;

public final class PreviewVideoFragCreator {

    private VideoMessage videoMsg;


    private PreviewVideoFragCreator() {
    }

    public static PreviewVideoFragCreator create(@Nullable VideoMessage videoMsg){
        PreviewVideoFragCreator creator = new PreviewVideoFragCreator();
        creator.videoMsg = videoMsg;
        return creator;
    }

    public static void inject(PreviewVideoFrag frag){
        Bundle extras = frag.getArguments();
        if (extras == null)
            return;
        if (extras.containsKey("videoMsg"))
            frag.setVideoMsg((VideoMessage) extras.get("videoMsg"));
    }


    public PreviewVideoFrag get(){
        Bundle extras = new Bundle();
        // putSerializable compiles here only because VideoMessage is Serializable. A null message
        // leaves the key out, so inject never calls setVideoMsg.
        if (videoMsg != null)
            extras.putSerializable("videoMsg", videoMsg);
        PreviewVideoFrag result = new PreviewVideoFrag();
        result.setArguments(extras);
        return result;
    }


}
