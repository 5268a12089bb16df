package lxtx.im.design.ui.activity.groupChat;

import resource.Resource;

/**
 * Maps each load state's ordinal to its case index for switches on that state.
 */
public final class LoadStateSwitchMap {
    public static final int[] WhenMappings;

    static {
        // States not listed keep the value 0; the case indices start at 1.
        int[] iArr = new int[Resource.LoadState.values().length];
        iArr[Resource.LoadState.LOADING.ordinal()] = 1;
        iArr[Resource.LoadState.ERROR.ordinal()] = 2;
        iArr[Resource.LoadState.SUCCESS.ordinal()] = 3;
        WhenMappings = iArr;
    }
}
