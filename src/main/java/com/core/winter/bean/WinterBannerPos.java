package com.core.winter.bean;

/**
 * Banner position codes 0 to 3. Each value is a separate position, not a bit flag to combine.
 */
public class WinterBannerPos {
    public static final int BANNER_BOTTOM = 0;
    public static final int BANNER_TOP = 1;
    public static final int BANNER_BOTTOM_SAFE = 2;
    public static final int BANNER_TOP_SAFE = 3;

}
