package lxtx.im.design.ui.activity.groupChat;

import app.live.ActionLive;

/**
 * Maps each load state's ordinal to its case index for switches on that state.
 */
public final class LoadStateSwitchMap {
    public static final int[] WhenMappings;

    static {
        // States not listed keep the value 0; the case indices start at 1.
        int[] iArr = new int[ActionLive.State.values().length];
        iArr[ActionLive.State.LOADING.ordinal()] = 1;
        iArr[ActionLive.State.ERROR.ordinal()] = 2;
        iArr[ActionLive.State.SUCCESS.ordinal()] = 3;
        WhenMappings = iArr;
    }
}
