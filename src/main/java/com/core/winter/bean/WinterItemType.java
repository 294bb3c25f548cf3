package com.core.winter.bean;

import com.core.winter.WinterConstants;

/**
 * Purchase item categories aliased from WinterConstants, so public and internal code compare the
 * same strings.
 */
public class WinterItemType {
    public static final String CONSUME = WinterConstants.ITEM_CONSUME;
    public static final String UN_CONSUME =WinterConstants. ITEM_UN_CONSUME;
    public static final String SUBSCRIPTION = WinterConstants.ITEM_SUBSCRIPTION;
}
